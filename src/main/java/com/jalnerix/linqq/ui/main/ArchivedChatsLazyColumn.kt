/*
 * Shows the archive page by passing the shared chats to ChatsColumn with the archive list's
 * constructor, so only chats placed in that list appear. The archive spacer and row open the list,
 * and the archive bottom spacer ends it.
 */
package com.jalnerix.linqq.ui.main

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalnerix.linqq.model.Chat
import org.drinkless.tdlib.TdApi

/**
 * The archive page: the chats with a position in ChatListArchive, as ChatLazyColumn lists them.
 */
@Composable
fun ArchivedChatsLazyColumn(
    chats: MutableState<List<Chat>>,
    chatPage: (chat: Chat) -> Unit,
    sharedSearchText: MutableState<String>,
    listState: LazyListState,
    currentUserId: MutableState<Long>,
) {
    ChatsColumn(chats, TdApi.ChatListArchive.CONSTRUCTOR, chatPage, sharedSearchText, listState, currentUserId,
        header = {
            item(content = archiveSpacerBeforeRow)
            item(content = archiveRow)
        },
        footer = archiveSpacerBottom)
}
