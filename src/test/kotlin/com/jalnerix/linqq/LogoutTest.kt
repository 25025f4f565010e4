/*
 * Runs a full sign-out through the app: from MainActivity's chat list to the profile page, into
 * Logout, and back to a restarted MainActivity. Robolectric does not start activities the app
 * requests, so the test launches Logout and the restarted MainActivity itself from the intents it
 * records. It checks that the old TgApi is dropped, that its client stops being authorized, and
 * that the new start has a fresh, unauthorized one.
 */
package com.jalnerix.linqq

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnerix.linqq.ui.login.Logout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Log out with Yes signs the account out; the start then shows that no account is connected. */
@RunWith(AndroidJUnit4::class)
class LogoutTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    // The profile page's list (the pager around it scrolls sideways)
    private val profileList = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and
        hasAnyDescendant(hasText("Alex Morgan"))

    /**
     * Fifteen seconds, because the start also has to sign in and load the chats.
     */
    private fun waitFor(text: String) = rule.waitUntil(15_000) {
        rule.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun logOutYesSignsOutAndStartShowsNotConnected() {
        // The first chat appearing shows the main page has loaded, so swiping is possible.
        waitFor("Bella Stone")
        val old = TgApiManager.tgApi!!
        // Swiping right moves the pager to the profile page.
        rule.onRoot().performTouchInput { swipeRight() }
        waitFor("Alex Morgan")
        // Log out may lie below the visible part of the profile list.
        rule.onNode(profileList).performScrollToNode(hasText("Log out"))
        rule.onNodeWithText("Log out").performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        ActivityScenario.launch<Logout>(app.nextStartedActivity)
        rule.onNodeWithText("Yes").performClick()
        rule.waitForIdle()
        // Yes has cleared TgApiManager.tgApi by the time the UI is idle.
        assertNull(TgApiManager.tgApi)
        // The stand-in closes the old client once it has logged out.
        rule.waitUntil(5_000) { !old.authorized }
        // The next intent after Logout's is the app's restart.
        val restart = app.nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        ActivityScenario.launch<MainActivity>(restart)
        waitFor(rule.activity.getString(R.string.Telegram_not_connected))
        // The restarted start created a new client rather than reusing the old one.
        assertNotSame(old, TgApiManager.tgApi)
        assertTrue(!TgApiManager.tgApi!!.authorized)
    }
}
