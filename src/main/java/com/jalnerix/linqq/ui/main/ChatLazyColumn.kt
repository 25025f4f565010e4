/*
 * Draws the chat lists of the main screen. ChatLazyColumn picks the main list and adds a title
 * and, while TgApi reports one, the connection text. ChatsColumn filters, sorts and searches the
 * shared chats and lays them out with a search field between the caller's header and footer.
 * SearchField writes into the shared search text, so each keystroke recomputes the shown rows on
 * the next composition. ChatRow draws each chat and reports taps to the caller.
 */
package com.jalnerix.linqq.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material3.Icon
import androidx.wear.compose.material3.Text
import com.jalnerix.linqq.R
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.ui.ComposableSingletonsComponentsKt
import com.jalnerix.linqq.ui.ThumbnailChatPhoto
import com.jalnerix.linqq.utils.utilities
import org.drinkless.tdlib.TdApi

/**
 * The main chat list: the chats with a position in ChatListMain, under the connection text while
 * there is one.
 */
@Composable
fun ChatLazyColumn(
    chats: MutableState<List<Chat>>,
    chatPage: (chat: Chat) -> Unit,
    sharedSearchText: MutableState<String>,
    listState: LazyListState,
    currentUserId: MutableState<Long>,
) {
    // This is read during composition from a MutableState, so a change of the text redraws the
    // list. With no TgApi yet the text is empty and no line is added.
    val topTitle = TgApiManager.tgApi?.topTitle?.value ?: ""
    ChatsColumn(chats, TdApi.ChatListMain.CONSTRUCTOR, chatPage, sharedSearchText, listState, currentUserId,
        header = {
            item(content = chatsTitleSpacer)
            item(content = chatsTitleRow)
            if (topTitle.isNotEmpty())
                item { Text(topTitle, color = Color.Gray, fontSize = 12.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth()) }
        },
        footer = ComposableSingletonsComponentsKt.chatsSpacerBottom)
}

/**
 * Chats that have a position in the list [listConstructor], in TDLib's order (the highest order
 * first), whose title contains the search text.
 */
@Composable
internal fun ChatsColumn(
    chats: MutableState<List<Chat>>,
    listConstructor: Int,
    chatPage: (chat: Chat) -> Unit,
    sharedSearchText: MutableState<String>,
    listState: LazyListState,
    currentUserId: MutableState<Long>,
    header: LazyListScope.() -> Unit,
    footer: @Composable LazyItemScope.() -> Unit,
) {
    // A chat is kept only if it has a position in this list with a nonzero order; the kept chats
    // are sorted by that order and then filtered by title. For example orders A=5, B=9, C=0 give B
    // then A, with C left out. An empty search text keeps every title, since every string contains
    // the empty one.
    val shown = chats.value
        .mapNotNull { chat -> chat.positions.firstOrNull { it.list.constructor == listConstructor && it.order != 0L }?.let { chat to it.order } }
        .sortedByDescending { it.second }
        .map { it.first }
        .filter { it.title.contains(sharedSearchText.value, ignoreCase = true) }
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp),
        state = listState,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Items come in this order: the caller's header, the search field, a gap, the chats, the
        // footer. The search field scrolls with the list.
        header()
        item { SearchField(sharedSearchText) }
        item(content = gapAfterHeader)
        // Chat ids are the item keys, so each id may appear only once, because LazyColumn throws
        // on a duplicate key. The keys keep each row's state with its chat when the order changes.
        // The chat whose id equals the current user id is titled with the Saved Messages string.
        items(shown, key = { it.id }) { chat ->
            ChatRow(chat, if (chat.id == currentUserId.value) stringResource(R.string.Saved_Messages) else chat.title) { chatPage(chat) }
        }
        item(content = footer)
    }
}

@Composable
private fun SearchField(text: MutableState<String>) {
    // The field is single-line and bound to the shared text. Each keystroke replaces the state's
    // value, which recomposes ChatsColumn with the new filter.
    BasicTextField(
        value = text.value,
        onValueChange = { text.value = it },
        singleLine = true,
        textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
        cursorBrush = SolidColor(Color.White),
        modifier = Modifier.fillMaxWidth().background(Color(0xFF202124), RoundedCornerShape(20.dp)).padding(horizontal = 12.dp, vertical = 8.dp),
        decorationBox = { inner ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(painter = painterResource(R.drawable.search), contentDescription = null, tint = Color.Gray, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(6.dp))
                Box(Modifier.weight(1f)) {
                    // The hint sits under the input in the same Box and is shown only while the
                    // text is empty.
                    if (text.value.isEmpty()) Text(stringResource(R.string.search), color = Color.Gray, fontSize = 14.sp)
                    inner()
                }
                if (text.value.isNotEmpty())
                    // The clear button exists only while there is text. A tap empties the shared
                    // text, which shows every chat again.
                    Box(Modifier.size(18.dp).clickable { text.value = "" }, content = ComposableSingletonsComponentsKt.closeIcon)
            }
        }
    )
}

/**
 * One chat: its photo or initial, title and last message's time, last message and unread count.
 */
@Composable
private fun ChatRow(chat: Chat, title: String, onClick: () -> Unit) {
    // The first padding spaces the rows apart. The last one, applied after the background and
    // clickable, pads the content inside the rounded tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp)
            .background(Color(0xFF202124), RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier.size(40.dp).background(Color(0xFF2196F3), CircleShape), contentAlignment = Alignment.Center) {
            val photo = chat.chatPhoto
            // A chat with a photo shows its thumbnail at size 40. Without one it shows the title's
            // first character on the blue circle, or nothing if the title is empty.
            if (photo != null) ThumbnailChatPhoto(photo, 40, title)
            else Text(title.take(1), color = Color.White, fontSize = 18.sp)
        }
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(title, color = Color.White, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                // A time of 0 means there is no last message time, so the label is left out.
                if (chat.lastMessageTime != 0) Text(utilities.formatTimestampToTime(chat.lastMessageTime), color = Color.Gray, fontSize = 10.sp)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With no last message an empty string is drawn, so the second line is still laid
                // out.
                Text(chat.lastMessage ?: AnnotatedString(""), color = Color.LightGray, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                // The badge appears only for a positive unread count.
                if (chat.unreadCount > 0)
                    Text(chat.unreadCount.toString(), color = Color.White, fontSize = 10.sp,
                        modifier = Modifier.background(Color(0xFF2196F3), CircleShape).padding(horizontal = 6.dp, vertical = 1.dp))
            }
        }
    }
}
