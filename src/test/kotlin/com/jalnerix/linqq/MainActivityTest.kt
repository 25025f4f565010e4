/*
 * Tests of the start screen in MainActivity on the seed data. They cover chat list order and
 * filtering, the archive and profile pages reached by swiping the pager, search, the profile photo
 * viewer, the Log out and Setting buttons, connection text and pause tracking. The rule chain
 * clears TgApiManager.tgApi before the activity rule starts MainActivity, so each test creates and
 * signs in a new TgApi. Activities the app requests are not run; tests read the recorded intents
 * and launch Logout or SettingActivity themselves when they need them.
 */
package com.jalnerix.linqq

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.model.tgFile
import com.jalnerix.linqq.ui.chat.ChatScreen
import com.jalnerix.linqq.ui.login.Logout
import com.jalnerix.linqq.ui.setting.SettingActivity
import org.drinkless.tdlib.TdApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The start's jobs, from MainActivity on the stand-in's seed (stubs/seed.json). */
@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    /**
     * Not a rule on its own: the chain below applies it after resetting tgApi.
     */
    val rule = createAndroidComposeRule<MainActivity>()

    // Each test starts the app afresh, with a new TgApi (TgApiManager outlives a test).
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule { base, _ -> TgApiManager.tgApi = null; base }.around(rule)

    /**
     * The unmerged tree lets texts inside merged rows be found one by one.
     */
    private fun node(text: String) = rule.onNodeWithText(text, useUnmergedTree = true)

    // The profile page's list (the pager around it scrolls sideways)
    private val profileList = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and
        hasAnyDescendant(hasText("Alex Morgan"))

    /**
     * Fifteen seconds, because a fresh start also has to sign in and load the chats.
     */
    private fun waitFor(text: String) = rule.waitUntil(15_000) {
        rule.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Checked once without waiting, so it only means something after a waitFor.
     */
    private fun gone(text: String) = rule.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isEmpty()

    /**
     * Top edge in root coordinates; a smaller value is higher on the screen.
     */
    private fun top(text: String) = node(text).fetchSemanticsNode().boundsInRoot.top

    /**
     * Takes and removes the oldest intent Robolectric recorded for a started activity.
     */
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Opens the profile page and taps one of its buttons; returns the intent it started. */
    private fun profileButton(label: String): Intent {
        waitFor("Bella Stone")
        rule.onRoot().performTouchInput { swipeRight() }
        waitFor("Alex Morgan")
        // The button may be below the visible part of the profile list.
        rule.onNode(profileList).performScrollToNode(hasText(label))
        node(label).performClick()
        // Lets the click's effects settle before the started intent is read.
        rule.waitForIdle()
        return nextStarted()
    }

    /**
     * A tall screen, so all six chats in the order check are laid out and have bounds.
     */
    @Test
    @Config(qualifiers = "w320dp-h1000dp")
    fun chatListShowsMainChatsInOrderAndOpensOne() {
        waitFor("Bye")
        // The stand-in orders chats by their last message, newest first.
        val titles = listOf("Bella Stone", "Dev Forum", "Hiking Club", "Linqq News", "Helper Bot",
            TgApiManager.tgApi!!.chatsList.value.first { it.id == 104L }.title)
        // zipWithNext pairs each title with the one after it, so each row must sit strictly above
        // the next. The message in the assertion names the pair that failed.
        titles.zipWithNext().forEach { (a, b) -> assertTrue("$a above $b", top(a) < top(b)) }
        node("Great, see you there").assertExists()
        node("v1.0 tagged").assertExists()
        // The archived chat and the one not joined stay off the main list.
        assertTrue(gone("Carl Reed") && gone("Open Market"))
        node("Hiking Club").performClick()
        // Tapping a row records a ChatScreen intent whose "chat" extra carries the chat's id,
        // which is -200 for Hiking Club.
        val intent = nextStarted()
        assertEquals(ChatScreen::class.java.name, intent.component!!.className)
        assertEquals(-200L, intent.getParcelableExtra("chat", Chat::class.java)!!.id)
    }

    @Test
    fun archivePageShowsArchivedChat() {
        waitFor("Bella Stone")
        // Swiping left moves the pager to the archive page, where the main list's chats are
        // absent.
        rule.onRoot().performTouchInput { swipeLeft() }
        waitFor("Carl Reed")
        node("Long time no see").assertExists()
        assertTrue(gone("Bella Stone"))
    }

    @Test
    fun searchNarrowsListAndClearRestoresIt() {
        waitFor("Bella Stone")
        // The start screen has one text field. Because "hik" matches Hiking Club, the test expects
        // the search to ignore case.
        rule.onNode(hasSetTextAction()).performTextInput("hik")
        rule.waitForIdle()
        node("Hiking Club").assertExists()
        assertTrue(gone("Bella Stone") && gone("Dev Forum"))
        // The clear button, found by its content description, empties the search and brings the
        // full list back.
        rule.onNodeWithContentDescription("Clear").performClick()
        waitFor("Bella Stone")
        node("Dev Forum").assertExists()
    }

    @Test
    fun profilePageShowsAccount() {
        waitFor("Bella Stone")
        rule.onRoot().performTouchInput { swipeRight() }
        waitFor("Alex Morgan")
        node("+15550100").assertExists()
        node("@alexm").assertExists()
        node("Wrist-first messaging").assertExists()
        // The account's photo, from its own chat; a tap opens the big size in the viewer
        val photo = hasContentDescription("Thumbnail") and hasClickAction() and !SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
        // The photo loads from the account's own chat, so it can appear after the texts.
        rule.waitUntil(10_000) { rule.onAllNodes(photo).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(gone("U"))
        rule.onNode(photo).performClick()
        rule.waitForIdle()
        val intent = nextStarted()
        assertEquals(ViewActivity::class.java.name, intent.component!!.className)
        // The viewer receives the big size's file, whose id in the seed is 2.
        assertEquals(2, intent.getParcelableExtra("file", tgFile::class.java)!!.id)
    }

    @Test
    fun logOutNoKeepsAccount() {
        val api = TgApiManager.tgApi!!
        val intent = profileButton("Log out")
        assertEquals(Logout::class.java.name, intent.component!!.className)
        // The Logout intent is only recorded, so the test launches it to answer the prompt.
        val scenario = ActivityScenario.launch<Logout>(intent)
        node("No").performClick()
        rule.waitForIdle()
        // No only finishes Logout; the same signed-in TgApi stays in place.
        scenario.onActivity { assertTrue(it.isFinishing) }
        assertSame(api, TgApiManager.tgApi)
        assertTrue(api.authorized)
    }

    @Test
    fun settingsStoresBothSwitchesAndAppReadsThem() {
        val intent = profileButton("Setting")
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        ActivityScenario.launch<SettingActivity>(intent).use {
            // Each switch is tapped once, and the assertions below expect both to be on
            // afterwards.
            node("Use notification").performClick()
            node(rule.activity.getString(R.string.show_unknown_message_type)).performClick()
            rule.waitForIdle()
        }
        // The notification switch is stored in the TgApi's own settings preferences, and the
        // unknown-message switch in the app_settings file.
        val prefs = TgApiManager.tgApi!!.settingsSharedPref
        assertTrue(prefs.getBoolean("Use_Notification", false))
        assertTrue(rule.activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getBoolean("show_unknown_message_type", false))
        // Opened again, the switches show what was stored.
        ActivityScenario.launch<SettingActivity>(intent).use {
            // In the merged tree, the switch's on state sits on the row that holds its label.
            rule.onNode(hasText("Use notification"), useUnmergedTree = false).assertIsOn()
        }
    }

    @Test
    fun chatListKeepsOffChatsWithoutLiveMainPositionAndShowsConnectionText() {
        waitFor("Bella Stone")
        val api = TgApiManager.tgApi!!
        // Adds one chat whose main-list position has order 0 and one that is placed only in a
        // folder; neither may appear on the main list.
        api.chatsList.value = api.chatsList.value +
            Chat(1, "Order Zero", positions = arrayOf(TdApi.ChatPosition(TdApi.ChatListMain(), 0, false))) +
            Chat(2, "Folder Only", positions = arrayOf(TdApi.ChatPosition(TdApi.ChatListFolder(1), 5, false)))
        // topTitle is shown as connection text while it is not empty; setting it back to "" hides
        // it.
        api.topTitle.value = "Connecting now"
        waitFor("Connecting now")
        assertTrue(gone("Order Zero") && gone("Folder Only"))
        api.topTitle.value = ""
        rule.waitForIdle()
        assertTrue(gone("Connecting now"))
    }

    @Test
    fun backgroundMarksTgApiPaused() {
        val api = TgApiManager.tgApi!!
        val scenario = rule.activityRule.scenario
        // Moving back to STARTED pauses the activity, which sets onPaused; resuming clears it.
        scenario.moveToState(androidx.lifecycle.Lifecycle.State.STARTED)
        assertTrue(api.onPaused.value)
        scenario.moveToState(androidx.lifecycle.Lifecycle.State.RESUMED)
        assertFalse(api.onPaused.value)
    }
}
