/*
 * Models one row of the chat list and lets it travel in an Intent extra as a Parcel. writeToParcel
 * and createFromParcel must agree on one order: id, title, accent colour, unread count, then the
 * six flags as a single boolean array. Changing either side alone shifts every later field.
 */
package com.jalnerix.linqq.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.text.AnnotatedString
import org.drinkless.tdlib.TdApi

/**
 * A row of the chat list. Only id, title, accent colour, unread count and the flags go through a
 * Parcel; the TDLib objects stay behind.
 */
data class Chat(
    val id: Long,
    val title: String,
    val accentColorId: Int = 0,
    val unreadCount: Int = 0,
    val chatPhoto: TdApi.File? = null,
    val needNotification: Boolean = true,
    val isMarkedAsUnread: Boolean = false,
    val isBot: Boolean = false,
    val isChannel: Boolean = false,
    val isGroup: Boolean = false,
    val isPrivateChat: Boolean = false,
    val positions: Array<TdApi.ChatPosition> = arrayOf(),
    val lastMessage: AnnotatedString? = null,
    val lastMessageTime: Int = 0,
    val lastMessageDraft: AnnotatedString? = null,
    val lastMessageTimeDraft: Int = 0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeInt(accentColorId)
        dest.writeInt(unreadCount)
        // The array follows the constructor's flag order, which createFromParcel relies on when it
        // maps f[0] to f[5] back into place.
        dest.writeBooleanArray(booleanArrayOf(needNotification, isMarkedAsUnread, isBot, isChannel, isGroup, isPrivateChat))
    }

    companion object CREATOR : Parcelable.Creator<Chat> {
        override fun createFromParcel(source: Parcel): Chat {
            val id = source.readLong()
            // A null title read back becomes an empty string.
            val title = source.readString() ?: ""
            val accentColorId = source.readInt()
            val unreadCount = source.readInt()
            // readBooleanArray needs an array of the length that was written, which is six here.
            val f = BooleanArray(6).also { source.readBooleanArray(it) }
            // The photo, positions, last message and draft come back as their defaults: null, an
            // empty array, null and 0.
            return Chat(id, title, accentColorId, unreadCount, null, f[0], f[1], f[2], f[3], f[4], f[5])
        }

        override fun newArray(size: Int) = arrayOfNulls<Chat>(size)
    }
}
