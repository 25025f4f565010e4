/*
 * Test helpers shared across this package, used here and by the viewer tests, plus tests of
 * ChatInfoScreen for the seed's private chat, bot, basic group, supergroup and channel. Before
 * each test, signIn stores a TgApi in TgApiManager as the app would. The test then opens the
 * screen by chat id and waits for texts to appear. Afterwards, signOut closes that client and
 * clears the manager, so the next test starts with none. The started helper reads Robolectric's
 * record of launched activities, so a test can check where a tap leads without running the new
 * activity.
 */
package com.jalnerix.linqq

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.ui.ChatInfoScreen
import com.jalnerix.linqq.ui.chat.ChatScreen
import com.jalnerix.linqq.utils.tg.TgApi
import java.util.concurrent.TimeUnit
import org.drinkless.tdlib.TdApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Read on each use rather than stored, so it always gives the current test's application.
 */
val app: Application get() = ApplicationProvider.getApplicationContext()
fun str(id: Int): String = app.getString(id)

// A signed-in TgApi on the stand-in, as MainActivity makes it
fun signIn(): TgApi = TgApi(app).also {
    TgApiManager.tgApi = it
    // Blocks for up to ten seconds on the authorization latch. await returns false on timeout, and
    // the assertion then fails.
    assertTrue(it.authLatch.await(10, TimeUnit.SECONDS))
}

// Closes the client, so the stand-in stops sending it updates
fun signOut() {
    // When no client is set, nothing is sent.
    TgApiManager.tgApi?.client?.send(TdApi.Close()) {}
    TgApiManager.tgApi = null
}

/**
 * Matches exact text unless substring is set. Searching the unmerged tree also finds texts inside
 * merged nodes, such as a link within a card. waitUntil throws after ten seconds without a match.
 */
fun ComposeTestRule.waitText(text: String, substring: Boolean = false) = waitUntil(10_000) {
    onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
}

/**
 * Checked once with no waiting, so callers use it only after the screen has loaded. It always
 * matches by substring.
 */
fun ComposeTestRule.noText(text: String) =
    onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isEmpty()

// The next activity the app starts of the given class
fun ComposeTestRule.started(cls: Class<*>): Intent {
    var intent: Intent? = null
    waitUntil(10_000) {
        // Runs what the app posted to the main thread, such as urlHandle's coroutine
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes each intent it returns. Intents for other classes are
        // therefore dropped, and once a match is found, later intents stay queued.
        intent = intent ?: shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == cls.name }
        intent != null
    }
    // waitUntil returns only after intent has been set; otherwise it throws.
    return intent!!
}

// The call button: the one button without text (its icon has no description either)
fun ComposeTestRule.callButton() = onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
    and !SemanticsMatcher.keyIsDefined(SemanticsProperties.Text))

/**
 * Only the id is needed, because the screen looks the chat up itself, so the title is left empty.
 */
fun openChatInfo(chatId: Long): ActivityScenario<ChatInfoScreen> =
    ActivityScenario.launch(Intent(app, ChatInfoScreen::class.java).putExtra("chat", Chat(chatId, "")))

/** Chat info of each kind of chat on the stand-in's seed (stubs/seed.json). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w320dp-h1600dp")
class ChatInfoScreenTest {
    // An empty rule launches no activity; each test opens its own screen through ActivityScenario.
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun before() { signIn() }

    @After
    fun after() = signOut()

    private fun shows(vararg texts: String) = texts.forEach { rule.waitText(it) }

    @Test
    fun privateChatShowsPresencePhoneUsernameBioAndCallButton() {
        openChatInfo(101)
        shows("Bella Stone", "+15550101", "@bella", "Photographer and hiker")
        // The presence line starts with the last-seen label and a space. The rest depends on the
        // clock, so only that prefix is matched.
        rule.waitText(str(R.string.last_seen) + " ", substring = true)
        rule.callButton().assertExists()
    }

    @Test
    fun botShowsBotAndUsernameWithoutBio() {
        openChatInfo(102)
        shows("Helper Bot", str(R.string.Bot), "@helperbot")
        // Checked after shows has waited for the loaded info, so the absence does not just mean
        // the content is still loading.
        assertTrue(rule.noText(str(R.string.bio)))
        assertTrue(rule.noText(str(R.string.Phone_Number)))
    }

    @Test
    fun basicGroupShowsMemberCountInviteLinkAndDescription() {
        openChatInfo(-200)
        shows("Hiking Club", "3 " + str(R.string.Member), "https://t.me/+hikingclub", "Weekend hikes")
    }

    @Test
    fun supergroupAndChannelShowCountsAndTmeLinks() {
        openChatInfo(-1000000000300)
        shows("Dev Forum", "42 " + str(R.string.Member), "https://t.me/devforum")
        openChatInfo(-1000000000400)
        // The supergroup's count is labelled as members and the channel's as subscribers.
        shows("Linqq News", "1200 " + str(R.string.Subscribers), "https://t.me/linqqnews")
    }

    @Test
    fun linkGoesToUrlHandle() {
        openChatInfo(-1000000000400)
        // Waiting first makes sure the info has loaded before the link node is looked for.
        rule.waitText("https://t.me/linqqnews")
        // The link inside the card's text
        rule.onNode(hasClickAction() and hasParent(hasText("https://t.me/linqqnews"))).performSemanticsAction(SemanticsActions.OnClick)
        // urlHandle looks the name up and opens its chat
        val chat = rule.started(ChatScreen::class.java).getParcelableExtra<Chat>("chat")!!
        // The channel's own link leads to the chat with the same id.
        assertEquals(-1000000000400L, chat.id)
    }

    @Test
    fun failedLookupShowsErrorScreenWithRetry() {
        // The server knows no chat 999, so its lookup fails and the error screen offers a retry,
        // which fails the same way and leaves the error screen up
        openChatInfo(999)
        rule.waitText(str(R.string.Retry))
        rule.onNode(hasText(str(R.string.Retry)) and hasClickAction()).performClick()
        // Gives the retried lookup time to fail before checking that the button is still there.
        Thread.sleep(500)
        rule.onNode(hasText(str(R.string.Retry)) and hasClickAction()).assertExists()
    }
}
