/*
 * Starts an outgoing call. createCall looks up the chat on an IO coroutine, registers a
 * placeholder callback, asks TDLib to create the call, and then opens VoiceCallActivity with the
 * user id, the call id and the outgoing flag. callProtocol is shared with call acceptance, so
 * outgoing and accepted calls offer the same protocol.
 */
package com.jalnerix.linqq.utils.tg

import android.content.Intent
import com.jalnerix.linqq.ui.call.VoiceCallActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.drinkless.tdlib.TdApi

// The protocol this side offers, for creating and for accepting a call
internal fun callProtocol() = TdApi.CallProtocol(true, true, 65, 92, arrayOf())

/**
 * Calls the user of a private chat, then opens the call screen for the new call. Other chats have
 * no user to call, so nothing happens for them.
 */
fun createCall(api: TgApi, chatId: Long) {
    CoroutineScope(Dispatchers.IO).launch {
        val type = getChat(api, chatId)?.type as? TdApi.ChatTypePrivate ?: return@launch
        api.incomingCall = false
        // Holds the user's place until the call screen registers its own, so handleCallUpdate
        // does not take the new call's pending state for an incoming call.
        api.onCallback[type.userId] = { _, _ -> }
        val callId = sendRequest(api, TdApi.CreateCall(type.userId, callProtocol(), false))
        // If TDLib refuses the call, the placeholder is removed and incomingCall is restored, so a
        // later call from this user is treated as incoming again.
        if (callId == null) {
            api.onCallback.remove(type.userId)
            api.incomingCall = true
            return@launch
        }
        api.context.startActivity(Intent(api.context, VoiceCallActivity::class.java)
            .putExtra("userId", type.userId).putExtra("callId", callId.id).putExtra("incoming", false)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
