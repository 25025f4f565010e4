/*
 * Shows one chat of the TdApi client as a scrolling message list with an input field, a join
 * button and a long-press menu. The activity loads the chat and, for a forum, its topic names,
 * then swaps its splash content for SplashChatScreen. That composable is bound to tgApi's shared
 * message list and read-mark states, so updates pushed into tgApi redraw it. onResume and onPause
 * hand the chat to and from tgApi's cache, so only the chat in front is tgApi's open chat.
 * Scrolling near the oldest loaded message asks tgApi for older history.
 */
package com.jalnerix.linqq.ui.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.wear.compose.material.dialog.Alert
import androidx.wear.compose.material.dialog.Dialog
import androidx.wear.compose.foundation.pager.rememberPagerState
import androidx.wear.compose.material3.ButtonDefaults
import androidx.wear.compose.material3.Button
import androidx.wear.compose.material3.ScrollIndicator
import androidx.wear.compose.material3.Text

import com.jalnerix.linqq.BaseActivity
import com.jalnerix.linqq.R
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.ViewActivity
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.model.tgFile
import com.jalnerix.linqq.ui.AutoScrollingText
import com.jalnerix.linqq.ui.ChatInfoScreen
import com.jalnerix.linqq.ui.SplashLoadingScreen
import com.jalnerix.linqq.ui.theme.LinqqTheme
import com.jalnerix.linqq.ui.verticalRotaryScroll
import com.jalnerix.linqq.utils.tg.SaveChatMessages
import com.jalnerix.linqq.utils.tg.TgApi
import com.jalnerix.linqq.utils.tg.createCall
import com.jalnerix.linqq.utils.tg.getChat
import com.jalnerix.linqq.utils.tg.getSupergroup
import com.jalnerix.linqq.utils.tg.getUserFullName
import com.jalnerix.linqq.utils.tg.joinChat
import com.jalnerix.linqq.utils.tg.sendRequest
import com.jalnerix.linqq.utils.utilities
import kotlinx.coroutines.launch

import org.drinkless.tdlib.TdApi

/**
 * Shows one chat, passed in as the "chat" parcelable extra. While it is in front its chat is
 * tgApi's open chat; when it leaves, the messages and read marks go to tgApi's cached chats.
 */
class ChatScreen : BaseActivity() {
    /**
     * Set once in onCreate from the intent extra; open, onPause and press all read its id.
     */
    private lateinit var chat: Chat
    /**
     * Stays null until the coroutine in onCreate has loaded the chat. onResume treats null as "not
     * loaded yet", and open dereferences it with !! when the cache has nothing for this chat.
     */
    private var chatObject: TdApi.Chat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a "chat" extra the activity finishes and returns before anything else runs.
        chat = intent.getParcelableExtra<Chat>("chat") ?: run {
            finish()
            return
        }
        // A missing client throws here, before any UI is set.
        val tgApi = TgApiManager.tgApi!!
        // The splash stays up until the chat object arrives and setContent replaces it below.
        setContent {
            LinqqTheme {
                SplashLoadingScreen()
            }
        }
        lifecycleScope.launch {
            // A chat that cannot be fetched closes the screen.
            val chatObject = tgApi.getChat(chat.id) ?: return@launch finish()
            // Topic names by message thread id, for a forum only
            val type = chatObject.type
            val chatTopics =
                if (type is TdApi.ChatTypeSupergroup && getSupergroup(tgApi, type.supergroupId)?.isForum == true) {
                    // An empty query with zero offsets asks for the first page of topics, and the
                    // last argument caps it at 100, so threads beyond that have no name in the
                    // map. A null answer gives an empty map.
                    sendRequest(tgApi, TdApi.GetForumTopics(chat.id, "", 0, 0, 0, 100))?.topics
                        ?.associate { it.info.messageThreadId to it.info.name } ?: emptyMap()
                } else {
                    emptyMap()
                }
            // Stored before open is called, because open reads it when nothing is cached.
            this@ChatScreen.chatObject = chatObject
            // onResume may already have run while chatObject was still null and skipped open, so
            // the chat is opened here. If the activity is not resumed yet, onResume will open it
            // later.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) open(tgApi)
            setContent {
                LinqqTheme {
                    SplashChatScreen(
                        chatTitle = chatObject.title,
                        chatList = tgApi.saveChatList,
                        chatId = chat.id,
                        goToChat = {
                            startActivity(Intent(this@ChatScreen, ChatScreen::class.java).putExtra("chat", it))
                        },
                        press = { press(tgApi, it) },
                        chatObject = chatObject,
                        lastReadOutboxMessageId = tgApi.lastReadOutboxMessageId,
                        lastReadInboxMessageId = tgApi.lastReadInboxMessageId,
                        inputText = remember { mutableStateOf("") },
                        onLinkClick = { utilities.urlHandle(it, this@ChatScreen) },
                        chatTitleClick = {
                            startActivity(Intent(this@ChatScreen, ChatInfoScreen::class.java).putExtra("chat", chat))
                        },
                        chatTopics = chatTopics,
                        onCall = { createCall(tgApi, chat.id) },
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On a return from another screen this reopens the chat, normally from the cache that
        // onPause filled.
        TgApiManager.tgApi?.let { if (chatObject != null) open(it) }
    }

    override fun onPause() {
        super.onPause()
        val tgApi = TgApiManager.tgApi ?: return
        // Nothing is saved if this chat was never opened or another chat already took the open
        // slot.
        if (tgApi.saveChatId != chat.id) return
        // The cache keeps the oldest message first, as UpdateHandle.kt appends new ones
        tgApi.saveChatMessagesList[chat.id] = SaveChatMessages(
            tgApi.saveChatList.value.reversed().toMutableList(),
            tgApi.lastReadInboxMessageId.value,
            tgApi.lastReadOutboxMessageId.value
        )
        // Zero marks that no chat is open, so the next open call for this chat does not return
        // early.
        tgApi.saveChatId = 0
    }

    // Makes this chat the open one: from the cache when it was open before, else from its history
    private fun open(tgApi: TgApi) {
        // Already open, so the live list and read marks are kept as they are.
        if (tgApi.saveChatId == chat.id) return
        // Removing the entry means the cache holds only chats that are not open.
        val saved = tgApi.saveChatMessagesList.remove(chat.id)
        tgApi.saveChatId = chat.id
        // Back to newest first, the order the reversed list and the history paging expect.
        tgApi.saveChatList.value = saved?.messages?.reversed() ?: emptyList()
        tgApi.lastReadInboxMessageId.value = saved?.lastReadInboxMessageId ?: chatObject!!.lastReadInboxMessageId
        tgApi.lastReadOutboxMessageId.value = saved?.lastReadOutboxMessageId ?: chatObject!!.lastReadOutboxMessageId
        // History is fetched only when there was no cache to restore.
        if (saved == null) tgApi.fetchMessages(chat.id)
    }

    // A photo, video, GIF or sticker opens in the viewer once its file is downloaded
    private fun press(tgApi: TgApi, message: TdApi.Message) {
        // For a photo the largest size by pixel area is used. For example, 320×320 beats 800×200,
        // and an empty size list gives null. Any other content returns without doing anything.
        val file = when (val content = message.content) {
            is TdApi.MessagePhoto -> content.photo.sizes.maxByOrNull { it.width * it.height }?.photo
            is TdApi.MessageVideo -> content.video.video
            is TdApi.MessageAnimation -> content.animation.animation
            is TdApi.MessageSticker -> content.sticker.sticker
            else -> null
        } ?: return
        // Nothing opens if the download fails or gives no path. On success the viewer start is
        // posted to the UI thread.
        tgApi.downloadFile(file) { success, path ->
            if (success && path != null) runOnUiThread {
                startActivity(Intent(this, ViewActivity::class.java).putExtra("file", tgFile(file.id, path, true)))
            }
        }
    }
}

/**
 * Gives the Kotlin class's simple name, such as MessagePhoto, or "Unknown" when the class has
 * none.
 */
fun getMessageContentTypeName(messageContent: TdApi.MessageContent): String {
    return messageContent::class.simpleName ?: "Unknown"
}

/**
 * Puts the text on the system clipboard as a plain-text clip, replacing whatever was there.
 */
fun copyText(text: String, context: Context) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("Copied Text", text)
    clipboard.setPrimaryClip(clip)
}

/**
 * Renders the chat UI. Messages come from chatList, which is newest first, and ids, reply state
 * and callbacks come from the activity. It keeps local state for the long-press dialog, the
 * sender-name cache and the planned reply label.
 */
@Composable
fun SplashChatScreen(
    chatTitle: String,
    chatList: MutableState<List<TdApi.Message>>,
    chatId: Long,
    goToChat: (Chat) -> Unit,
    press: (TdApi.Message) -> Unit,
    chatObject: TdApi.Chat,
    lastReadOutboxMessageId: MutableState<Long>,
    lastReadInboxMessageId: MutableState<Long>,
    inputText: MutableState<String>,
    listState: LazyListState = rememberLazyListState(),
    onLinkClick: (String) -> Unit,
    chatTitleClick: () -> Unit,
    chatTopics: Map<Long, String>,
    onCall: () -> Unit,
) {
    val context = LocalContext.current
    val isLongPressed = remember { mutableStateOf(false) }
    // An empty placeholder until a long press stores the real message.
    val selectMessage = remember { mutableStateOf(TdApi.Message()) }
    /// Map<UserID, FullName>
    val senderNameMap = remember { mutableStateOf(mutableMapOf<Long, String>()) }
    val pagerState = rememberPagerState(pageCount = { 2 })
    // A chat with no list positions is treated as not joined and gets the JOIN button. The flag is
    // remembered without a key, so it changes only through the button.
    var notJoin by remember {
        mutableStateOf(
            chatObject.positions.isEmpty()
        )
    }
    // Starts from the reply already planned in tgApi. The dialog's Reply button updates it
    // afterwards.
    val planReplyMessage = remember {
        mutableStateOf(TgApiManager.tgApi!!.replyMessage.value)
    }
    var planReplyMessageSenderName by rememberSaveable { mutableStateOf("") }
    val scrollState = rememberScrollState()

    val sharedPreferences = context.getSharedPreferences(
        "app_settings",
        Context.MODE_PRIVATE
    )

    // Read from preferences on each recomposition and passed to every item.
    val showUnknownMessageType = sharedPreferences.getBoolean(
        "show_unknown_message_type",
        false
    )


    // Rebuilds the reply label whenever the planned reply changes, as "sender" or "sender ->
    // origin chat". For example, a reply to a user's message that came from chat Y gives "Alice ->
    // Y".
    LaunchedEffect(planReplyMessage.value) {
        if (planReplyMessage.value != null) {
            val message = planReplyMessage.value!!
            if (message.senderId is TdApi.MessageSenderUser) {
                if (senderNameMap.value.containsKey((message.senderId as TdApi.MessageSenderUser).userId)) {
                    planReplyMessageSenderName =
                        senderNameMap.value[(message.senderId as TdApi.MessageSenderUser).userId]!!
                } else {
                    // The name goes before any origin suffix already appended below
                    planReplyMessageSenderName = ""
                    TgApiManager.tgApi?.getUserFullName(
                        (message.senderId as TdApi.MessageSenderUser).userId,
                        {
                            // The name arrives in a callback, possibly after the suffix was
                            // appended, so it is prefixed rather than assigned.
                            planReplyMessageSenderName = it + planReplyMessageSenderName
                            senderNameMap.value[(message.senderId as TdApi.MessageSenderUser).userId] =
                                it
                        }
                    )
                }
                // No origin suffix is added for a message from this chat, or from the private chat
                // whose id equals the sender's user id.
                if (message.chatId == chatId || message.chatId == (message.senderId as TdApi.MessageSenderUser).userId) return@LaunchedEffect
                val replyChat = TgApiManager.tgApi?.getChat(message.chatId)
                // getChat returning null would throw here through !!.
                planReplyMessageSenderName += " -> " + replyChat!!.title
            } else if (message.senderId is TdApi.MessageSenderChat) {
                if ((message.senderId as TdApi.MessageSenderChat).chatId == chatId) {
                    // A message sent as this chat itself is labelled with this chat's title, with
                    // no lookup.
                    planReplyMessageSenderName = chatTitle
                } else {
                    val planReplyChat = TgApiManager.tgApi?.getChat(
                        (message.senderId as TdApi.MessageSenderChat).chatId
                    )
                    planReplyMessageSenderName = planReplyChat!!.title
                }
                if (message.chatId == chatId || message.chatId == (message.senderId as TdApi.MessageSenderChat).chatId) return@LaunchedEffect
                val replyChat = TgApiManager.tgApi?.getChat(message.chatId)
                planReplyMessageSenderName += " -> " + replyChat!!.title
            }
        }
    }
    LaunchedEffect(listState) {
        snapshotFlow {
            // With reverseLayout the last visible item is the topmost one, which is the oldest
            // message on screen.
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        }.collect { index ->
            // When the oldest loaded message comes into view, ask for older history
            if (chatList.value.isNotEmpty() && index >= chatList.value.size) {
                // Requests history older than the oldest loaded message, which is last in the
                // newest-first list.
                TgApiManager.tgApi?.fetchMessages(chatId, chatList.value.last().id)
            }
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .padding(48.dp, 8.dp, 48.dp, 0.dp)
                    .clickable {
                        chatTitleClick()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                AutoScrollingText(
                    text = chatTitle,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            // Because reverseLayout is true, the first items sit at the bottom: the join row and
            // the input are lowest, and the newest messages are just above them.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp, 8.dp, 8.dp, 0.dp)
                    .verticalRotaryScroll(
                        listState = listState,
                        true,
                        pagerState = pagerState,
                        0
                    )
                    .weight(1f),
                state = listState,
                reverseLayout = true,
                verticalArrangement = Arrangement.Top
            ) {
                item {
                    // Pressing the button hides it at once. The join callback is empty, so the
                    // result is not awaited.
                    if (notJoin) {
                        Spacer(modifier = Modifier.height(16.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 28.dp),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Button(
                                onClick = {
                                    TgApiManager.tgApi?.joinChat(
                                        chatId,
                                        callback = {}
                                    )
                                    notJoin = false
                                },
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFF2979FF),
                                )
                            ) {
                                Text(text = "JOIN")
                            }
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                    } else {
                        // Joined chats get only a small gap below the input.
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        MessageInput(chatId = chatId, listState)
                    }
                }
                itemsIndexed(
                    chatList.value,
                    key = { _, message -> "${message.id}-${message.date}-${message.editDate}" }
                ) { index, message ->
                    ChatScreenItem(
                        index = index,
                        message = message,
                        listState = listState,
                        chatId = chatId,
                        chatList = chatList,
                        chatTitle = chatTitle,
                        showUnknownMessageType = showUnknownMessageType,
                        selectMessage = selectMessage,
                        isLongPressed = isLongPressed,
                        senderNameMap = senderNameMap,
                        lastReadOutboxMessageId = lastReadOutboxMessageId,
                        lastReadInboxMessageId = lastReadInboxMessageId,
                        press = press,
                        onLinkClick = onLinkClick,
                        goToChat = goToChat,
                        chatTopics = chatTopics,
                        onCall = onCall,
                    )
                }
            }
        }
        // A button overlaid at the bottom-right corner, drawn above the list.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .offset((-25).dp, (-25).dp),
            contentAlignment = Alignment.TopStart
        ) {
            MessageBottomDown(listState, chatId)
        }
    }
    // A separate full-size layer, so the indicator sits over the list at the centre-right.
    // reverseDirection matches the reversed layout.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        ScrollIndicator(
            state = listState,
            modifier = Modifier.align(Alignment.CenterEnd),
            reverseDirection = true
        )
    }
    // The long-pressed message's menu. Reply makes the next message sent answer it.
    Dialog(
        showDialog = isLongPressed.value,
        onDismissRequest = { isLongPressed.value = false }
    ) {
        Alert(title = { }) {
            item {
                // Sets the reply both in tgApi and in planReplyMessage. The local copy restarts
                // the label effect above.
                Button(onClick = {
                    TgApiManager.tgApi?.replyMessage?.value = selectMessage.value
                    planReplyMessage.value = selectMessage.value
                    isLongPressed.value = false
                }) {
                    Text(stringResource(R.string.Reply))
                }
            }
            (selectMessage.value.content as? TdApi.MessageText)?.let { content ->
                item {
                    Button(onClick = {
                        copyText(content.text.text, context)
                        isLongPressed.value = false
                    }) {
                        Text(stringResource(android.R.string.copy))
                    }
                }
            }
        }
    }
}
