/*
 * Handles pointer gestures on a message's sender name. A long press stores this message in
 * selectMessage and sets isLongPressed. A tap may open a chat with the sender, built from the
 * sender's user id and senderName. The MutableState fields are shared with the code that creates
 * the handler, which reads the values written here.
 */
package com.jalnerix.linqq.ui.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.jalnerix.linqq.model.Chat
import org.drinkless.tdlib.TdApi

internal class UserNameTapHandler(
    private val selectMessage: MutableState<TdApi.Message>,
    private val message: TdApi.Message,
    private val isLongPressed: MutableState<Boolean>,
    private val senderUser: TdApi.MessageSenderUser,
    private val chatId: Long,
    private val goToChat: (Chat) -> Unit,
    private val senderName: MutableState<String>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onLongPress = {
                selectMessage.value = message
                isLongPressed.value = true
            },
            onTap = {
                // Open the sender's own chat unless it is the chat already shown
                if (senderUser.userId != chatId) {
                    // senderName is read when the tap happens, so the chat gets the name current
                    // at that moment.
                    goToChat(Chat(senderUser.userId, senderName.value))
                }
            }
        )
    }
}
