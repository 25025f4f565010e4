/*
 * Holds the request helpers around TgApi's client. sendRequest turns a TDLib callback into a
 * suspend call that returns the result, or null on error, and the get functions are thin wrappers
 * on it. The callback variants send directly and answer on the client thread. The rest builds
 * outgoing messages, tracks downloads through TgApi's file callback map, copies messages, decodes
 * bitmaps, and renders message or push content as one line of text.
 */
package com.jalnerix.linqq.utils.tg

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.jalnerix.linqq.R
import java.lang.reflect.Modifier
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.drinkless.tdlib.TdApi

// Sends a function and waits for its result; an error gives null
@Suppress("UNCHECKED_CAST")
suspend fun <R : TdApi.Object> sendRequest(api: TgApi, function: TdApi.Function<R>): R? =
    suspendCancellableCoroutine { cont ->
        api.client.send(function) { result -> cont.resume(if (result is TdApi.Error) null else result as R) }
    }

suspend fun getChat(api: TgApi, chatId: Long) = sendRequest(api, TdApi.GetChat(chatId))

suspend fun getUser(api: TgApi, userId: Long) = sendRequest(api, TdApi.GetUser(userId))

suspend fun getUserFullInfo(api: TgApi, userId: Long) = sendRequest(api, TdApi.GetUserFullInfo(userId))

suspend fun getBasicGroup(api: TgApi, basicGroupId: Long) = sendRequest(api, TdApi.GetBasicGroup(basicGroupId))

suspend fun getBasicGroupFullInfo(api: TgApi, basicGroupId: Long) =
    sendRequest(api, TdApi.GetBasicGroupFullInfo(basicGroupId))

suspend fun getSupergroup(api: TgApi, supergroupId: Long) = sendRequest(api, TdApi.GetSupergroup(supergroupId))

suspend fun getSupergroupFullInfo(api: TgApi, supergroupId: Long) =
    sendRequest(api, TdApi.GetSupergroupFullInfo(supergroupId))

suspend fun createPrivateChat(api: TgApi, userId: Long) = sendRequest(api, TdApi.CreatePrivateChat(userId, false))

// A message of the open chat unless another chat is given
suspend fun getMessageById(api: TgApi, messageId: Long, chatId: Long = api.saveChatId) =
    sendRequest(api, TdApi.GetMessage(chatId, messageId))

suspend fun foldersInfo(api: TgApi, chatFolderInfo: TdApi.ChatFolderInfo) =
    sendRequest(api, TdApi.GetChatFolder(chatFolderInfo.id))

// "first last" of a user, given to the callback on the client's thread
fun TgApi.getUserFullName(userId: Long, callback: (String) -> Unit) {
    // The callback runs only for a User reply, so an error leaves it uncalled. trim drops the
    // extra space when a name part is empty; for example "Ann " becomes "Ann".
    client.send(TdApi.GetUser(userId)) { if (it is TdApi.User) callback("${it.firstName} ${it.lastName}".trim()) }
}

fun getUserName(api: TgApi, userId: Long, callback: (String) -> Unit) = api.getUserFullName(userId, callback)

fun TgApi.joinChat(chatId: Long, callback: (TdApi.Object) -> Unit) {
    // The callback receives TDLib's raw reply, either an Ok result or an Error.
    client.send(TdApi.JoinChat(chatId)) { callback(it) }
}

// Sends to the chat, as a reply to replyMessage when one is set, which it then clears
fun TgApi.sendMessage(chatId: Long, content: TdApi.InputMessageContent) {
    // The reply target is read and cleared before sending, so the next message is not a reply
    // unless a target is chosen again.
    val replyTo = replyMessage.value?.let { TdApi.InputMessageReplyToMessage().apply { messageId = it.id } }
    replyMessage.value = null
    // Thread 0 sends outside any topic, and null options and markup leave TDLib's defaults.
    client.send(TdApi.SendMessage(chatId, 0, replyTo, null, null, content)) {}
}

fun TgApi.sendVoiceMessage(chatId: Long, path: String, seconds: Int) =
    sendMessage(chatId, TdApi.InputMessageVoiceNote().apply {
        voiceNote = TdApi.InputFileLocal(path)
        duration = seconds
        // An empty waveform sends the voice note without a waveform.
        waveform = ByteArray(0)
    })

/**
 * Downloads a file. onProgress gets each partial update, onComplete runs once with success and
 * the local path.
 */
fun downloadFile(api: TgApi, file: TdApi.File, onProgress: (TdApi.File) -> Unit, onComplete: (Boolean, String?) -> Unit) {
    // done makes onComplete run only once, whichever of the update or the request's reply reports
    // completion first.
    var done = false
    // progress is lateinit because finish removes progress and progress calls finish, so one of
    // them must be declared before it is assigned.
    lateinit var progress: (TdApi.File) -> Unit
    val finish = { success: Boolean, path: String? ->
        if (!done) {
            done = true
            // The two-argument remove drops the entry only if it is still this download's
            // callback. A newer download of the same file stays registered.
            api.updateFileCallBackList.remove(file.id, progress)
            onComplete(success, path)
        }
    }
    progress = { if (it.local.isDownloadingCompleted) finish(true, it.local.path) else onProgress(it) }
    api.updateFileCallBackList[file.id] = progress
    // Priority 1 with offset and limit 0 asks for the whole file, synchronously, so the reply
    // normally comes when the download ends. A reply that is not a File counts as a failure.
    api.client.send(TdApi.DownloadFile(file.id, 1, 0, 0, true)) {
        if (it !is TdApi.File) finish(false, null) else if (it.local.isDownloadingCompleted) finish(true, it.local.path)
    }
}

// The same message with another edit date, as a new object so that the list sees the change
fun TdApi.Message.copy(editDate: Int = this.editDate): TdApi.Message = TdApi.Message().also { m ->
    TdApi.Message::class.java.fields.filter { !Modifier.isStatic(it.modifiers) }.forEach { it.set(m, it.get(this)) }
    m.editDate = editDate
}

fun loadBitmapFromUri(contentResolver: ContentResolver, uri: Uri): Bitmap? = try {
    // Returns null when the provider gives no stream, when decoding fails, or when opening or
    // reading throws.
    contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
} catch (e: Exception) {
    null
}

/**
 * The chat list's one-line text of a message: its text, or the name of its media in blue with the
 * caption after it.
 */
fun TgApi.handleAllMessages(message: TdApi.Message? = null, content: TdApi.MessageContent? = message?.content): AnnotatedString {
    fun media(name: Int, caption: TdApi.FormattedText? = null) = buildAnnotatedString {
        // The media name is drawn in the app's blue. The caption follows in the default colour
        // with newlines turned into spaces, and an empty caption adds nothing.
        withStyle(SpanStyle(color = Color(context.getColor(R.color.blue)))) { append(context.getString(name)) }
        caption?.text?.takeIf { it.isNotEmpty() }?.let { append(" " + it.replace('\n', ' ')) }
    }
    // No content gives an empty string. For example, a photo captioned "hi" gives the Photo string
    // in blue followed by " hi". Content types not listed show the Unknown_Message string in blue.
    return when (content) {
        null -> AnnotatedString("")
        is TdApi.MessageText -> AnnotatedString(content.text.text.replace('\n', ' '))
        is TdApi.MessagePhoto -> media(R.string.Photo, content.caption)
        is TdApi.MessageVideo -> media(R.string.Video, content.caption)
        is TdApi.MessageAnimation -> media(R.string.Gif, content.caption)
        is TdApi.MessageVoiceNote -> media(R.string.Voice_Note, content.caption)
        is TdApi.MessageVideoNote -> media(R.string.VideoMessage)
        is TdApi.MessageDocument -> media(R.string.File, content.caption)
        is TdApi.MessageSticker -> AnnotatedString(content.sticker.emoji)
        is TdApi.MessageAnimatedEmoji -> AnnotatedString(content.emoji)
        is TdApi.MessageCall -> media(R.string.Call)
        is TdApi.MessageChatAddMembers -> AnnotatedString(context.getString(R.string.joined_the_group))
        else -> media(R.string.Unknown_Message)
    }
}

// The text of a push notification's content
fun TgApi.handleAllPushMessages(content: TdApi.PushMessageContent): String = when (content) {
    is TdApi.PushMessageContentText -> content.text
    is TdApi.PushMessageContentPhoto -> context.getString(R.string.Photo) + " " + content.caption
    is TdApi.PushMessageContentVideo -> context.getString(R.string.Video) + " " + content.caption
    is TdApi.PushMessageContentAnimation -> context.getString(R.string.Gif) + " " + content.caption
    is TdApi.PushMessageContentVoiceNote -> context.getString(R.string.Voice_Note)
    is TdApi.PushMessageContentSticker -> content.emoji
    else -> context.getString(R.string.Unknown_Message)
}.trim()
