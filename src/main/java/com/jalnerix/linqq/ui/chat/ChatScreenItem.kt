/*
 * Composables for one message row and its parts: the row wrapper, the scroll-to-newest button, the
 * sender name, service pills, topic labels and reactions. ChatScreenItem fixes the side and colour
 * from isOutgoing and passes everything else to MessageHandleCompose, so each row owns its own
 * pair of download flags. Sender names are shared through senderNameMap, so a name that is already
 * fetched is not looked up again by rows composed later. Reactions and topics are drawn only from
 * the data they are given.
 */
package com.jalnerix.linqq.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.ui.AutoScrollingText
import com.jalnerix.linqq.utils.tg.getUserFullName
import kotlinx.coroutines.launch
import org.drinkless.tdlib.TdApi

/**
 * One message of the chat list: the account's own messages sit at the end in blue, the others at
 * the start in grey. Each message keeps its own download states.
 */
@Composable
fun ChatScreenItem(
    index: Int,
    message: TdApi.Message,
    listState: LazyListState,
    chatId: Long,
    chatList: MutableState<List<TdApi.Message>>,
    chatTitle: String,
    showUnknownMessageType: Boolean,
    selectMessage: MutableState<TdApi.Message>,
    isLongPressed: MutableState<Boolean>,
    senderNameMap: MutableState<MutableMap<Long, String>>,
    lastReadOutboxMessageId: MutableState<Long>,
    lastReadInboxMessageId: MutableState<Long>,
    press: (TdApi.Message) -> Unit,
    onLinkClick: (String) -> Unit,
    goToChat: (Chat) -> Unit,
    chatTopics: Map<Long, String>,
    onCall: () -> Unit,
) {
    val isCurrentUser = message.isOutgoing
    // remember ties these flags to the item's place in the composition. In a lazy list they reset
    // when the item scrolls away and is composed again; MessageFile marks a finished file as done
    // again when it next composes.
    val stateDownload = remember { mutableStateOf(false) }
    val stateDownloadDone = remember { mutableStateOf(false) }
    MessageHandleCompose(
        message = message,
        chatList = chatList,
        index = index,
        chatId = chatId,
        chatTitle = chatTitle,
        isCurrentUser = isCurrentUser,
        alignment = if (isCurrentUser) Arrangement.End else Arrangement.Start,
        backgroundColor = if (isCurrentUser) Color(0xFF2B5278) else Color(0xFF3A4048),
        stateDownload = stateDownload,
        stateDownloadDone = stateDownloadDone,
        showUnknownMessageType = showUnknownMessageType,
        selectMessage = selectMessage,
        isLongPressed = isLongPressed,
        senderNameMap = senderNameMap,
        listState = listState,
        lastReadOutboxMessageId = lastReadOutboxMessageId,
        lastReadInboxMessageId = lastReadInboxMessageId,
        press = press,
        onLinkClick = onLinkClick,
        goToChat = goToChat,
        chatTopics = chatTopics,
        onCall = onCall,
    )
}

/**
 * The down button, shown while the newest message is out of view; a tap scrolls back to it.
 */
@Composable
fun MessageBottomDown(listState: LazyListState, chatId: Long) {
    val coroutineScope = rememberCoroutineScope()
    // Items 0 and 1 are the join row and the input, so item 2 is the newest message
    val away by remember(chatId) { derivedStateOf { listState.firstVisibleItemIndex > 2 } }
    // Reading through derivedStateOf means the button recomposes only when the boolean flips, not
    // on every index change, and remember(chatId) rebuilds it for another chat.
    if (away) {
        Box(
            modifier = Modifier
                .clickable { coroutineScope.launch { listState.animateScrollToItem(0) } }
                .semantics { contentDescription = "down" }
        ) {
            ComposableSingletonsUtilities.downArrowAnimation()
        }
    }
}

/**
 * The sender's name above an incoming message from a user in a group. Names come from
 * senderNameMap, or are looked up once and stored there.
 */
@Composable
fun UserNameCompose(
    message: TdApi.Message,
    chatId: Long,
    chatTitle: String,
    isCurrentUser: Boolean,
    selectMessage: MutableState<TdApi.Message>,
    isLongPressed: MutableState<Boolean>,
    senderNameMap: MutableState<MutableMap<Long, String>>,
    goToChat: (Chat) -> Unit,
) {
    // Only user senders get a name, so a message sent on behalf of a chat draws nothing here.
    val sender = message.senderId as? TdApi.MessageSenderUser ?: return
    // The account's own messages get no name. Neither do messages in a private chat from the other
    // person, whose user id equals the chat id.
    if (isCurrentUser || sender.userId == chatId) return
    // Keyed by userId, so a reused row for another sender starts from that sender's cached name,
    // or from an empty one.
    val senderName = remember(sender.userId) { mutableStateOf(senderNameMap.value[sender.userId] ?: "") }
    LaunchedEffect(sender.userId) {
        // An empty name counts as unknown, so the lookup also runs again for a user whose name
        // came back empty.
        if (senderName.value == "") {
            TgApiManager.tgApi?.getUserFullName(sender.userId) {
                senderName.value = it
                // This mutates the map inside the state in place. The state's value stays the same
                // object, so other rows do not recompose from it, but rows composed later find the
                // name.
                senderNameMap.value[sender.userId] = it
            }
        }
    }
    // The handler is rebuilt when the message or sender changes, and it receives the senderName
    // state itself rather than its current text.
    val handler = remember(message, sender) {
        UserNameTapHandler(selectMessage, message, isLongPressed, sender, chatId, goToChat, senderName)
    }
    AutoScrollingText(
        text = senderName.value,
        modifier = Modifier
            .padding(start = 6.dp, bottom = 2.dp)
            .pointerInput(Unit, handler),
        color = Color(0xFF66D3FE),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.bodySmall
    )
}

// A centred pill for dates and service messages
@Composable
fun NotificationMessageCompose(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .background(Color(0x99202124), RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 3.dp),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

// The forum topic a message belongs to
@Composable
fun TopicInfoCompose(name: String, color: Color) {
    Text(
        text = name,
        modifier = Modifier
            .padding(bottom = 2.dp)
            .background(color, RoundedCornerShape(6.dp))
            .padding(horizontal = 6.dp, vertical = 1.dp),
        color = Color.White,
        maxLines = 1,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * The reactions under a message, each emoji with its count; the ones the account chose are blue.
 */
@Composable
fun MessageReactions(reactions: TdApi.MessageReactions?, isCurrentUser: Boolean) {
    // Missing or empty reactions draw nothing, not even the padded row.
    if (reactions == null || reactions.reactions.isEmpty()) return
    // spacedBy with an alignment packs the reactions to the end for the account's own messages,
    // matching the side of the bubble.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 4.dp, end = 4.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(
            4.dp,
            if (isCurrentUser) Alignment.End else Alignment.Start
        )
    ) {
        reactions.reactions.forEach { reaction ->
            Text(
                text = "${(reaction.type as? TdApi.ReactionTypeEmoji)?.emoji ?: "★"} ${reaction.totalCount}",
                modifier = Modifier
                    .background(
                        if (reaction.isChosen) Color(0xFF2979FF) else Color(0xFF3A4048),
                        RoundedCornerShape(10.dp)
                    )
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                color = Color.White,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
