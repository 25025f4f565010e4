/*
 * Gives each Robolectric test a signed-in TgApi: before every test it builds one, registers it in
 * TgApiManager, waits up to 10 seconds for authorization and then polls until the seeded chats are
 * listed. After each test it sends Close and clears the registration. The helpers poll state
 * through waitFor, open a chat's history and build plain text content.
 */
package com.jalnerix.linqq.utils

import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.jalnerix.linqq.R
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.utils.tg.TgApi
import java.util.concurrent.TimeUnit
import org.drinkless.tdlib.TdApi
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Shadows.shadowOf

// Starts TgApi on the stand-in as the app does and waits until the chat lists are in
abstract class TgTestBase {
    lateinit var api: TgApi
    val app: Application get() = ApplicationProvider.getApplicationContext()
    val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun startApi() {
        api = TgApi(app)
        TgApiManager.tgApi = api
        assertTrue(api.authLatch.await(10, TimeUnit.SECONDS) && api.authorized)
        // Also waiting on chat 104's title and chat 102's bot flag makes tests start only after
        // user details have reached those chats.
        waitFor { api.chatsList.value.size >= 7 && chat(104).title == app.getString(R.string.Deleted_User) && chat(102).isBot }
    }

    @After
    fun stopApi() {
        api.client.send(TdApi.Close()) {}
        TgApiManager.tgApi = null
    }

    fun waitFor(check: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun chat(id: Long) = api.chatsList.value.first { it.id == id }

    fun openChat(id: Long) {
        api.saveChatId = id
        api.fetchMessages(id)
        waitFor { api.saveChatList.value.isNotEmpty() }
    }

    fun text(s: String) = TdApi.MessageText(TdApi.FormattedText(s, arrayOf()), null, null)
}
