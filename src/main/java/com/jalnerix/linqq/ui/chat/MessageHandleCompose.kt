/*
 * Renders one entry of the chat message list: an optional centered date separator, then the
 * message laid out by its TDLib content type. Join notices become a centered notification card,
 * while video notes and all other content get the sender's name, a long-pressable container
 * holding the reply preview and main body, and a reactions row when interaction info exists. The
 * element at index + 1 in chatList decides whether a date header is drawn. Within this file, the
 * only writes to the shared MutableState holders are to selectMessage and isLongPressed, made by
 * the long-press gesture.
 */
package com.jalnerix.linqq.ui.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.Text

import com.jalnerix.linqq.R
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.ui.AutoScrollingText
import com.jalnerix.linqq.utils.utilities

import org.drinkless.tdlib.TdApi

/**
 * index is used only to look up the neighbour at index + 1 in chatList.value, so it should be this
 * message's position in that same list. isCurrentUser picks the side the bubble hugs and the side
 * that gets padding. alignment is passed only to the reply preview, and modifier is applied only
 * to the main body, not to this row. backgroundColor is used only by the generic bubble, because
 * the video-note container has no background.
 */
@Composable
fun MessageHandleCompose(
    message: TdApi.Message,
    chatList: MutableState<List<TdApi.Message>>,
    index: Int,
    chatId: Long,
    chatTitle: String,
    isCurrentUser: Boolean,
    modifier: Modifier = Modifier,
    alignment: Arrangement.Horizontal = Arrangement.End,
    textColor: Color = Color.White,
    backgroundColor: Color = Color(0xFF3A4048),
    stateDownload: MutableState<Boolean>,
    stateDownloadDone: MutableState<Boolean>,
    showUnknownMessageType: Boolean,
    selectMessage: MutableState<TdApi.Message>,
    isLongPressed: MutableState<Boolean>,
    senderNameMap: MutableState<MutableMap<Long, String>>,
    listState: LazyListState = rememberLazyListState(),
    lastReadOutboxMessageId: MutableState<Long>,
    lastReadInboxMessageId: MutableState<Long>,
    press: (TdApi.Message)->Unit,
    onLinkClick: (String) -> Unit,
    goToChat: (Chat)->Unit,
    chatTopics: Map<Long, String>,
    onCall: ()-> Unit,
)
{
    // Stacks the optional date header, then the sender name, then the bubble, then the reactions,
    // top to bottom and start-aligned.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    )
    {

        // getOrNull returns null only when index + 1 is past the end, because the list holds
        // non-null messages. That means the last element always gets a date header. The else-if
        // branch can then index chatList.value[index + 1] directly. It compares the two formatted
        // strings: if this message and its neighbour format to the same day, no header is drawn,
        // and if their formatted dates differ, this message gets one.
        if (chatList.value.getOrNull(index + 1) == null) {

            // Full width with centered children keeps the date pill in the middle of the screen
            // whichever side the bubble sits on.
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                NotificationMessageCompose {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            utilities.formatTimestampToDate(message.date)
                        )
                    }
                }
            }

        } else if (utilities.formatTimestampToDate(message.date) != utilities.formatTimestampToDate(chatList.value[index + 1].date)) {

            // Same header as the end-of-list case, drawn when the day string changes between this
            // message and the next element.
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                NotificationMessageCompose {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            utilities.formatTimestampToDate(message.date),
                        )
                    }
                }
            }
        }

        // Dispatches on the concrete TdApi.MessageContent subclass. Only the join notice and video
        // notes have their own layout, and every other type falls through to the generic bubble.
        when (val content = message.content) {
            is TdApi.MessageChatAddMembers -> {

                // A join notice is not drawn as a bubble and has no long-press handler, so it
                // cannot be selected here.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                )
                {
                    NotificationMessageCompose {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // Shows the name of the message's sender, followed by the fixed
                            // joined-the-group text. The added member ids in the content are not
                            // read here.
                            UserNameCompose(
                                message = message,
                                chatId = chatId,
                                chatTitle = chatTitle,
                                isCurrentUser = isCurrentUser,
                                selectMessage = selectMessage,
                                isLongPressed = isLongPressed,
                                senderNameMap = senderNameMap,
                                goToChat = goToChat,
                            )
                            // The string comes from resources, so it follows the app's locale.
                            // AutoScrollingText is used for it.
                            AutoScrollingText(
                                stringResource(R.string.joined_the_group),
                                color = Color.White,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleMedium,
                            )
                        }
                    }
                }
            }

            is TdApi.MessageVideoNote -> {

                // This repeats the same last-element and day-change test for the video-note case.
                // The outer check above has already run for this message.
                if ( chatList.value.getOrNull(index + 1) == null) {

                    Column(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        NotificationMessageCompose {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    utilities.formatTimestampToDate(message.date)
                                )
                            }
                        }
                    }

                } else if (utilities.formatTimestampToDate(message.date) != utilities.formatTimestampToDate(chatList.value[index + 1].date)) {

                    Column(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        NotificationMessageCompose {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    utilities.formatTimestampToDate(message.date),
                                )
                            }
                        }
                    }
                }

                // The sender name goes above the container, outside the long-press area, so the
                // name's own handling stays separate from message selection.
                UserNameCompose(
                    message = message,
                    chatId = chatId,
                    chatTitle = chatTitle,
                    isCurrentUser = isCurrentUser,
                    selectMessage = selectMessage,
                    isLongPressed = isLongPressed,
                    senderNameMap = senderNameMap,
                    goToChat = goToChat,
                )

                // Remembering the handler keeps the same instance across recompositions unless the
                // message or either state holder changes. A long press records this message as
                // selected and raises the flag that another part of the screen reacts to.
                val pointerHandler = remember(message, selectMessage, isLongPressed) {
                    PointerInputEventHandler {
                        detectTapGestures(
                            onLongPress = {
                                selectMessage.value = message
                                isLongPressed.value = true
                            }
                        )
                    }
                }

                // fillMaxWidth followed by wrapContentWidth lets the container size to its content
                // inside a full-width slot and pushes it to the end for the current user or the
                // start otherwise. The 4.dp side padding goes only on that same edge, for example
                // end = 4.dp and start = 0.dp for the current user.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentWidth(
                            if (isCurrentUser) Alignment.End else Alignment.Start
                        )
                        .padding(
                            start = if (!isCurrentUser) 4.dp else 0.dp,
                            end = if (isCurrentUser) 4.dp else 0.dp,
                            bottom = 8.dp,
                        )
                        .pointerInput(Unit, pointerHandler),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The reply preview is placed before the body so that a quoted message appears
                    // above the video note it answers.
                    Column (
                        modifier = Modifier
                            .padding(4.dp),
                        horizontalAlignment = Alignment.Start
                    )
                    {

                        // Display reply information if applicable
                        MessageReplyCompose(
                            message = message,
                            alignment = alignment,
                            chatId = chatId,
                            chatTitle = chatTitle,
                            isCurrentUser = isCurrentUser,
                            listState = listState,
                            textColor = textColor,
                            stateDownload = stateDownload,
                            stateDownloadDone = stateDownloadDone,
                            showUnknownMessageType = showUnknownMessageType,
                            chatList = chatList,
                            senderNameMap = senderNameMap,
                            onLinkClick = onLinkClick,
                            modifier = Modifier,
                        )

                        // Display the content of the message based on its type
                        MessageMainBodyCompose(
                            message = message,
                            editDate = message.editDate,
                            modifier = modifier,
                            textColor = textColor,
                            stateDownload = stateDownload,
                            stateDownloadDone = stateDownloadDone,
                            showUnknownMessageType = showUnknownMessageType,
                            lastReadOutboxMessageId = lastReadOutboxMessageId,
                            lastReadInboxMessageId = lastReadInboxMessageId,
                            onLinkClick = onLinkClick,
                            press = press,
                            chatTopics = chatTopics,
                            isCurrentUser=isCurrentUser,
                            onCall= onCall
                        )
                    }
                }
                // Display reactions
                message.interactionInfo?.let {
                    // Reactions sit below the container, not inside it. They appear only when
                    // message.interactionInfo is non-null.
                    MessageReactions(
                        reactions = it.reactions,
                        isCurrentUser = isCurrentUser
                    )
                }
            }

            else -> {
                // The generic path runs for every content type other than the two handled above,
                // including text, media and service messages that MessageMainBodyCompose knows how
                // to draw.
                UserNameCompose(
                    message = message,
                    chatId = chatId,
                    chatTitle = chatTitle,
                    isCurrentUser = isCurrentUser,
                    selectMessage = selectMessage,
                    isLongPressed = isLongPressed,
                    senderNameMap = senderNameMap,
                    goToChat = goToChat,
                )

                // This is the same long-press selection as in the video-note branch. It is
                // remembered per message and per pair of state holders.
                val pointerHandler = remember(message, selectMessage, isLongPressed) {
                    PointerInputEventHandler {
                        detectTapGestures(
                            onLongPress = {
                                selectMessage.value = message
                                isLongPressed.value = true
                            }
                        )
                    }
                }
                // The shape is passed to Surface, which uses it both to clip the bubble and to
                // paint backgroundColor with 12.dp rounded corners.
                val shape = RoundedCornerShape(12.dp)
                // The layout and padding rules match the video-note container. The difference is
                // that this one is a Surface, so the bubble is filled with backgroundColor.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentWidth(
                            if (isCurrentUser) Alignment.End else Alignment.Start
                        )
                        .padding(
                            start = if (!isCurrentUser) 4.dp else 0.dp,
                            end = if (isCurrentUser) 4.dp else 0.dp,
                            bottom = 8.dp,
                        )
                        .pointerInput(Unit, pointerHandler),
                    shape = shape,
                    color = backgroundColor
                ) {
                    // The 4.dp inner padding keeps the reply preview and body text off the rounded
                    // edges of the bubble.
                    Column (
                        modifier = Modifier
                            .padding(4.dp),
                        horizontalAlignment = Alignment.Start

                    )
                    {

                        // Display reply information if applicable
                        MessageReplyCompose(
                            message = message,
                            alignment = alignment,
                            chatId = chatId,
                            chatTitle = chatTitle,
                            isCurrentUser = isCurrentUser,
                            listState = listState,
                            textColor = textColor,
                            stateDownload = stateDownload,
                            stateDownloadDone = stateDownloadDone,
                            showUnknownMessageType = showUnknownMessageType,
                            chatList = chatList,
                            senderNameMap = senderNameMap,
                            onLinkClick = onLinkClick,
                            modifier = Modifier,
                        )

                        // Display the content of the message based on its type
                        MessageMainBodyCompose(
                            message = message,
                            editDate = message.editDate,
                            modifier = modifier,
                            textColor = textColor,
                            stateDownload = stateDownload,
                            stateDownloadDone = stateDownloadDone,
                            showUnknownMessageType = showUnknownMessageType,
                            lastReadOutboxMessageId = lastReadOutboxMessageId,
                            lastReadInboxMessageId = lastReadInboxMessageId,
                            onLinkClick = onLinkClick,
                            press = press,
                            chatTopics = chatTopics,
                            isCurrentUser = isCurrentUser,
                            onCall= onCall
                        )
                    }
                }
                // Display reactions
                message.interactionInfo?.let {
                    // This reactions row is drawn outside the Surface and aligned by
                    // isCurrentUser. It is skipped entirely when interactionInfo is null.
                    MessageReactions(
                        reactions = it.reactions,
                        isCurrentUser = isCurrentUser
                    )
                }
            }

        }
    }
}
