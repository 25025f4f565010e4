/*
 * Drives voice calls through VoiceCallActivity in three cases: an outgoing call started from a
 * chat's info screen, and an incoming call that is either accepted or declined. Each test launches
 * the call screen from the exact intent the app asked to start. It then follows the shared api's
 * callItem until its state is CallStateReady and hangs up. The ends helper closes every case by
 * checking the closing text, waiting for the activity to finish and confirming that the callback
 * registered for that user id is gone. Sign-out after each test keeps TgApiManager.tgApi from
 * carrying over into the next one.
 */
package com.jalnerix.linqq

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnerix.linqq.ui.call.VoiceCallActivity
import java.time.Duration
import org.drinkless.tdlib.Client
import org.drinkless.tdlib.TdApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Voice calls through the call screen, on the stand-in's server and call engine. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w320dp-h1600dp")
class VoiceCallTest {
    /**
     * The rule launches no activity of its own; tests start screens through ActivityScenario, and
     * the rule only finds nodes and waits on them.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun after() = signOut()

    /**
     * Matching both the text and a click action keeps a plain label with the same words from
     * counting, and onNode fails if no node or more than one node matches.
     */
    private fun click(label: Int) = rule.onNode(hasText(str(label)) and hasClickAction()).performClick()

    // Waits for the Ready state and checks that the screen shows its emojis
    private fun ready() {
        val api = TgApiManager.tgApi!!
        // The safe call on callItem matters because the call may not exist yet when the wait
        // starts; after 10 seconds the wait fails the test.
        rule.waitUntil(10_000) { api.callItem?.state is TdApi.CallStateReady }
        // The emojis are joined with no separator, so the screen has to show them as one unbroken
        // string.
        rule.waitText((api.callItem!!.state as TdApi.CallStateReady).emojis.joinToString(""))
    }

    // The screen shows the call's end, then closes and stops following the call
    private fun ends(screen: ActivityScenario<VoiceCallActivity>, userId: Long, text: Int) {
        // The instance is captured up front so its isFinishing can still be polled after the
        // screen starts closing itself.
        lateinit var activity: VoiceCallActivity
        screen.onActivity { activity = it }
        rule.waitText(str(text))
        rule.waitUntil(10_000) {
            // Robolectric's main looper does not advance on its own, so each poll moves it 500 ms
            // forward to let delayed posts run; without this, isFinishing could never turn true.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            activity.isFinishing
        }
        screen.close()
        // onCallback is keyed by user id, so a missing key shows the screen stopped following this
        // user's call.
        assertFalse(TgApiManager.tgApi!!.onCallback.containsKey(userId))
    }

    // An incoming call from Bella, delivered while the app runs, and the screen the app opens for it
    private fun incoming(): ActivityScenario<VoiceCallActivity> {
        ActivityScenario.launch(MainActivity::class.java)
        // A call can only be delivered to a signed-in client, so the wait on authorized has to
        // come before receiveCall.
        rule.waitUntil(10_000) { TgApiManager.tgApi?.authorized == true }
        // The returned call id is what the started intent must carry as its "callId" extra.
        val callId = Client.receiveCall(101)
        val intent = rule.started(VoiceCallActivity::class.java)
        assertEquals(101L, intent.getLongExtra("userId", 0))
        assertEquals(callId, intent.getIntExtra("callId", 0))
        assertTrue(intent.getBooleanExtra("incoming", false))
        // Launching from the captured intent hands the screen exactly the extras checked above.
        return ActivityScenario.launch<VoiceCallActivity>(intent).also { rule.waitText(str(R.string.Incoming_call)) }
    }

    @Test
    fun outgoingCallFromChatInfoReachesReadyAndHangUpEndsIt() {
        val api = signIn()
        // What MainActivity would open as an incoming call
        var offered = false
        // Replacing onCall records whether the app would also offer this call as an incoming one;
        // for an outgoing call it must stay false.
        api.onCall = { offered = true }
        openChatInfo(101)
        rule.waitText("@bella")
        rule.callButton().performClick()
        val intent = rule.started(VoiceCallActivity::class.java)
        // The default is true, so a missing extra fails the check instead of passing it.
        assertFalse(intent.getBooleanExtra("incoming", true))
        val screen = ActivityScenario.launch<VoiceCallActivity>(intent)
        ready()
        // The call engine runs while the call is up
        rule.waitUntil(10_000) { api.voipItem != null }
        assertTrue(rule.noText(str(R.string.Accept)))
        click(R.string.Hang_Up)
        ends(screen, 101, R.string.Call_Ended)
        assertNull(api.voipItem)
        assertFalse(offered)
    }

    @Test
    fun incomingCallAcceptedThenHungUp() {
        val screen = incoming()
        click(R.string.Accept)
        ready()
        assertTrue(rule.noText(str(R.string.Accept)))
        click(R.string.Hang_Up)
        ends(screen, 101, R.string.Call_Ended)
    }

    @Test
    fun incomingCallDeclinedByHangUp() {
        val screen = incoming()
        // Hanging up before accepting is expected to show Declined rather than Call_Ended.
        click(R.string.Hang_Up)
        ends(screen, 101, R.string.Declined)
    }
}
