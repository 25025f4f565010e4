/*
 * Draws the quoted-message header shown inside a chat bubble when a message replies to another
 * message. The composable keeps three pieces of state: the sender name, the quoted content and the
 * list index of the quoted message. Two launched effects fill them. One works out a name from the
 * reply's origin. The other finds the quoted content, either from the reply itself, from the
 * loaded chatList, or through TDLib lookups, and it can also set the name from the quoted
 * message's sender. The layout only reads these states, and a tap anywhere on the header scrolls
 * listState to the stored index once that index is known.
 */
package com.jalnerix.linqq.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalnerix.linqq.R
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.ui.AutoScrollingText
import com.jalnerix.linqq.utils.tg.createPrivateChat
import com.jalnerix.linqq.utils.tg.getChat
import com.jalnerix.linqq.utils.tg.getMessageById
import com.jalnerix.linqq.utils.tg.getUserName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import org.drinkless.tdlib.TdApi

/**
 * Composes nothing unless the message carries a MessageReplyToMessage. chatList and senderNameMap
 * are shared with the rest of the chat screen: chatList is only read, while senderNameMap gains
 * entries for user ids this header had to look up. The modifier parameter is typed as
 * Modifier.Companion, so every `modifier` used in the body starts from an empty modifier chain and
 * picks up nothing from the caller. The choice of isCurrentUser sets which side of the body the
 * coloured bar is drawn on.
 */
@Composable
fun MessageReplyCompose(
    message: TdApi.Message,
    chatId: Long,
    chatTitle: String,
    isCurrentUser: Boolean,
    listState: LazyListState,
    alignment: Arrangement.Horizontal = Arrangement.End,
    textColor: Color,
    stateDownload: MutableState<Boolean>,
    stateDownloadDone: MutableState<Boolean>,
    showUnknownMessageType: Boolean,
    chatList: MutableState<List<TdApi.Message>>,
    senderNameMap: MutableState<MutableMap<Long, String>>,
    onLinkClick: (String) -> Unit,
    modifier: Modifier.Companion
) {
    // Read once during composition and captured by the effects, which use it to turn string
    // resources into placeholder text.
    val context = LocalContext.current
    // animateScrollToItem is a suspend call, so taps launch it in this composition's context, but
    // not as a child of its scope: the scroll goes on when the header leaves composition.
    val composeScope = rememberCoroutineScope()
    val coroutineScope = remember { CoroutineScope(composeScope.coroutineContext + NonCancellable) }

    // Plain text is saved inline; any other content is kept in MessageCache and saved by its key
    val messageContentSaver = Saver<TdApi.MessageContent, Any>(
        save = { content ->
            if (content is TdApi.MessageText) {
                // Only the raw string is kept, so any formatting entities are lost across a save
                // and restore. Bold or linked text, for example, comes back as plain text.
                mapOf<String, Any>("type" to "MessageText", "text" to content.text.text)
            } else {
                // Non-text content such as media goes into MessageCache, and only the returned key
                // is put into the saved bundle. The restore branch reads that key back as an Int.
                val cacheId = MessageCache.put(content)
                mapOf<String, Any>("type" to "MessageReference", "cache" to cacheId)
            }
        },
        restore = { saved ->
            val map = saved as Map<*, *>
            if (map["type"] == "MessageText") {
                // The text is rebuilt with an empty entity array and null for the two remaining
                // MessageText fields.
                TdApi.MessageText(
                    TdApi.FormattedText((map["text"] as String), emptyArray()), null, null
                )
            } else if (map["type"] == "MessageReference") {
                // If the cache no longer holds the key, the header shows the literal text "error"
                // in place of the quoted content.
                MessageCache.get(map["cache"] as Int)
                    ?: TdApi.MessageText(TdApi.FormattedText("error", emptyArray()), null, null)
            } else {
                // Any saved map whose type tag is not recognised also falls back to the "error"
                // text.
                TdApi.MessageText(TdApi.FormattedText("error", emptyArray()), null, null)
            }
        }
    )

    // A message that is not a reply gets no header at all.
    if (message.replyTo != null) {
        // An empty string means "no name known", and the layout hides the name line in that case.
        // The state survives recreation through rememberSaveable.
        val senderName = rememberSaveable { mutableStateOf("") }
        // Stays at -1 until the quoted message is found in chatList, and every tap handler does
        // nothing while it is -1. The value is not saved, so after recreation it is only set again
        // once the content effect runs.
        val messagePosition = remember { mutableStateOf(-1) }
        // Only replies to messages are drawn. Any other reply kind falls through to the empty else
        // branch and composes nothing.
        when (val reply = message.replyTo) {

            is TdApi.MessageReplyToMessage -> {
                // Starts out as a "loading" text placeholder. After recreation the saver restores
                // whatever content had already been resolved.
                val messageContent = rememberSaveable(stateSaver = messageContentSaver) {
                    mutableStateOf<TdApi.MessageContent>(
                        TdApi.MessageText(
                            TdApi.FormattedText(
                                context.getString(R.string.loading),
                                emptyArray()
                            ), null, null
                        )
                    )
                }
                // Finds the sender name from where the quoted message originally came from. The
                // effect is keyed on reply.chatId, so it runs again only if that id changes. The
                // content effect below may also write senderName, and the write that finishes last
                // is the one shown.
                LaunchedEffect(reply.chatId) {
                    // A reply with no origin skips this effect entirely and leaves the name to the
                    // content effect.
                    if (reply.origin != null) {
                        var originChat: TdApi.Chat? = null
                        when (reply.origin) {

                            is TdApi.MessageOriginChannel -> {
                                // When a channel post has a non-empty author signature, that
                                // signature is used as the name and the chat lookup is skipped.
                                if ((reply.origin as TdApi.MessageOriginChannel).authorSignature != "") {
                                    senderName.value =
                                        (reply.origin as TdApi.MessageOriginChannel).authorSignature
                                    // Returning here skips the originChat check at the end, so the
                                    // signature is not overwritten by a chat title.
                                    return@LaunchedEffect
                                }
                                // If tgApi is null or the lookup returns nothing, originChat
                                // stays null and the name is left unchanged.
                                originChat = TgApiManager.tgApi?.let {
                                    getChat(
                                        it,
                                        (reply.origin as TdApi.MessageOriginChannel).chatId
                                    )
                                }
                            }

                            is TdApi.MessageOriginChat -> {
                                // The same rule applies to a message posted on behalf of a chat: a
                                // non-empty signature wins, and only otherwise is the sender chat
                                // looked up.
                                if ((reply.origin as TdApi.MessageOriginChat).authorSignature != "") {
                                    senderName.value =
                                        (reply.origin as TdApi.MessageOriginChat).authorSignature
                                    return@LaunchedEffect
                                }
                                // Looks up the chat the message was sent on behalf of, using
                                // senderChatId.
                                originChat = TgApiManager.tgApi?.let {
                                    getChat(
                                        it,
                                        (reply.origin as TdApi.MessageOriginChat).senderChatId
                                    )
                                }
                            }

                            is TdApi.MessageOriginHiddenUser -> {
                                // A hidden user has no id to look up, so the given name is used
                                // directly and originChat stays null.
                                senderName.value =
                                    (reply.origin as TdApi.MessageOriginHiddenUser).senderName
                            }

                            is TdApi.MessageOriginUser -> {
                                // For a user origin the private chat with that user is fetched,
                                // and its title is then used as the sender name.
                                originChat = TgApiManager.tgApi?.let {
                                    createPrivateChat(
                                        it,
                                        (reply.origin as TdApi.MessageOriginUser).senderUserId
                                    )
                                }
                            }

                            else -> {}
                        }
                        // Reached by every origin branch that did not return early. A hidden user
                        // leaves originChat null, so its senderName set above is kept.
                        if (originChat != null) {
                            senderName.value = originChat.title
                        }
                    }
                }
                // Resolves what the header shows. The order is: content carried on the reply, then
                // quote text when there is no chat id, then the loaded chatList or a lookup for
                // the current chat, then a lookup in another chat. The effect is keyed on
                // reply.content, so a new content object triggers a new resolve.
                LaunchedEffect(reply.content) {
                    if (reply.content != null) {
                        // Content already attached to the reply is shown as is, with no lookups
                        // and no change to the name.
                        messageContent.value = reply.content!!
                        return@LaunchedEffect
                    } else if (reply.chatId == 0L) {
                        // A chat id of 0 leaves no message to fetch, so only an attached quote can
                        // be shown.
                        if (reply.quote != null) {
                            if (reply.quote!!.text != null) {
                                // Non-empty quote text is shown as plain text. For example, a
                                // quote "see you" appears as unformatted "see you". An empty quote
                                // leaves the loading placeholder in place.
                                if (reply.quote!!.text!!.text != "") {
                                    messageContent.value =
                                        TdApi.MessageText(
                                            TdApi.FormattedText(
                                                reply.quote!!.text!!.text,
                                                emptyArray()
                                            ), null, null
                                        )
                                }
                            }
                            // Stops the effect whether or not the quote had text, so the chat
                            // lookups below never run with a chat id of 0.
                            return@LaunchedEffect
                        } else {
                            // With neither content nor a quote, the header shows the "empty
                            // message" string.
                            messageContent.value =
                                TdApi.MessageText(
                                    TdApi.FormattedText(
                                        context.getString(R.string.empty_message),
                                        emptyArray()
                                    ), null, null
                                )
                            return@LaunchedEffect
                        }
                    }

                    // A reply within the same chat can often be answered from the messages already
                    // loaded, and only then does it get a scroll position.
                    if (reply.chatId == chatId) {
                        // A linear search of chatList by message id. When no message matches, the
                        // result is null and the lookup below is tried.
                        var replyMessage =
                            chatList.value.firstOrNull { it.id == reply.messageId }
                        if (replyMessage != null) {
                            // This index is passed to animateScrollToItem. The chat's LazyColumn
                            // has two items (the join row and the input) before the messages.
                            messagePosition.value =
                                chatList.value.indexOfFirst { it.id == reply.messageId } + 2
                        } else {
                            // Not loaded locally, so the message is fetched by id alone.
                            // messagePosition stays -1 here, so tapping the header does not
                            // scroll.
                            replyMessage = TgApiManager.tgApi?.let {
                                getMessageById(
                                    it,
                                    reply.messageId
                                )
                            }
                        }
                        if (replyMessage != null) {
                            val cachedMessage =
                                chatList.value.firstOrNull { it.id == reply.messageId }
                            if (cachedMessage != null) {
                                messageContent.value = cachedMessage.content
                            }
                            // The final content always comes from replyMessage, whether it was
                            // found in chatList or fetched.
                            messageContent.value = replyMessage.content
                        } else {
                            // With no local copy and no fetch result, the header shows the
                            // "deleted message" string, and the name step is skipped.
                            messageContent.value =
                                TdApi.MessageText(
                                    TdApi.FormattedText(
                                        context.getString(R.string.Deleted_message),
                                        emptyArray()
                                    ), null, null
                                )
                            return@LaunchedEffect
                        }
                        // Sets the name from the quoted message's own sender. This can replace a
                        // name the origin effect wrote earlier.
                        if (replyMessage.senderId != null) {
                            when (replyMessage.senderId) {
                                is TdApi.MessageSenderUser -> {
                                    val userId =
                                        (replyMessage.senderId as TdApi.MessageSenderUser).userId
                                    // senderNameMap is used as a cache of user names shared across
                                    // headers, so a user who was already resolved needs no second
                                    // lookup.
                                    if (senderNameMap.value.containsKey(userId)) {
                                        senderName.value = senderNameMap.value[userId]!!
                                    } else {
                                        // getUserName hands the name back through a callback. The
                                        // callback sets the name and adds it to the shared map in
                                        // place, so later headers for the same user find it at the
                                        // containsKey check.
                                        TgApiManager.tgApi?.let { api ->
                                            getUserName(
                                                api,
                                                userId
                                            ) {
                                                senderName.value = it
                                                senderNameMap.value[userId] = it
                                            }
                                        }
                                    }
                                }

                                is TdApi.MessageSenderChat -> {
                                    // When a chat is the sender and it is not the current chat,
                                    // its title is fetched. When it is the current chat, the
                                    // chatTitle passed in is used without a lookup.
                                    if ((replyMessage.senderId as TdApi.MessageSenderChat).chatId != chatId) {
                                        val chat = TgApiManager.tgApi?.let {
                                            getChat(
                                                it,
                                                (replyMessage.senderId as TdApi.MessageSenderChat).chatId
                                            )
                                        }
                                        if (chat != null) {
                                            senderName.value = chat.title
                                        }
                                    } else {
                                        senderName.value = chatTitle
                                    }
                                }
                            }
                        }
                    } else {
                        // For a reply into another chat, that chat must be reachable before its
                        // message is fetched with both ids. This branch sets only the content, and
                        // any name comes from the origin effect.
                        val chat =
                            TgApiManager.tgApi?.let { getChat(it, reply.chatId) }
                        if (chat != null) {

                            val replyMessage = TgApiManager.tgApi?.let {
                                getMessageById(
                                    it,
                                    reply.messageId,
                                    reply.chatId
                                )
                            }
                            if (replyMessage != null) {
                                // Content found in the other chat is shown. Otherwise the "deleted
                                // message" string is shown, as in the same-chat case.
                                messageContent.value = replyMessage.content
                            } else {
                                messageContent.value =
                                    TdApi.MessageText(
                                        TdApi.FormattedText(
                                            context.getString(R.string.Deleted_message),
                                            emptyArray()
                                        ), null, null
                                    )
                            }
                        } else {

                            // If the other chat cannot be fetched, the header shows the "empty
                            // message" string.
                            messageContent.value =
                                TdApi.MessageText(
                                    TdApi.FormattedText(
                                        context.getString(R.string.empty_message),
                                        emptyArray()
                                    ), null, null
                                )
                            return@LaunchedEffect
                        }
                    }
                }

                // Height of the reply body, used to size the side bar
                val parentHeight = remember {
                    // Holds a pixel height, not dp. It starts at 0, so the side bar has no height
                    // until the body has been measured once.
                    mutableIntStateOf(0)
                }
                // Every nested element repeats this same click handler, so a tap anywhere on the
                // header scrolls. The handler launches on the non-cancellable scope so the
                // animation can finish even if this item scrolls out of composition.
                Box(
                    modifier = modifier
                        .clickable(onClick = {
                            if (messagePosition.value != -1) {
                                coroutineScope.launch {
                                    listState.animateScrollToItem(messagePosition.value)
                                }
                            }

                        }),
                    contentAlignment = Alignment.TopStart
                ) {


                    // For the current user the body comes first and the bar sits on its end side,
                    // with the name and content aligned to the end. For others, the else branch
                    // puts the bar first and aligns them to the start.
                    if (isCurrentUser) {
                        Row(
                            modifier = modifier

                                .clickable(onClick = {
                                    if (messagePosition.value != -1) {
                                        coroutineScope.launch {
                                            listState.animateScrollToItem(messagePosition.value)
                                        }
                                    }

                                })
                                .padding(start = 5.dp, top = 5.dp, end = 5.dp),
                            horizontalArrangement = alignment, verticalAlignment = Alignment.Top
                        ) {

                            // The inner row carries the rounded background and is clipped to the
                            // same 8dp corners, so the square-edged bar is trimmed where it meets
                            // a corner.
                            Row(
                                modifier = modifier
                                    .clickable(onClick = {
                                        if (messagePosition.value != -1) {
                                            coroutineScope.launch {
                                                listState.animateScrollToItem(messagePosition.value)
                                            }
                                        }

                                    })
                                    .background(
                                        color = Color(
                                            color = 0xFF3A4048
                                        ), shape = RoundedCornerShape(8.dp)
                                    )
                                    .clip(RoundedCornerShape(8.dp)),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {

                                Box(
                                    modifier = modifier
                                        .clickable(onClick = {
                                            if (messagePosition.value != -1) {
                                                coroutineScope.launch {
                                                    listState.animateScrollToItem(messagePosition.value)
                                                }
                                            }

                                        })
                                        .weight(1f, false)
                                        .onSizeChanged {
                                            // Each measured height is written to the shared state,
                                            // which makes the bar recompose at the new height. For
                                            // example, a body 96 px tall gives a 32dp bar at
                                            // density 3.
                                            parentHeight.intValue = it.height
                                        },
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // The name line appears only once some path has set a
                                    // non-empty name. Until then the body is padded on all sides,
                                    // because there is no name line to sit above.
                                    if (senderName.value != "") {
                                        Column(
                                            modifier = modifier
                                                .clickable(onClick = {
                                                    if (messagePosition.value != -1) {
                                                        coroutineScope.launch {
                                                            listState.animateScrollToItem(
                                                                messagePosition.value
                                                            )
                                                        }
                                                    }

                                                })
                                                .padding(start = 5.dp, end = 5.dp, bottom = 5.dp),
                                            verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.End
                                        ) {
                                            // The sender name is drawn in bold small type, above
                                            // the quoted content.
                                            AutoScrollingText(
                                                text = senderName.value,
                                                modifier = modifier,
                                                color = Color(color = 0xFF66D3FE),
                                                fontWeight = FontWeight.Bold,
                                                style = MaterialTheme.typography.bodySmall
                                            )
                                            // Draws the resolved content, which can be the loading
                                            // placeholder at first. The two download states are
                                            // handed straight through, so the quoted media shares
                                            // its download flags with the caller.
                                            MessageReplyDrawer(
                                                onLinkClick = onLinkClick,
                                                content = messageContent.value,
                                                stateDownload = stateDownload,
                                                stateDownloadDone = stateDownloadDone,
                                                textColor = textColor,
                                                showUnknownMessageType = showUnknownMessageType
                                            )
                                        }
                                    } else {
                                        Column(
                                            modifier = modifier
                                                .clickable(onClick = {
                                                    if (messagePosition.value != -1) {
                                                        coroutineScope.launch {
                                                            listState.animateScrollToItem(
                                                                messagePosition.value
                                                            )
                                                        }
                                                    }

                                                })
                                                .padding(5.dp),
                                            verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.End
                                        ) {
                                            MessageReplyDrawer(
                                                onLinkClick = onLinkClick,
                                                content = messageContent.value,
                                                stateDownload = stateDownload,
                                                stateDownloadDone = stateDownloadDone,
                                                textColor = textColor,
                                                showUnknownMessageType = showUnknownMessageType
                                            )
                                        }
                                    }
                                }
                                // The bar has a fixed 8dp width. Its height comes from the Spacer
                                // inside it, which reads parentHeight.
                                Box(
                                    modifier = modifier
                                        .clickable(onClick = {
                                            if (messagePosition.value != -1) {
                                                coroutineScope.launch {
                                                    listState.animateScrollToItem(messagePosition.value)
                                                }
                                            }

                                        })
                                        .background(color = Color(color = 0xFF397DBC))
                                        .width(8.dp),
                                    contentAlignment = Alignment.TopStart

                                ) {
                                    // The body's pixel height, turned into dp at the screen's
                                    // density, so the bar is as tall as the body.
                                    Spacer(
                                        modifier = modifier
                                            .height(with(LocalDensity.current) { parentHeight.intValue.toDp() })
                                    )
                                }

                            }


                        }


                    } else {
                        // This is the layout for messages from other users: the bar first, then
                        // the body. The click handlers, background and clipping are the same as in
                        // the branch above.
                        Row(
                            modifier = modifier

                                .clickable(onClick = {
                                    if (messagePosition.value != -1) {
                                        coroutineScope.launch {
                                            listState.animateScrollToItem(messagePosition.value)
                                        }
                                    }

                                })
                                .padding(start = 5.dp, top = 5.dp, end = 5.dp),
                            horizontalArrangement = alignment, verticalAlignment = Alignment.Top
                        ) {

                            Row(
                                modifier = modifier
                                    .clickable(onClick = {
                                        if (messagePosition.value != -1) {
                                            coroutineScope.launch {
                                                listState.animateScrollToItem(messagePosition.value)
                                            }
                                        }

                                    })
                                    .background(
                                        color = Color(
                                            color = 0xFF3A4048
                                        ), shape = RoundedCornerShape(8.dp)
                                    )
                                    .clip(RoundedCornerShape(8.dp)),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {

                                // The bar sits on the start side here, and its height still comes
                                // from parentHeight, which is measured on the body that follows.
                                Box(
                                    modifier = modifier
                                        .clickable(onClick = {
                                            if (messagePosition.value != -1) {
                                                coroutineScope.launch {
                                                    listState.animateScrollToItem(
                                                        messagePosition.value
                                                    )
                                                }
                                            }

                                        })
                                        .background(color = Color(color = 0xFF397DBC))
                                        .width(8.dp),
                                    contentAlignment = Alignment.TopStart

                                ) {
                                    Spacer(
                                        modifier = modifier
                                            .height(with(LocalDensity.current) { parentHeight.intValue.toDp() })
                                    )
                                }
                                // Unlike the current-user body, this Box has no weight, so it
                                // takes its natural width. It still reports its height so the bar
                                // on its start side can match it.
                                Box(
                                    modifier = modifier
                                        .clickable(onClick = {
                                            if (messagePosition.value != -1) {
                                                coroutineScope.launch {
                                                    listState.animateScrollToItem(
                                                        messagePosition.value
                                                    )
                                                }
                                            }

                                        })
                                        .onSizeChanged {
                                            parentHeight.intValue = it.height
                                        },
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // The same rule applies: the name line shows only when a name
                                    // is known, and otherwise the content alone gets 5dp padding
                                    // on every side.
                                    if (senderName.value != "") {
                                        Column(
                                            modifier = modifier
                                                .clickable(onClick = {
                                                    if (messagePosition.value != -1) {
                                                        coroutineScope.launch {
                                                            listState.animateScrollToItem(
                                                                messagePosition.value
                                                            )
                                                        }
                                                    }

                                                })
                                                .padding(start = 5.dp, end = 5.dp, bottom = 5.dp),
                                            verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            AutoScrollingText(
                                                text = senderName.value,
                                                modifier = modifier,
                                                color = Color(color = 0xFF66D3FE),
                                                fontWeight = FontWeight.Bold,
                                                style = MaterialTheme.typography.bodySmall
                                            )
                                            MessageReplyDrawer(
                                                onLinkClick = onLinkClick,
                                                content = messageContent.value,
                                                stateDownload = stateDownload,
                                                stateDownloadDone = stateDownloadDone,
                                                textColor = textColor,
                                                showUnknownMessageType = showUnknownMessageType
                                            )
                                        }
                                    } else {
                                        // Holds a single child, so a Box aligned to the top start
                                        // is used here in place of a Column.
                                        Box(
                                            modifier = modifier
                                                .clickable(onClick = {
                                                    if (messagePosition.value != -1) {
                                                        coroutineScope.launch {
                                                            listState.animateScrollToItem(
                                                                messagePosition.value
                                                            )
                                                        }
                                                    }

                                                })
                                                .padding(5.dp),
                                            contentAlignment = Alignment.TopStart
                                        ) {
                                            // The same content drawing is used as in the other
                                            // branches, so both sides of the conversation render
                                            // quoted content the same way.
                                            MessageReplyDrawer(
                                                onLinkClick = onLinkClick,
                                                content = messageContent.value,
                                                stateDownload = stateDownload,
                                                stateDownloadDone = stateDownloadDone,
                                                textColor = textColor,
                                                showUnknownMessageType = showUnknownMessageType
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
