package com.jalnerix.linqq.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.jalnerix.linqq.BaseActivity
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.ui.theme.LinqqTheme
import com.jalnerix.linqq.utils.tg.TgApi
import com.jalnerix.linqq.utils.tg.createCall
import com.jalnerix.linqq.utils.tg.getBasicGroup
import com.jalnerix.linqq.utils.tg.getBasicGroupFullInfo
import com.jalnerix.linqq.utils.tg.getChat
import com.jalnerix.linqq.utils.tg.getSupergroup
import com.jalnerix.linqq.utils.tg.getSupergroupFullInfo
import com.jalnerix.linqq.utils.tg.getUser
import com.jalnerix.linqq.utils.tg.getUserFullInfo
import com.jalnerix.linqq.utils.utilities
import com.jalnerix.linqq.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.drinkless.tdlib.TdApi

/**
 * Shows the details of one chat, passed in as the "chat" parcelable extra, with a loading screen
 * until they are fetched.
 */
class ChatInfoScreen : BaseActivity() {
    private var chat: Chat? = null
    private var tgApi: TgApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placeholder content shown while the chat details are loading
        setContent {
            LinqqTheme {
                SplashLoadingScreen()
            }
        }
        tgApi = TgApiManager.tgApi

        // Without a chat there is nothing to show, so the activity closes before any lookup
        // starts.
        chat = intent.getParcelableExtra("chat")
        if (chat == null) {
            finish()
            return
        }

        // The TDLib lookups run on the IO dispatcher. Any exception from the first attempt swaps
        // the loading screen for an error screen with a retry action.
        lifecycleScope.launch(Dispatchers.IO) {
            try{
                init()
            }catch (e: Exception) {
                launch(Dispatchers.Main) {
                    setContent {
                        LinqqTheme {
                            ErrorScreen(message = e.message ?: "",
                                onRetry = {
                                    lifecycleScope.launch(Dispatchers.IO) {
                                        init()
                                    }
                                })
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the title, invite link, phone, username and bio text from the chat type. It returns
     * without changing the screen when no chat is set.
     */
    suspend fun init(){
        val chat = chat ?: return

        val tgApi = tgApi!!
        val chatObject = getChat(tgApi, chat.id)

        // Each field starts empty or generic, and each branch replaces it only when the matching
        // lookup returns data.
        var title = getString(R.string.Unknown)
        var invitelink = ""
        var phone = ""
        var username = ""
        var userbio = ""
        var bioText = ""

        val type = chatObject?.type
        when (type) {
            is TdApi.ChatTypePrivate -> {
                val chatTypePrivate = type as TdApi.ChatTypePrivate
                title = getString(R.string.Private_Chat)
                // The user and full-info lookups block this IO thread one after the other.
                val user = runBlocking { getUser(tgApi, chatTypePrivate.userId) }
                val userFullInfo = runBlocking { getUserFullInfo(tgApi, chatTypePrivate.userId) }
                if (user != null) {
                    when (user.type) {
                        is TdApi.UserTypeBot -> {
                            title = getString(R.string.Bot)
                            if (user.usernames != null)
                                // Only the first active username is shown, written as a handle,
                                // e.g. "@" + name.
                                username += "@" + user.usernames?.activeUsernames?.get(0)
                        }
                        else -> {
                            // For people, the title shows presence rather than a name.
                            when (val userStatus = user.status) {
                                is TdApi.UserStatusOnline -> title =
                                    getString(R.string.Online)
                                is TdApi.UserStatusEmpty -> title =
                                    getString(R.string.Unknown)
                                is TdApi.UserStatusRecently -> title =
                                    getString(R.string.Lately)
                                is TdApi.UserStatusLastWeek -> title =
                                    getString(R.string.Last_week)
                                is TdApi.UserStatusLastMonth -> title =
                                    getString(R.string.Last_month)
                                is TdApi.UserStatusOffline -> {
                                    // A wasOnline of zero or less means no usable last-seen time,
                                    // so the generic Offline label is used.
                                    title =
                                     if (userStatus.wasOnline > 0) {
                                            getString(R.string.last_seen) + " " + utilities.formatTimestampToDateAndIntuitive(
                                                this,
                                                userStatus.wasOnline
                                            )
                                        } else
                                            getString(R.string.Offline)
                                }

                            }
                            // The stored number has no leading plus, so one is added. An empty
                            // number leaves phone empty.
                            if (user.phoneNumber != "") phone += "+" + user.phoneNumber
                            if (user.usernames != null) username += "@" + user.usernames?.activeUsernames?.get(0)

                            if (userFullInfo != null) {
                                val bio = userFullInfo.bio
                                if (bio != null) {
                                    val text = bio.text
                                    if (text != null) {
                                        bioText = text
                                    }
                                }
                            }
                            // Bots never get a bio here, because only this non-bot branch fills
                            // userbio.
                            if (bioText.isNotEmpty()) userbio += bioText
                        }
                    }
                }
            }

            is TdApi.ChatTypeBasicGroup -> {
                val chatTypeBasicGroup =
                    type as TdApi.ChatTypeBasicGroup
                title = getString(R.string.Group_Chat)

                val basicGroup =
                    runBlocking { getBasicGroup(tgApi, chatTypeBasicGroup.basicGroupId) }
                if (basicGroup != null) {
                    // The title becomes a count, e.g. 12 followed by a space and the Member
                    // string.
                    title =
                        basicGroup.memberCount.toString() + " " + getString(R.string.Member)
                }
                val basicGroupFullInfo = runBlocking {
                    getBasicGroupFullInfo(
                        tgApi, chatTypeBasicGroup.basicGroupId
                    )
                }
                if (basicGroupFullInfo != null) {
                    if (basicGroupFullInfo.inviteLink != null) {
                        if (basicGroupFullInfo.inviteLink?.inviteLink != "") invitelink += basicGroupFullInfo.inviteLink?.inviteLink
                    }
                    if (basicGroupFullInfo.description != "") userbio += basicGroupFullInfo.description
                }
            }

            is TdApi.ChatTypeSupergroup -> {
                val chatTypeSupergroup =
                    type as TdApi.ChatTypeSupergroup
                title = getString(R.string.Supergroup_Chat)
                val superGroup =
                    runBlocking { getSupergroup(tgApi, chatTypeSupergroup.supergroupId) }
                // Channels count subscribers. If the supergroup lookup failed, the Channel label
                // stays in place of a count.
                if (chatTypeSupergroup.isChannel) {
                    title = getString(R.string.Channel)
                    if (superGroup != null) {
                        title =
                            superGroup.memberCount.toString() + " " + getString(R.string.Subscribers)
                    }
                } else if (superGroup != null) {
                    title =
                        (superGroup.memberCount.toString() + " " + getString(R.string.Member))
                }

                if (superGroup != null) {
                    if(superGroup.usernames != null)
                        username += "https://t.me/" + superGroup.usernames?.activeUsernames?.get(0)
                    // Full info is only requested once the supergroup itself was found.
                    val superGroupFullInfo =
                        runBlocking { getSupergroupFullInfo(tgApi, chatTypeSupergroup.supergroupId) }
                    if (superGroupFullInfo != null)
                        if (superGroupFullInfo.description != "") userbio += superGroupFullInfo.description

                }
            }
        }

        // Only private chats get a call action, which starts a call to this chat's id.
        if(type is TdApi.ChatTypePrivate){
            // init runs off the main thread, but setContent must run on it.
            runOnUiThread {
                setContent {
                    LinqqTheme {
                        SplashChatInfoScreen(chatObject!!, title, invitelink, phone, username, userbio) {
                            val tgApi = this@ChatInfoScreen.tgApi!!
                            createCall(tgApi, chat.id)
                        }
                    }
                }
            }
        }
        else{
            runOnUiThread {
                setContent {
                    LinqqTheme {
                        SplashChatInfoScreen(chatObject!!, title, invitelink, phone, username, userbio)
                    }
                }
            }
        }
    }
}
