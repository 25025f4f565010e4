/*
 * Runs the voice-call screen. The activity reads the call from its extras and registers a per-user
 * callback on the shared TgApi. It then turns each TDLib call state into a status line and a flag
 * for whether Accept is offered. The callback, keyed by userId, is the shared state: it is
 * registered before the latest call is replayed from callItem, and removed in onDestroy. The
 * buttons send AcceptCall and DiscardCall straight to the client and ignore the replies, so the
 * screen changes only when a state update arrives.
 */
package com.jalnerix.linqq.ui.call

import android.os.Bundle
import android.os.Handler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.Button
import androidx.wear.compose.material3.ButtonDefaults
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.jalnerix.linqq.BaseActivity
import com.jalnerix.linqq.R
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.ui.theme.LinqqTheme
import com.jalnerix.linqq.utils.tg.callProtocol
import org.drinkless.tdlib.TdApi

/**
 * The screen of one voice call, given as the "userId", "callId" and "incoming" extras. It follows
 * the call's states through tgApi.onCallback and closes shortly after the call ends.
 */
class VoiceCallActivity : BaseActivity() {
    /**
     * Kept as a field because onDestroy needs the same key to remove the callback.
     */
    private var userId = 0L
    // The call's state as text, and whether the call still waits for this side to accept it
    private val status = mutableStateOf("")
    private val canAccept = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() returns Unit, so this elvis both closes the activity and leaves onCreate when
        // no TgApi exists.
        val tgApi = TgApiManager.tgApi ?: return finish()
        userId = intent.getLongExtra("userId", 0)
        // Missing extras give userId 0, callId 0 and an outgoing call.
        val callId = intent.getIntExtra("callId", 0)
        canAccept.value = intent.getBooleanExtra("incoming", false)
        // The first text shown, before any state update arrives, depends only on the direction of
        // the call.
        status.value = getString(if (canAccept.value) R.string.Incoming_call else R.string.Calling)
        // Updates come on the client's thread
        tgApi.onCallback[userId] = { call, emojis -> runOnUiThread { show(call, emojis) } }
        // The call may have moved on before the callback was registered
        tgApi.callItem?.takeIf { it.id == callId }?.let { show(it, null) }
        setContent {
            LinqqTheme {
                VoiceCallScreen(status.value, canAccept.value,
                    onAccept = { tgApi.client.send(TdApi.AcceptCall(callId, callProtocol())) {} },
                    onHangUp = { tgApi.client.send(TdApi.DiscardCall(callId, false, 0, false, 0)) {} })
            }
        }
    }

    private fun show(call: TdApi.Call, emojis: String?) {
        val state = call.state
        // For a pending call, an incoming one shows Incoming_call, and an outgoing one shows
        // Ringing once the other side has received it, Calling before that. States not listed here
        // keep the current text.
        status.value = when (state) {
            is TdApi.CallStatePending -> getString(
                if (!call.isOutgoing) R.string.Incoming_call else if (state.isReceived) R.string.Ringing else R.string.Calling)
            is TdApi.CallStateExchangingKeys -> getString(R.string.Exchanging_Encryption_Keys)
            // The VoIP engine's report of a connection passes no emojis, so they come from the state
            is TdApi.CallStateReady -> emojis ?: state.emojis.joinToString("")
            // Hanging up an incoming call that was not accepted declines it
            is TdApi.CallStateHangingUp -> getString(if (canAccept.value) R.string.Declined else R.string.Call_Ended)
            is TdApi.CallStateDiscarded -> getString(when (state.reason) {
                is TdApi.CallDiscardReasonDeclined -> R.string.Declined
                is TdApi.CallDiscardReasonDisconnected -> R.string.Failed_call
                else -> R.string.Call_Ended
            })
            is TdApi.CallStateError -> getString(R.string.Failed_call)
            else -> status.value
        }
        // This is computed after the status, so the HangingUp branch above still sees the value
        // from before this update. A pending incoming call that is hung up therefore shows
        // Declined, and only then is Accept withdrawn.
        canAccept.value = !call.isOutgoing && state is TdApi.CallStatePending
        // handleCallUpdate stops calling back once this side hangs up, so the screen closes then too,
        // leaving the last state readable for a moment
        if (state is TdApi.CallStateHangingUp || state is TdApi.CallStateDiscarded || state is TdApi.CallStateError)
            // The delay is 1500 ms. A HangingUp followed by a Discarded update posts one delayed
            // finish for each.
            Handler(mainLooper).postDelayed(::finish, 1500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the callback so TgApi no longer calls into this destroyed activity.
        TgApiManager.tgApi?.onCallback?.remove(userId)
    }
}

/**
 * Stateless: the activity supplies the status and the accept flag and handles both buttons.
 */
@Composable
fun VoiceCallScreen(status: String, canAccept: Boolean, onAccept: () -> Unit, onHangUp: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = stringResource(R.string.Voice_call), color = Color.Gray)
        Text(text = status, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(10.dp))
        // Accept is offered only while an incoming call is pending
        if (canAccept)
            Button(onClick = onAccept, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2E7D32))) {
                Text(text = stringResource(R.string.Accept))
            }
        Button(onClick = onHangUp, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFD32F2F))) {
            Text(text = stringResource(R.string.Hang_Up))
        }
    }
}
