/*
 * Starts the app and decides its first real screen. The splash is drawn at once, then the shared
 * TgApi is reused or created and stored in TgApiManager, so every other activity and handler
 * reaches the same instance. Incoming calls are routed to VoiceCallActivity. A coroutine on an IO
 * thread waits for authLatch and then returns to the main thread to replace the content with the
 * chat pager or the not-connected text. The content is therefore set twice, and the second
 * setContent must come after the latch.
 */
package com.jalnerix.linqq

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.wear.compose.material3.Text
import com.jalnerix.linqq.ui.SplashLoadingScreen
import com.jalnerix.linqq.ui.call.VoiceCallActivity
import com.jalnerix.linqq.ui.chat.ChatScreen
import com.jalnerix.linqq.ui.main.MainScreen
import com.jalnerix.linqq.ui.theme.LinqqTheme
import com.jalnerix.linqq.utils.tg.TgApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The launcher: creates the app's TgApi once, shows the loading screen until its authorization
 * state is known, then the chat pager, or the not-connected text without an account.
 */
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { LinqqTheme { SplashLoadingScreen() } }
        // Reusing the stored TgApi means recreating this activity does not construct a second one.
        val tgApi = TgApiManager.tgApi ?: TgApi(applicationContext).also { TgApiManager.tgApi = it }
        // An incoming call that no screen follows opens the call screen.
        tgApi.onCall = { call ->
            startActivity(Intent(applicationContext, VoiceCallActivity::class.java)
                .putExtra("userId", call.userId)
                .putExtra("callId", call.id)
                .putExtra("incoming", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // Waiting here, off the main thread, keeps the splash drawn and responsive while
            // authorization is still unknown.
            tgApi.authLatch.await()
            // setContent has to run on the main thread, so the result of the wait is handed back
            // to it.
            withContext(Dispatchers.Main) {
                // userId is read once, after the latch. It is wrapped in state because MainScreen
                // receives the state object itself and can read or change it.
                val currentUserId = mutableStateOf(tgApi.userId)
                setContent {
                    LinqqTheme {
                        if (tgApi.authorized) {
                            // Each chat opens ChatScreen with the Chat parcelled as the "chat"
                            // extra, so only the fields that Chat writes to its Parcel arrive
                            // there.
                            MainScreen(
                                tgApi.chatsList,
                                chatPage = { chat ->
                                    startActivity(Intent(this@MainActivity, ChatScreen::class.java)
                                        .putExtra("chat", chat))
                                },
                                tgApi.chatsFoldersList,
                                tgApi.mainChatListPosition,
                                currentUserId
                            )
                        } else {
                            Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
                                Text(stringResource(R.string.Telegram_not_connected), textAlign = TextAlign.Center)
                            }
                        }
                    }
                }
            }
        }
    }
}
