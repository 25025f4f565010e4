/*
 * Builds and posts message notifications on a single high-importance channel. drawableToBitmap
 * turns a drawable resource into a bitmap that a caller can pass as the large icon.
 * sendChatMessageNotification creates the channel, an intent that opens ChatScreen for the chat,
 * and the notification itself.
 */
package com.jalnerix.linqq.utils.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.jalnerix.linqq.R
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.ui.chat.ChatScreen

private const val CHANNEL_ID = "messages"

fun drawableToBitmap(context: Context, resId: Int): Bitmap? {
    val drawable = ContextCompat.getDrawable(context, resId) ?: return null
    // A drawable without an intrinsic size reports -1, and toBitmap needs a positive size, so such
    // sizes become 1.
    return drawable.toBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1))
}

/**
 * Posts or replaces the notification of one chat; a tap opens the chat. In a group the sender's
 * name comes before the text.
 */
fun sendChatMessageNotification(
    context: Context, chatName: String, text: String, senderName: String, chatId: String,
    timeMillis: Long, isGroup: Boolean, bitmap: Bitmap
) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // This runs on every post; creating a channel with an id that already exists does not add a
    // second channel.
    manager.createNotificationChannel(
        NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
    )
    // chatId must parse as a Long, or toLong throws NumberFormatException.
    val intent = Intent(context, ChatScreen::class.java).putExtra("chat", Chat(chatId.toLong(), chatName))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val notification = NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setLargeIcon(bitmap)
        .setContentTitle(chatName)
        .setContentText(if (isGroup) "$senderName: $text" else text)
        .setWhen(timeMillis)
        .setShowWhen(true)
        .setAutoCancel(true)
        .setContentIntent(PendingIntent.getActivity(context, chatId.hashCode(), intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
        .build()
    // The chat id's hash is both the notification id and the pending intent's request code. So a
    // new message in the same chat replaces its notification, and with FLAG_UPDATE_CURRENT it also
    // replaces the intent's extras.
    manager.notify(chatId.hashCode(), notification)
}
