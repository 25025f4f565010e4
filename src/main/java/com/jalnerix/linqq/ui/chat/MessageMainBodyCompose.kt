/*
 * Renders the main body of one chat message: an optional topic label, the message content drawn by
 * messageDrawer, and a footer row with the time, an outgoing-status icon and an author signature.
 * The signature and time text are derived from the message before layout, and the time text is
 * cached per editDate. Taps on the body go through a remembered gesture handler that can start a
 * video download and updates stateDownload and stateDownloadDone, the same states handed to
 * messageDrawer. The status icon compares the message id with lastReadOutboxMessageId on every
 * recomposition.
 */
package com.jalnerix.linqq.ui.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalnerix.linqq.R
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.utils.tg.downloadFile
import com.jalnerix.linqq.utils.utilities

import org.drinkless.tdlib.TdApi

@Composable
fun MessageMainBodyCompose(
    message: TdApi.Message,
    editDate: Int,
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    stateDownload: MutableState<Boolean>,
    stateDownloadDone: MutableState<Boolean>,
    showUnknownMessageType: Boolean,
    lastReadOutboxMessageId: MutableState<Long>,
    lastReadInboxMessageId: MutableState<Long>,
    onLinkClick: (String) -> Unit,
    press: (TdApi.Message) -> Unit,
    chatTopics: Map<Long, String>,
    isCurrentUser: Boolean,
    onCall: () -> Unit,
) {
    val messageForward: TdApi.MessageForwardInfo? = message.forwardInfo
    // The message's own non-empty authorSignature wins; otherwise a message forwarded from a
    // channel uses the channel origin's signature; in every other case it is null, and the footer
    // then draws no signature text.
    val signature: String? = when {
        message.authorSignature.isNotEmpty() -> message.authorSignature
        messageForward != null && messageForward.origin is TdApi.MessageOriginChannel ->
            (messageForward.origin as TdApi.MessageOriginChannel).authorSignature
        else -> null
    }

    val editedLabel = stringResource(R.string.edit)

    // Recomputed only when editDate changes. An editDate of 0 means the message was never edited,
    // so the send time from message.date is shown; any other value shows the edited label followed
    // by the edit time.
    val timeText = remember(editDate) {
        if (editDate == 0) {
            utilities.formatTimestampToTime(message.date)
        } else {
            "$editedLabel ${utilities.formatTimestampToTime(editDate)}"
        }
    }

    // A tap on a video that is not downloaded yet starts its download before the press is forwarded
    val gesture = remember(stateDownload, message, stateDownloadDone, press) {
        // Remembered against the states, the message and press, so pointerInput, which takes
        // gesture as a key, restarts its input handling only when one of these changes.
        PointerInputEventHandler {
            detectTapGestures(
                onLongPress = {},
                onTap = {
                    if (!stateDownload.value) {
                        // Only video content can start a download; for any other content the tap
                        // goes straight to press.
                        if (message.content is TdApi.MessageVideo) {
                            val video = (message.content as TdApi.MessageVideo).video.video
                            // A video whose local file is already complete is not downloaded
                            // again, and the tap is only forwarded.
                            if (!video.local.isDownloadingCompleted) {
                                // onComplete does not read its success or path arguments: either
                                // outcome clears stateDownload and sets stateDownloadDone to true.
                                downloadFile(
                                    api = TgApiManager.tgApi!!,
                                    file = video,
                                    onProgress = {},
                                    onComplete = { success, path ->
                                        stateDownload.value = false
                                        stateDownloadDone.value = true
                                    }
                                )
                                // Set after downloadFile returns. While it stays true, the outer
                                // check ignores further taps completely, and press is not called
                                // for them either.
                                stateDownload.value = true
                            }
                        }
                        // Reached for every tap made while no download is marked in progress,
                        // including the tap that just started one.
                        press(message)
                    }
                }
            )
        }
    }

    Row(modifier = Modifier.padding(start = 2.dp, top = 2.dp, end = 2.dp)) {
        Box(
            modifier = Modifier
                .padding(start = 2.dp, top = 2.dp, end = 2.dp)
                .pointerInput(Unit, gesture),
            contentAlignment = Alignment.TopStart
        ) {
            Column {
                val content = message.content

                // A topic label appears only when the chat has topics. The message's thread id
                // selects its topic name. If that id is not a key, the entry under 0L is used if
                // there is one; otherwise no label is drawn. The background colour depends on
                // isCurrentUser.
                if (chatTopics.isNotEmpty()) {
                    if (message.messageThreadId in chatTopics.keys) {
                        chatTopics[message.messageThreadId]?.let {
                            TopicInfoCompose(it, if (isCurrentUser) Color(0xFF49617A) else Color(0xFF344350))
                        }
                    } else {
                        chatTopics[0L]?.let {
                            TopicInfoCompose(it, if (isCurrentUser) Color(0xFF49617A) else Color(0xFF344350))
                        }
                    }
                }

                // The caller's modifier is applied here and to the footer row, not to the outer
                // Row or Box that holds the tap handler.
                messageDrawer(
                    onLinkClick = onLinkClick,
                    content = content,
                    stateDownload = stateDownload,
                    stateDownloadDone = stateDownloadDone,
                    textColor = textColor,
                    showUnknownMessageType = showUnknownMessageType,
                    onCall = onCall,
                    modifier = modifier.wrapContentWidth()
                )

                Row(
                    modifier = modifier.padding(top = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = timeText,
                        modifier = Modifier.padding(start = 3.5.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.bodySmall
                    )

                    if (message.isOutgoing) {
                        // The checks run in order: an id at or below the outbox read mark shows
                        // the read icon, otherwise a message no longer being sent shows the sent
                        // icon, and one still being sent shows the sending icon.
                        if (message.id <= lastReadOutboxMessageId.value) {
                            Image(
                                painter = painterResource(id = R.drawable.outgoing_read),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(height = 12.dp, width = 19.4.dp)
                                    .graphicsLayer(alpha = 0.5f)
                                    .padding(start = 3.8.dp)
                            )
                        } else if (message.sendingState == null) {
                            Image(
                                painter = painterResource(id = R.drawable.outgoing),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(height = 11.dp, width = 16.2.dp)
                                    .graphicsLayer(alpha = 0.5f)
                                    .padding(start = 3.5.dp)
                            )
                        } else {
                            Image(
                                painter = painterResource(id = R.drawable.sending),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(height = 12.dp, width = 15.8.dp)
                                    .graphicsLayer(alpha = 0.5f)
                                    .padding(start = 3.5.dp)
                            )
                        }
                    }

                    // weight(1f) takes the row's leftover width, and
                    // wrapContentWidth(Alignment.End) pushes the signature text to the right edge
                    // of that space, after the time and any status icon.
                    signature?.let {
                        Text(
                            text = it,
                            modifier = Modifier
                                .weight(1f)
                                .wrapContentWidth(Alignment.End),
                            color = Color.White,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }
}
