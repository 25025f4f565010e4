/*
 * Applies TDLib update objects to the state held by TgApi. Each extension function takes one
 * update type and mirrors it into the chat list (chatsList), the open chat's message list
 * (saveChatList, chosen by saveChatId), per-chat message caches (saveChatMessagesList) and the id
 * sets in saveChatIdList, usually by building a new list and assigning it as a whole. Handlers
 * that change a chat move that chat to the front of chatsList. Some updates also start IO
 * coroutines that build message notifications, resolve folder info or fetch user details, and call
 * updates drive a VoIP instance through the pending, ready and ending states.
 */
package com.jalnerix.linqq.utils.tg

import android.net.Uri
import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.jalnerix.linqq.R
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.utils.notification.drawableToBitmap
import com.jalnerix.linqq.utils.notification.sendChatMessageNotification
import com.jalnerix.linqq.utils.utilities
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.drinkless.tdlib.TdApi
import org.drinkless.tdlib.TdApi.*
import org.brivazo.challegram.voip.ConnectionStateListener
import org.brivazo.challegram.voip.NetworkStats
import org.brivazo.challegram.voip.VoIP
import org.brivazo.challegram.voip.VoIPInstance

/**
 * Releases whoever waits on authLatch once authorization is closed, waiting for a phone number or
 * ready, and sets authorized so they can tell which; any other state, such as waiting for a code,
 * leaves the latch untouched, so waiters keep blocking.
 */
fun TgApi.handleAuthorizationState(update: UpdateAuthorizationState){
    when (update.authorizationState.constructor) {
        AuthorizationStateClosed.CONSTRUCTOR -> {
            println("TgApi: Authorization Closed")
            authorized = false
            authLatch.countDown()
        }
        AuthorizationStateWaitPhoneNumber.CONSTRUCTOR -> {
            println("TgApi: Waiting for Phone Number")
            authorized = false
            authLatch.countDown()
        }
        AuthorizationStateReady.CONSTRUCTOR -> {
            println("TgApi: Authorization Ready")
            authorized = true
            authLatch.countDown()
        }
    }
}

/**
 * Adds an incoming message to whichever store holds its chat and, as a separate step, may post a
 * system notification. The chat's id set in saveChatIdList acts as a duplicate guard, so a message
 * whose id is already recorded is not inserted again. The notification coroutine runs whether or
 * not the message was a duplicate.
 */
fun TgApi.handleNewMessage(update: UpdateNewMessage){
    val message = update.message
    val chatId = message.chatId
    // Insertion is skipped only when the chat has an id set that already holds this message id; a
    // chat with no entry in saveChatIdList always passes, but then the ?.add calls below record
    // nothing.
    if (!(saveChatIdList.containsKey(chatId) && (saveChatIdList[chatId] ?: emptyList()).contains(message.id))){
        if (chatId == saveChatId){
            // The open chat keeps its newest message at index 0, so the new one is prepended to a
            // copy that then replaces the whole value.
            val mutableChatList = saveChatList.value.toMutableList()
            mutableChatList.add(0, message)
            saveChatList.value = mutableChatList
            saveChatIdList[chatId]?.add(message.id)
        } else if (saveChatMessagesList.containsKey(chatId)){
            // Cached chats that are not open get the message appended at the end, unlike the
            // newest-first order of the open chat's list.
            saveChatMessagesList[chatId]?.messages?.add(message)
            saveChatIdList[chatId]?.add(message.id)
        }
    }
    CoroutineScope(Dispatchers.IO).launch {
        // Notifies only for chats other than the open one, and only for messages from a user other
        // than the logged-in account; messages whose sender is a chat never notify here.
        if (chatId != saveChatId && message.senderId is MessageSenderUser && (message.senderId as MessageSenderUser).userId != userId.toLong()){
            val chat = chatsList.value.firstOrNull { it.id == chatId }
            chat?.let {
                if (it.needNotification){
                    val chatName = it.title
                    val accentColorId = it.accentColorId
                    // Starts with the launcher icon and prefers the chat photo if its download is
                    // complete and the file exists, keeping the icon if decoding returns null;
                    // without a completed download, an icon drawn from the title and accent colour
                    // is used instead.
                    var bitmap = drawableToBitmap(context, R.mipmap.ic_launcher)!!
                    val chatPhoto = it.chatPhoto
                    val photoLocal = chatPhoto?.local
                    if (photoLocal != null && photoLocal.isDownloadingCompleted){
                        val photoFile = File(photoLocal.path)
                        if (photoFile.exists()) {
                            val uri: Uri = Uri.fromFile(photoFile)
                            bitmap = loadBitmapFromUri(context.contentResolver, uri) ?: bitmap
                        }
                    } else {
                        bitmap = utilities.generateChatTitleIconBitmap(context,chatName, accentColorId)
                    }
                    // Sender label: in groups a user sender is fetched and shown as "first last",
                    // falling back to the chat title when the request returns null; a sender chat
                    // other than the group itself shows that chat's title; every other case shows
                    // the chat title.
                    val name = if (it.isGroup && message.senderId is MessageSenderUser){
                        val user = sendRequest(this@handleNewMessage, TdApi.GetUser((message.senderId as MessageSenderUser).userId))
                        user?.let { "${user.firstName} ${user.lastName}" } ?: chatName
                    } else {
                        if (it.isGroup && message.senderId is MessageSenderChat){
                            val senderId = (message.senderId as MessageSenderChat)
                            if (senderId.chatId != chatId){
                                TgApiManager.tgApi?.getChat(senderId.chatId)!!.title
                            } else {
                                chatName
                            }
                        } else {
                            chatName
                        }
                    }
                    // TDLib dates are in seconds while the notification takes milliseconds, so a
                    // date of 100 becomes 100000.
                    val time = message.date * 1000L
                    sendChatMessageNotification(
                        context, chatName, handleAllMessages(content = message.content).toString(), name.toString(), chatId.toString(), time, it.isGroup, bitmap
                    )
                }
            }
        }
    }
}

/**
 * Replaces the content of a known message. In the open chat the stored message object is changed
 * and a new list is assigned; in a cached chat the list is updated in place. Unknown chats and
 * unknown message ids are ignored.
 */
fun TgApi.handleMessageContentUpdate(update: UpdateMessageContent){
    val chatId = update.chatId
    val content = update.newContent
    val messageId = update.messageId
    if (chatId == saveChatId){
        val messages = saveChatList.value.toMutableList()
        val index = messages.indexOfFirst{ it.id == messageId}
        if (index >= 0){
            val newMessage = messages[index]
            newMessage.content = content
            messages[index] = newMessage
        }
        saveChatList.value = messages
    } else if (saveChatMessagesList.containsKey(chatId)){
        val messages = saveChatMessagesList[chatId]?.messages
        messages?.replaceAll {
            if (it.id == messageId){
                it.content = content
            }
            it
        }
    }
}

/**
 * Records a new edit date. The open chat gets a copy with editDate changed at the same index,
 * while a cached chat has the field set on the stored object; the new content arrives separately
 * through handleMessageContentUpdate.
 */
fun TgApi.handleMessageEdited(update: UpdateMessageEdited){
    val chatId = update.chatId
    val messageId = update.messageId
    val editDate = update.editDate
    println("Message edited in chat ID $chatId for message ID $messageId at $editDate")
    if (chatId == saveChatId){
        val messages = saveChatList.value.toMutableList()
        val index = messages.indexOfFirst{ it.id == messageId}
        if (index >= 0){
            val newMessage = messages[index]
            messages[index] = newMessage.copy(editDate = editDate)
        }
        saveChatList.value = messages
    } else if (saveChatMessagesList.containsKey(chatId)){
        val messages = saveChatMessagesList[chatId]?.messages
        messages?.replaceAll {
            if (it.id == messageId){
                it.editDate = editDate
            }
            it
        }
    }
}

/**
 * Removes each deleted id from the chat's message store and from its id set, so the duplicate
 * guard in handleNewMessage no longer blocks that id. Ids that are not present are skipped.
 */
fun TgApi.handleDeleteMessages(update: UpdateDeleteMessages){
    val chatId = update.chatId
    val messages = update.messageIds
    if (chatId == saveChatId){
        val list = saveChatList.value.toMutableList()
        for (messageId in messages){
            val message = list.firstOrNull { it.id == messageId }
            message?.let {
                list.remove(message)
                saveChatIdList[chatId]?.remove(it.id)
            }
        }
        saveChatList.value = list
    } else if (saveChatMessagesList.containsKey(chatId)){
        for (messageId in messages){
            val message = saveChatMessagesList[chatId]?.messages?.firstOrNull { it.id == messageId }
            message?.let {
                saveChatMessagesList[chatId]?.messages?.remove(it)
                saveChatIdList[chatId]?.remove(it.id)
            }
        }
    }
}

/**
 * Inserts or refreshes a chat in chatsList from a full chat object. A chat already listed is
 * replaced by a copy and moved to the front, while a new chat is appended at the end. Its unread
 * count is mirrored into chatReadList, and for private chats a background request then refines the
 * title and bot flag.
 */
fun TgApi.handleNewChat(update: UpdateNewChat){
    val newChat = update.chat
    val id = newChat.id
    val accentColorId = newChat.accentColorId
    var icon: TdApi.File? = null
    val photo = newChat.photo
    if (photo != null){
        icon = photo.small
    }
    var chatTitle = newChat.title
    val unreadCount = newChat.unreadCount
    // Notifications are wanted only when the chat is not muted at all; any non-zero muteFor counts
    // as muted.
    val needNotification = newChat.notificationSettings.muteFor == 0
    val positions = newChat.positions
    var isBot = false
    var isChannel = false
    var isGroup = false
    var isPrivateChat = false
    val type = newChat.type
    // For supergroups (channel or group), basic groups and private chats exactly one kind flag
    // ends up true; any other chat type leaves all of them false. isBot is only set later, by the
    // user lookup.
    if (type is ChatTypeSupergroup){
        if (type.isChannel){
            isChannel = true
        } else {
            isGroup = true
        }
    } else if (type is ChatTypeBasicGroup){
        isGroup = true
    } else if (type is ChatTypePrivate){
        isPrivateChat = true
    }
    val newChatList = chatsList.value.toMutableList()
    val index = newChatList.indexOfFirst { it.id == id }
    if (index >= 0){
        val chat = newChatList[index]
        val newChatItem = chat.copy(
            id = id,
            title = chatTitle,
            accentColorId = accentColorId,
            unreadCount = unreadCount,
            chatPhoto = icon,
            needNotification = needNotification,
            isMarkedAsUnread = newChat.isMarkedAsUnread,
            isBot = isBot,
            isChannel = isChannel,
            isGroup = isGroup,
            isPrivateChat = isPrivateChat,
            positions = positions
        )
        newChatList.removeAt(index)
        newChatList.add(0, newChatItem)
    } else {
        newChatList.add(Chat(
            id = id,
            title = chatTitle,
            accentColorId = accentColorId,
            unreadCount = unreadCount,
            chatPhoto = icon,
            needNotification = needNotification,
            isMarkedAsUnread = newChat.isMarkedAsUnread,
            isBot = isBot,
            isChannel = isChannel,
            isGroup = isGroup,
            isPrivateChat = isPrivateChat,
            positions = positions
        ))
    }
    chatsList.value = newChatList
    chatReadList[id] = unreadCount
    if (isPrivateChat){
        // For private chats the chat id is passed to GetUser as the user id. Deleted and unknown
        // users get a localized title and bots get isBot; the captured chatTitle and isBot are
        // changed inside the coroutine and written back on the main dispatcher, which finds the
        // chat again by id because the list may have changed in the meantime. Failures are only
        // logged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val user = sendRequest(this@handleNewChat, TdApi.GetUser(id))
                user?.let {
                    when(it.type){
                        is UserTypeDeleted -> {
                            chatTitle = context.getString(R.string.Deleted_User)
                        }
                        is UserTypeUnknown -> {
                            chatTitle = context.getString(R.string.Unknown_chat)
                        }
                        is UserTypeBot -> {
                            isBot = true
                        }
                    }
                    withContext(Dispatchers.Main) {
                        val userChatList = chatsList.value.toMutableList()
                        val userChatIndex = userChatList.indexOfFirst { it.id == id }
                        if (userChatIndex >= 0) {
                            userChatList[userChatIndex] = userChatList[userChatIndex].copy(title = chatTitle, isBot = isBot)
                            chatsList.value = userChatList
                        }
                    }
                }
            } catch (e: Exception) {
                println("GetUser failed: ${e.message}")
            }
        }
    }
}

/**
 * Shows the connection phase in topTitle; states not listed here, including the connected state,
 * leave the last title in place.
 */
fun TgApi.handleConnectionUpdate(update: UpdateConnectionState){
    when (update.state.constructor) {
        ConnectionStateUpdating.CONSTRUCTOR -> {
            topTitle.value = context.getString(R.string.Update)
            println("TgApi: Updating")
        }
        ConnectionStateConnecting.CONSTRUCTOR -> {
            topTitle.value = context.getString(R.string.Connecting)
            println("TgApi: Connecting")
        }
        ConnectionStateWaitingForNetwork.CONSTRUCTOR -> {
            topTitle.value = context.getString(R.string.Offline)
            println("TgApi: Waiting For Network")
        }
    }
}

/**
 * Stores the last read incoming message id in either the open chat's state or the cached chat,
 * then sets the chat's unread count in chatsList, moving it to the front, and in chatReadList.
 * chatReadList is written even when the chat is not listed.
 */
fun TgApi.handleChatReadInboxUpdate(update: UpdateChatReadInbox){
    val chatId = update.chatId
    val unreadCount = update.unreadCount
    if (chatId == saveChatId){
        lastReadInboxMessageId.value = update.lastReadInboxMessageId
    } else if (saveChatMessagesList.containsKey(chatId)){
        saveChatMessagesList[chatId]?.lastReadInboxMessageId = update.lastReadInboxMessageId
    }
    val newChatList = chatsList.value.toMutableList()
    val index = newChatList.indexOfFirst { it.id == chatId }
    if (index >= 0) {
        val oldChat = newChatList[index]
        val newChatItem = oldChat.copy(unreadCount = unreadCount)
        newChatList.removeAt(index)
        newChatList.add(0, newChatItem)
    }
    chatsList.value = newChatList
    chatReadList[chatId] = unreadCount
}

/**
 * Routes the last outgoing message the peer has read the same way as the inbox handler; the chat
 * list is not touched.
 */
fun TgApi.handleChatReadOutboxUpdate(update: UpdateChatReadOutbox){
    val chatId = update.chatId
    if (chatId == saveChatId){
        lastReadOutboxMessageId.value = update.lastReadOutboxMessageId
    } else if (saveChatMessagesList.containsKey(chatId)){
        saveChatMessagesList[chatId]?.lastReadOutboxMessageId = update.lastReadOutboxMessageId
    }
}

/**
 * The folder list is cleared first, then each folder's info is resolved concurrently on IO.
 * awaitAll keeps the original folder order, and folders whose lookup yields null are dropped. A
 * null folder array leaves the list empty and mainChatListPosition unchanged.
 */
fun TgApi.handleChatFoldersUpdate(update: UpdateChatFolders){
    chatsFoldersList.value = listOf()
    update.chatFolders?.let { array ->
        CoroutineScope(Dispatchers.IO).launch {
            mainChatListPosition.value = update.mainChatListPosition
            val deferredList = array.map { chatFolderInfo ->
                async { foldersInfo(this@handleChatFoldersUpdate, chatFolderInfo) }
            }
            chatsFoldersList.value = deferredList.awaitAll().filterNotNull()
        }
    }
}

/**
 * Renames a listed chat and moves it to the front; for an unknown chat id the order is unchanged,
 * although the list is still reassigned.
 */
fun TgApi.handleChatTitleUpdate(update: UpdateChatTitle){
    val chatId = update.chatId
    val name = update.title
    println("Chat title updated in chat ID $chatId: $name")
    val newChatList = chatsList.value.toMutableList()
    val index = newChatList.indexOfFirst { it.id == chatId }
    if (index >= 0){
        val oldChat = newChatList[index]
        val newChatItem = oldChat.copy(title = name)
        newChatList.removeAt(index)
        newChatList.add(0, newChatItem)
    }
    chatsList.value = newChatList
}

/**
 * Uses the user id as the chat id to refresh the matching private chat's title and bot flag. The
 * title is first and last name joined by a space; deleted and unknown users get localized titles
 * instead, and any non-bot user resets isBot to false.
 */
fun TgApi.handleUpdateUser(update: UpdateUser){
    val chatId = update.user.id
    var chatTitle = update.user.firstName + " " + update.user.lastName
    var isBot = false
    when(update.user.type){
        is UserTypeDeleted -> {
            chatTitle = context.getString(R.string.Deleted_User)
        }
        is UserTypeUnknown -> {
            chatTitle = context.getString(R.string.Unknown_chat)
        }
        is UserTypeBot -> {
            isBot = true
        }
    }
    val newChatList = chatsList.value.toMutableList()
    val index = newChatList.indexOfFirst { it.id == chatId }
    if (index >= 0){
        val oldChat = newChatList[index]
        val newChatItem = oldChat.copy(title = chatTitle, isBot = isBot)
        newChatList.removeAt(index)
        newChatList.add(0, newChatItem)
    }
    chatsList.value = newChatList
}

/**
 * A null last message still updates the chat: handleAllMessages receives null and lastMessageTime
 * becomes -1. The positions sent with the update replace the stored ones.
 */
fun TgApi.handleChatLastMessageUpdate(update: UpdateChatLastMessage){
    val chatId = update.chatId
    val message = update.lastMessage
    val lastMessage = handleAllMessages(message)
    val newChatList = chatsList.value.toMutableList()
    val index = newChatList.indexOfFirst { it.id == chatId }
    if (index >= 0) {
        val oldChat = newChatList[index]
        val newChatItem = oldChat.copy(lastMessage = lastMessage,
            lastMessageTime = message?.date ?: -1,
            positions = update.positions
        )
        newChatList.removeAt(index)
        newChatList.add(0, newChatItem)
    }
    chatsList.value = newChatList
}

/**
 * Merges one position into the chat's positions, matching on the constructor of the position's
 * list. A matching entry is replaced and any other is appended; an order of 0 then removes every
 * entry of that kind, so adding and then removing leaves none. Example: with positions [main], an
 * archive update with order 5 gives [main, archive], and the same update with order 0 gives
 * [main].
 */
fun TgApi.handleChatPositionUpdate(update: UpdateChatPosition){
    val chatId = update.chatId
    val newPosition = update.position
    val newChatList = chatsList.value.toMutableList()
    val index = newChatList.indexOfFirst { it.id == chatId }
    if (index >= 0) {
        val chat = newChatList[index]
        val positions = chat.positions.toMutableList()
        val positionIndex = positions.indexOfFirst { it.list.constructor == newPosition.list.constructor }
        if (positionIndex >= 0) {
            positions[positionIndex] = newPosition
        } else {
            positions.add(newPosition)
        }
        // An order of 0 means the chat left this list
        if (newPosition.order == 0L) {
            positions.removeAll { it.list.constructor == newPosition.list.constructor }
        }
        val newChatItem = chat.copy(
            positions = positions.toTypedArray()
        )
        newChatList.removeAt(index)
        newChatList.add(0, newChatItem)
    }
    chatsList.value = newChatList
}

/**
 * Swaps the locally sent message, known by its temporary id, for the server's version: the list
 * entry is replaced by the new message object, and the id set trades the old id for the new one so
 * the duplicate guard in handleNewMessage recognises the final id.
 */
fun TgApi.handleMessageSendSucceededUpdate(update: UpdateMessageSendSucceeded){
    val chatId = update.message.chatId
    val oldMessageId = update.oldMessageId
    val newMessageId = update.message.id
    if (chatId == saveChatId){
        val messages = saveChatList.value.toMutableList()
        val index = messages.indexOfFirst{ it.id == oldMessageId}
        if (index >= 0){
            messages[index] = update.message
        }
        saveChatList.value = messages
        saveChatIdList[chatId]?.remove(oldMessageId)
        saveChatIdList[chatId]?.add(newMessageId)
    } else if (saveChatMessagesList.containsKey(chatId)){
        val messages = saveChatMessagesList[chatId]?.messages
        messages?.replaceAll {
            if (it.id == oldMessageId){
                update.message
            } else {
                it
            }
        }
        saveChatIdList[chatId]?.remove(oldMessageId)
        saveChatIdList[chatId]?.add(newMessageId)
    }
}

/**
 * Forwards file progress to the callback registered for that file id; with no callback registered
 * the update is dropped, and the callback is not removed here.
 */
fun TgApi.handleFileUpdate(update: UpdateFile){
    val fileUpdate = update.file
    updateFileCallBackList[fileUpdate.id]?.invoke(fileUpdate)
}

/**
 * A null photo is ignored, so the listed chat keeps its previous small photo; otherwise the small
 * size is stored and the chat moves to the front.
 */
fun TgApi.handleChatPhotoUpdate(update: UpdateChatPhoto){
    val chatId = update.chatId
    val chatPhoto = update.photo
    println("Chat photo updated in chat ID $chatId")
    if (chatPhoto != null){
        val newChatList = chatsList.value.toMutableList()
        val index = newChatList.indexOfFirst { it.id == chatId }
        if (index >= 0) {
            val oldChat = newChatList[index]
            val newChatItem = oldChat.copy(chatPhoto = chatPhoto.small)
            newChatList.removeAt(index)
            newChatList.add(0, newChatItem)
        }
        chatsList.value = newChatList
    }
}

fun TgApi.handleChatNotificationSettingsUpdate(update: UpdateChatNotificationSettings){
    val chatId = update.chatId
    val newSettings = update.notificationSettings
    val isNotification = newSettings.muteFor == 0
    val newChatList = chatsList.value.toMutableList()
    val index = newChatList.indexOfFirst { it.id == chatId }
    if (index >= 0) {
        val oldChat = newChatList[index]
        val newChatItem = oldChat.copy(needNotification = isNotification)
        newChatList.removeAt(index)
        newChatList.add(0, newChatItem)
    }
    chatsList.value = newChatList
}

/**
 * A text draft replaces the chat's preview with a red localized draft label followed by the draft
 * text on one line, saving the previous preview and time into the draft fields; a null draft
 * restores those saved fields. Drafts that are not text change nothing.
 */
fun TgApi.handleChatDraftMessageUpdate(update: UpdateChatDraftMessage){
    val chatId = update.chatId
    val messageUpdate = update.draftMessage
    println("Chat draft message updated in chat ID $chatId: $messageUpdate")
    if (messageUpdate != null && messageUpdate.inputMessageText is InputMessageText){
        val text = (messageUpdate.inputMessageText as InputMessageText).text.text.replace('\n', ' ')
        val content = buildAnnotatedString {
            withStyle(style = SpanStyle(color = Color(context.getColor(R.color.red)))) {
                append(context.getString(R.string.Draft))
            }
            append(" ")
            append(if (text.length > 64) text.take(20) + "..." else text )
        }
        val time = messageUpdate.date
        val newChatList = chatsList.value.toMutableList()
        val index = newChatList.indexOfFirst { it.id == chatId }
        if (index >= 0) {
            val oldChat = newChatList[index]
            val newChatItem = oldChat.copy(
                lastMessage = content,
                lastMessageTime = time,
                lastMessageDraft = oldChat.lastMessage,
                lastMessageTimeDraft = oldChat.lastMessageTime,
                positions = update.positions
            )
            newChatList.removeAt(index)
            newChatList.add(0, newChatItem)
        }
        chatsList.value = newChatList
    } else if (messageUpdate == null) {
        val newChatList = chatsList.value.toMutableList()
        val index = newChatList.indexOfFirst { it.id == chatId }
        if (index >= 0) {
            val oldChat = newChatList[index]
            val newChatItem = oldChat.copy(
                lastMessage = oldChat.lastMessageDraft,
                lastMessageTime = oldChat.lastMessageTimeDraft,
                positions = update.positions
            )
            newChatList.removeAt(index)
            newChatList.add(0, newChatItem)
        }
        chatsList.value = newChatList
    }
}

/**
 * Drives a call through its states. callItem always holds the latest call object, and onCallback,
 * keyed by the peer's user id, lets a registered listener follow the call. A pending call with no
 * registered callback is passed to onCall; the ready state starts the VoIP connection, and the
 * hanging-up and discarded states tear it down.
 */
fun TgApi.handleCallUpdate(update: UpdateCall){
    val call = update.call
    callItem = call
    println("Call update: $call")
    when(call.state){
        is CallStatePending -> {
            println("Call is pending")
            onCallback[call.userId]?.invoke(call, null)
            if (!onCallback.containsKey(call.userId)){
                onCall(call)
            }
        }
        is CallStateExchangingKeys -> {
            println("Exchanging keys")
            onCallback[call.userId]?.invoke(call, null)
        }
        is CallStateReady -> {
            println("Call is ready")
            // The key emojis are joined into one string and passed along with the call.
            onCallback[call.userId]?.invoke(call, (call.state as CallStateReady).emojis.joinToString(""))
            // Creates the VoIP instance with a listener; signalling packets it emits are sent to
            // the server as call signalling data for this call id, and packets from the other side
            // come back through handleNewCallSignalingDataUpdate.
            voipItem = VoIP.instantiateAndConnect(call, call.state as CallStateReady, object :
                ConnectionStateListener {
                override fun onConnectionStateChanged(
                    context: VoIPInstance,
                    newState: Int
                ) {
                    // When the connection reports state 5, the callback is invoked again with the
                    // stored call item.
                    if (newState == 5) {
                        onCallback[call.userId]?.invoke(callItem!!, null)
                    }
                    println("VoIP connection status changes: $newState")
                }

                override fun onRemoteMediaStateChanged(
                    context: VoIPInstance,
                    audioState: Int,
                    videoState: Int
                ) {
                    println("Remote media status: audio=$audioState, video=$videoState")
                }

                override fun onSignallingDataEmitted(data: ByteArray?) {
                    data?.let {
                        println("Send signaling packet, length ${data.size}")
                        client.send(SendCallSignalingData(
                            call.id,
                            data
                        )) { result -> println("SendCallSignalingData: $result") }
                    }
                }

                override fun onStopped(
                    releasedContext: VoIPInstance,
                    finalStats: NetworkStats,
                    debugLog: String?
                ) {
                    println("VoIP stopped：$finalStats")
                    debugLog?.let { Log.d("VoIP", "VoIP debug log: $it") }
                }
            }, false, null, utilities.getNetworkType(context), true, 1, false
            )
        }
        is CallStateHangingUp -> {
            println("Call is hanging up")
            // Both ending states set incomingCall and notify the callback before removing it, so
            // the listener receives the final state; the VoIP instance is destroyed and both call
            // fields are cleared.
            incomingCall = true
            onCallback[call.userId]?.invoke(call, null)
            voipItem?.performDestroy()
            TgApiManager.tgApi?.onCallback?.remove(callItem?.userId)
            voipItem = null
            callItem = null
        }
        is CallStateDiscarded -> {
            println("Call is discarded")
            incomingCall = true
            onCallback[call.userId]?.invoke(call, null)
            TgApiManager.tgApi?.onCallback?.remove(callItem?.userId)
            voipItem?.performDestroy()
            voipItem = null
            callItem = null
        }
        else -> {
            onCallback[call.userId]?.invoke(call, null)
            println("Call state: ${call.state}")
        }
    }
}

fun TgApi.handleNewCallSignalingDataUpdate(update: UpdateNewCallSignalingData){
    val signalData = update.data
    println("New call signaling data: $signalData")
    // Data that arrives while no VoIP instance exists, before Ready or after hang-up, is dropped.
    voipItem?.handleIncomingSignalingData(signalData)
}

/**
 * Builds notifications while the app is paused. New-message notifications follow the same path as
 * handleNewMessage but also require the "Use_Notification" setting, which defaults to off. Push
 * notifications carry only content and a sender name, so they rely on the group's chat id.
 */
fun TgApi.handleNotificationGroupUpdate(update: UpdateNotificationGroup){
    val addedNotifications = update.addedNotifications
    val id = update.chatId
    addedNotifications.forEach { notification ->
        val notificationType = notification.type
        if (notificationType is NotificationTypeNewMessage){
            val message = notificationType.message
            val chatId = message.chatId
            // Nothing is posted unless onPaused is true; otherwise the only notification path is
            // the one in handleNewMessage.
            if (onPaused.value){
                CoroutineScope(Dispatchers.IO).launch {
                    if (chatId != saveChatId && message.senderId is MessageSenderUser && (message.senderId as MessageSenderUser).userId != userId.toLong()){
                        if (settingsSharedPref.getBoolean("Use_Notification", false)){
                            val chat = chatsList.value.firstOrNull { it.id == chatId }
                            chat?.let {
                                if (it.needNotification){
                                    val chatName = it.title
                                    val accentColorId = it.accentColorId
                                    var bitmap = drawableToBitmap(context, R.mipmap.ic_launcher)!!
                                    val chatPhoto = it.chatPhoto
                                    val photoLocal = chatPhoto?.local
                                    if (photoLocal != null && photoLocal.isDownloadingCompleted){
                                        val photoFile = File(photoLocal.path)
                                        if (photoFile.exists()) {
                                            val uri: Uri = Uri.fromFile(photoFile)
                                            bitmap = loadBitmapFromUri(context.contentResolver, uri) ?: bitmap
                                        }
                                    } else {
                                        bitmap = utilities.generateChatTitleIconBitmap(context,chatName, accentColorId)
                                    }
                                    val name = if (it.isGroup && message.senderId is MessageSenderUser){
                                        val user = sendRequest(this@handleNotificationGroupUpdate, TdApi.GetUser((message.senderId as MessageSenderUser).userId))
                                        user?.let { "${user.firstName} ${user.lastName}" } ?: chatName
                                    } else {
                                        if (it.isGroup && message.senderId is MessageSenderChat){
                                            val senderId = (message.senderId as MessageSenderChat)
                                            if (senderId.chatId != chatId){
                                                TgApiManager.tgApi?.getChat(senderId.chatId)!!.title
                                            } else {
                                                chatName
                                            }
                                        } else {
                                            chatName
                                        }
                                    }
                                    val time = message.date * 1000L
                                    sendChatMessageNotification(
                                        context, chatName, handleAllMessages(content = message.content).toString(), name.toString(), chatId.toString(), time, it.isGroup, bitmap
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } else if (notificationType is NotificationTypeNewPushMessage){
            println("Received push message: $notificationType")
            val text = notificationType.content
            val name = notificationType.senderName
            val senderId = notificationType.senderId
            // The sender id is the user or chat id, and any other sender kind becomes 0.
            val sid = when (senderId) {
                is MessageSenderUser -> senderId.userId
                is MessageSenderChat -> senderId.chatId
                else -> 0L
            }
            // Outgoing pushes never notify.
            if (!notificationType.isOutgoing){
                if (settingsSharedPref.getBoolean("Use_Notification", false) && onPaused.value){
                    CoroutineScope(Dispatchers.IO).launch {
                        try{
                            // If the chat loads, its title, group kind and photo or drawn title
                            // icon build the notification. Otherwise the sender name serves as
                            // both title and sender, and the chat counts as a group only when the
                            // sender id equals the chat id.
                            val chat = getChat(id)
                            if (chat != null && chat.constructor == TdApi.Chat.CONSTRUCTOR){
                                val chatName = chat.title
                                val isGroup = chat.type is ChatTypeSupergroup || chat.type is ChatTypeBasicGroup
                                val icon = drawableToBitmap(context, R.mipmap.ic_launcher)!!
                                val photoLocal = chat.photo?.small?.local
                                val bitmap = if (photoLocal != null && photoLocal.isDownloadingCompleted){
                                    val photoFile = File(photoLocal.path)
                                    if (photoFile.exists()) {
                                        val uri: Uri = Uri.fromFile(photoFile)
                                        loadBitmapFromUri(context.contentResolver, uri) ?: icon
                                    } else {
                                        icon
                                    }
                                } else {
                                    utilities.generateChatTitleIconBitmap(context, chatName, chat.accentColorId)
                                }
                                val content = handleAllPushMessages(content = text)
                                sendChatMessageNotification(
                                    context, chatName, content, name, id.toString(), notification.date * 1000L, isGroup, bitmap
                                )
                            } else {
                                val bitmap = utilities.generateChatTitleIconBitmap(context, name, 0)
                                val isGroup = sid == id
                                val content = handleAllPushMessages(content = text)
                                sendChatMessageNotification(
                                    context, name, content, name, id.toString(), notification.date * 1000L, isGroup, bitmap
                                )
                            }
                        } catch (e: Exception) {
                            println("handleNotification failed: ${e.message}")
                        }
                    }
                }
            }
        }
    }
}
