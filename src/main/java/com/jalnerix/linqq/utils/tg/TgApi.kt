/*
 * Owns the TDLib client and the state the screens observe. TDLib calls onUpdate on its own thread.
 * Authorization steps are answered here, and every other update goes to its handler by type.
 * Results land in the MutableState fields that Compose reads and in plain maps. When authorization
 * is ready, the account id is fetched, then waiters are released and both chat lists load page by
 * page. fetchMessages feeds older history into the open chat's list.
 */
package com.jalnerix.linqq.utils.tg

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.jalnerix.linqq.model.Chat
import java.io.File
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import org.brivazo.challegram.voip.BuildConfig
import org.brivazo.challegram.voip.VoIPInstance
import org.drinkless.tdlib.Client
import org.drinkless.tdlib.TdApi

// A chat's messages and read marks, kept while the chat is not open.
class SaveChatMessages(
    val messages: MutableList<TdApi.Message>,
    var lastReadInboxMessageId: Long,
    var lastReadOutboxMessageId: Long
)

/**
 * The app's connection to TDLib. The client's updates go to the handlers in UpdateHandle.kt on the
 * client's own thread.
 */
class TgApi(val context: Context) {
    val authLatch = CountDownLatch(1)
    var authorized = false
    var userId = 0L
    /**
     * ChatsColumn reads this list and sorts each view itself by position order.
     */
    val chatsList: MutableState<List<Chat>> = mutableStateOf(listOf())
    val chatReadList: MutableMap<Long, Int> = ConcurrentHashMap()
    val chatsFoldersList: MutableState<List<TdApi.ChatFolder?>> = mutableStateOf(listOf())
    val mainChatListPosition = mutableStateOf(0)
    val topTitle = mutableStateOf("")
    // The open chat (0 when none) and its messages, newest first
    var saveChatId = 0L
    val saveChatList: MutableState<List<TdApi.Message>> = mutableStateOf(listOf())
    val lastReadInboxMessageId = mutableStateOf(0L)
    val lastReadOutboxMessageId = mutableStateOf(0L)
    val replyMessage: MutableState<TdApi.Message?> = mutableStateOf(null)
    val saveChatMessagesList: MutableMap<Long, SaveChatMessages> = mutableMapOf()
    val saveChatIdList: MutableMap<Long, MutableList<Long>> = mutableMapOf()
    /**
     * Maps a file id to the progress callback of a running download. There is one entry per file
     * id, so a second download of the same file replaces the first one's callback.
     */
    val updateFileCallBackList: MutableMap<Int, (TdApi.File) -> Unit> = ConcurrentHashMap()
    val onPaused = mutableStateOf(false)
    /**
     * This is the same preferences file the settings screen writes.
     */
    val settingsSharedPref: SharedPreferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    var callItem: TdApi.Call? = null
    var voipItem: VoIPInstance? = null
    var incomingCall = true
    // Call screens keyed by the call's user id; onCall gets a pending call that none follows
    val onCallback: MutableMap<Long, (TdApi.Call, String?) -> Unit> = mutableMapOf()
    var onCall: (TdApi.Call) -> Unit = {}

    // Updates wait until client is assigned, as the first may come before create returns
    private val created = CountDownLatch(1)
    val client: Client = Client.create({ onUpdate(it) }, null, null)

    init {
        // The latch is released only after the client field above is set, because property
        // initializers and init blocks run in the order written.
        created.countDown()
    }

    private fun onUpdate(update: TdApi.Object) {
        // This blocks the client thread only for the earliest updates; after init the latch stays
        // at zero.
        created.await()
        when (update) {
            is TdApi.UpdateAuthorizationState -> when (update.authorizationState) {
                is TdApi.AuthorizationStateWaitTdlibParameters -> client.send(TdApi.SetTdlibParameters().apply {
                    // TDLib keeps its databases and downloaded files in two folders under the
                    // app's private files directory. With all three databases enabled, it stores
                    // file, chat and message data on disk.
                    databaseDirectory = File(context.filesDir, "tdlib").absolutePath
                    filesDirectory = File(context.filesDir, "tdlib_files").absolutePath
                    useFileDatabase = true
                    useChatInfoDatabase = true
                    useMessageDatabase = true
                    apiId = BuildConfig.TELEGRAM_API_ID
                    apiHash = BuildConfig.TELEGRAM_API_HASH
                    systemLanguageCode = Locale.getDefault().language
                    deviceModel = android.os.Build.MODEL
                    systemVersion = android.os.Build.VERSION.RELEASE
                    applicationVersion = BuildConfig.VERSION_NAME
                }) {}
                // The account is learned before waiters are released, then the chat lists load
                is TdApi.AuthorizationStateReady -> client.send(TdApi.GetMe()) { me ->
                    if (me is TdApi.User) userId = me.id
                    // If GetMe fails, userId stays 0 but authorization still goes ahead.
                    handleAuthorizationState(update)
                    // The two lists load side by side, each through its own chain of LoadChats
                    // requests.
                    loadChats(TdApi.ChatListMain())
                    loadChats(TdApi.ChatListArchive())
                }
                else -> handleAuthorizationState(update)
            }
            is TdApi.UpdateNewMessage -> handleNewMessage(update)
            is TdApi.UpdateMessageContent -> handleMessageContentUpdate(update)
            is TdApi.UpdateMessageEdited -> handleMessageEdited(update)
            is TdApi.UpdateDeleteMessages -> handleDeleteMessages(update)
            is TdApi.UpdateNewChat -> handleNewChat(update)
            is TdApi.UpdateConnectionState -> handleConnectionUpdate(update)
            is TdApi.UpdateChatReadInbox -> handleChatReadInboxUpdate(update)
            is TdApi.UpdateChatReadOutbox -> handleChatReadOutboxUpdate(update)
            is TdApi.UpdateChatFolders -> handleChatFoldersUpdate(update)
            is TdApi.UpdateChatTitle -> handleChatTitleUpdate(update)
            is TdApi.UpdateUser -> handleUpdateUser(update)
            is TdApi.UpdateChatLastMessage -> handleChatLastMessageUpdate(update)
            is TdApi.UpdateChatPosition -> handleChatPositionUpdate(update)
            is TdApi.UpdateMessageSendSucceeded -> handleMessageSendSucceededUpdate(update)
            is TdApi.UpdateFile -> handleFileUpdate(update)
            is TdApi.UpdateChatPhoto -> handleChatPhotoUpdate(update)
            is TdApi.UpdateChatNotificationSettings -> handleChatNotificationSettingsUpdate(update)
            is TdApi.UpdateChatDraftMessage -> handleChatDraftMessageUpdate(update)
            is TdApi.UpdateCall -> handleCallUpdate(update)
            is TdApi.UpdateNewCallSignalingData -> handleNewCallSignalingDataUpdate(update)
            is TdApi.UpdateNotificationGroup -> handleNotificationGroupUpdate(update)
        }
    }

    // Asks for more chats of the list until TDLib answers that all are loaded
    private fun loadChats(list: TdApi.ChatList) {
        // Each success asks for 100 more chats. Any error ends the chain, so a failed request also
        // stops loading that list until the next ready state.
        client.send(TdApi.LoadChats(list, 100)) { if (it !is TdApi.Error) loadChats(list) }
    }

    // Appends the history older than fromMessageId (0: from the newest) to the open chat's list
    fun fetchMessages(chatId: Long, fromMessageId: Long = 0) {
        // The reply arrives on the client thread. It is dropped if saveChatId no longer names this
        // chat, that is, if the chat was closed or another one opened meanwhile.
        client.send(TdApi.GetChatHistory(chatId, fromMessageId, 0, 50, false)) { result ->
            if (result is TdApi.Messages && chatId == saveChatId) {
                // Messages already shown are removed so that overlapping pages do not duplicate
                // rows. For example, with ids 10 and 9 shown and 9, 8, 7 returned, only 8 and 7
                // are appended, which keeps the newest-first order.
                val shown = saveChatList.value.map { it.id }.toSet()
                val older = result.messages.filter { it.id !in shown }
                // The per-chat id list is created on first use and gets each new id only once.
                val ids = saveChatIdList.getOrPut(chatId) { mutableListOf() }
                older.forEach { if (it.id !in ids) ids.add(it.id) }
                saveChatList.value = saveChatList.value + older
            }
        }
    }

    suspend fun getChat(chatId: Long): TdApi.Chat? = sendRequest(this, TdApi.GetChat(chatId))

    /**
     * This is the same download, but without progress reports.
     */
    fun downloadFile(file: TdApi.File, callback: (Boolean, String?) -> Unit) = downloadFile(this, file, {}, callback)

    fun logOut() {
        // The request is sent without waiting; the outcome arrives later as an authorization state
        // update.
        client.send(TdApi.LogOut()) {}
    }
}
