/*
 * Formatting and drawing helpers shared across the app. TDLib timestamps in seconds become clock,
 * date or relative "last seen" text, a chat without a photo gets a drawn letter icon, the active
 * connection is mapped to a number, and links are sent either to a chat screen or to another app.
 * The methods keep no state between calls apart from the constant colour table. Only urlHandle
 * reads TgApiManager.tgApi, and it starts its lookup on the main thread.
 */
package com.jalnerix.linqq.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.widget.Toast
import com.jalnerix.linqq.R
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.ui.chat.ChatScreen
import com.jalnerix.linqq.utils.tg.sendRequest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.drinkless.tdlib.TdApi

object utilities {
    // TDLib's built-in accent colours: red, orange, violet, green, cyan, blue, pink
    private val accentColors = intArrayOf(
        0xFFE17076.toInt(), 0xFFF5A855.toInt(), 0xFFA695E7.toInt(), 0xFF7BC862.toInt(),
        0xFF6EC9CB.toInt(), 0xFF65AADD.toInt(), 0xFFEE7AAE.toInt()
    )

    // Timestamps are TDLib's seconds in local time
    fun formatTimestampToTime(timestamp: Int): String =
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timestamp * 1000L))

    /**
     * Like formatTimestampToTime, it builds a new formatter on each call and uses the device's
     * default time zone, so 0 gives the epoch date as seen in that zone.
     */
    fun formatTimestampToDate(timestamp: Int): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(timestamp * 1000L))

    // "just now", "5 minutes ago", the time today, "yesterday at 14:05", or the date and time
    fun formatTimestampToDateAndIntuitive(context: Context, time: Int): String {
        // Age in whole seconds as a Long. A timestamp ahead of the device clock gives a negative
        // value and so falls into "just now".
        val seconds = System.currentTimeMillis() / 1000 - time
        // Day of the year in the default time zone for a moment given in milliseconds, used to
        // tell today from yesterday.
        val day = { t: Long -> Calendar.getInstance().apply { timeInMillis = t }.get(Calendar.DAY_OF_YEAR) }
        val now = System.currentTimeMillis()
        return when {
            seconds < 60 -> context.getString(R.string.last_seen_just_now)
            // Whole minutes, rounded down: 150 seconds gives 2.
            seconds < 3600 -> context.getString(R.string.last_seen_minutes_at, (seconds / 60).toInt())
            // Under a day old and also on today's date. At 09:00, a time of 23:00 the night before
            // is 36000 seconds old but fails here, so the next branch tests it as yesterday.
            seconds < 86400 && day(now) == day(time * 1000L) -> formatTimestampToTime(time)
            // Moving now back by 86400000 ms gives yesterday's date. Anything older, or anything
            // under two days that is not on yesterday, gets the full date and time.
            seconds < 2 * 86400 && day(now - 86400000) == day(time * 1000L) ->
                context.getString(R.string.last_seen_yesterday_at, formatTimestampToTime(time))
            else -> formatTimestampToDate(time) + " " + formatTimestampToTime(time)
        }
    }

    // A round icon in the chat's accent colour with the title's first letter
    fun generateChatTitleIconBitmap(context: Context, title: String, accentColorId: Int): Bitmap {
        // 48 dp in pixels: at density 2.0 the icon is 96 by 96 and the letter is 48 px tall.
        val size = (48 * context.resources.displayMetrics.density).toInt()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // floorMod keeps the index in range for any id, negative ones included: 9 picks index 2
        // and -1 picks the last colour.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = accentColors[Math.floorMod(accentColorId, accentColors.size)] }
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.color = android.graphics.Color.WHITE
        paint.textSize = size / 2f
        paint.textAlign = Paint.Align.CENTER
        // An empty title gives an empty letter, which leaves just the circle.
        val letter = title.take(1).uppercase()
        // The baseline is shifted so the glyph's box sits in the centre. Ascent is negative, so
        // subtracting half of descent plus ascent moves the baseline below the middle.
        canvas.drawText(letter, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
        return bitmap
    }

    // The VoIP engine's network type: 1 Wi-Fi, 2 mobile, 3 Ethernet, 0 otherwise
    fun getNetworkType(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // If no capabilities come back for the active network, the type is 0.
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return 0
        return when {
            // The checks run in this order, so a network that reports both Wi-Fi and cellular
            // counts as 1.
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 3
            else -> 0
        }
    }

    // A t.me link opens that chat in the app; other links go to whatever app can view them
    fun urlHandle(url: String, context: Context) {
        val name = Regex("^https?://t\\.me/@?(\\w+)/?$").find(url)?.groupValues?.get(1)
        if (name == null) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, R.string.No_app_to_handle_this_url, Toast.LENGTH_SHORT).show()
            }
            return
        }
        // The lookup is a suspending request, so it runs in a coroutine on the main thread, which
        // also lets the toast and startActivity run there.
        CoroutineScope(Dispatchers.Main).launch {
            // A null result, whether because no client is set or because sendRequest returns none,
            // ends in the toast.
            val chat = TgApiManager.tgApi?.let { sendRequest(it, TdApi.SearchPublicChat(name)) }
            if (chat == null) {
                Toast.makeText(context, R.string.Unable_get_username, Toast.LENGTH_SHORT).show()
            } else {
                // ChatScreen receives the found chat's id and title as a Chat extra under "chat".
                context.startActivity(Intent(context, ChatScreen::class.java).putExtra("chat", Chat(chat.id, chat.title)))
            }
        }
    }
}
