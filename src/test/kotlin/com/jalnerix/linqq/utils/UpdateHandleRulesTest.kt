/*
 * Checks how TgApi handles chat, message, connection, call and notification updates, how its send,
 * history and download requests behave, how links open and how last-seen times read, all against
 * the seeded data the base class waits for. Many tests hand a built TdApi update straight to a
 * handler and then read TgApi's flows and caches. The others go through the client and poll with
 * waitFor until its delayed replies arrive. The client's store is static and loaded once per
 * process, so chats, messages and calls changed by one test remain for later tests in the same
 * run, while each test gets a fresh TgApi.
 */
package com.jalnerix.linqq.utils

import android.app.Activity
import android.app.Notification
import com.jalnerix.linqq.R
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.ui.chat.ChatScreen
import com.jalnerix.linqq.utils.tg.SaveChatMessages
import com.jalnerix.linqq.utils.tg.downloadFile
import com.jalnerix.linqq.utils.tg.getChat
import com.jalnerix.linqq.utils.tg.getMessageById
import com.jalnerix.linqq.utils.tg.handleAllMessages
import com.jalnerix.linqq.utils.tg.handleCallUpdate
import com.jalnerix.linqq.utils.tg.handleChatDraftMessageUpdate
import com.jalnerix.linqq.utils.tg.handleChatPositionUpdate
import com.jalnerix.linqq.utils.tg.handleChatReadInboxUpdate
import com.jalnerix.linqq.utils.tg.handleConnectionUpdate
import com.jalnerix.linqq.utils.tg.handleDeleteMessages
import com.jalnerix.linqq.utils.tg.handleMessageContentUpdate
import com.jalnerix.linqq.utils.tg.handleMessageEdited
import com.jalnerix.linqq.utils.tg.handleNewChat
import com.jalnerix.linqq.utils.tg.handleNewCallSignalingDataUpdate
import com.jalnerix.linqq.utils.tg.handleNewMessage
import com.jalnerix.linqq.utils.tg.handleNotificationGroupUpdate
import com.jalnerix.linqq.utils.tg.sendMessage
import com.jalnerix.linqq.utils.tg.sendVoiceMessage
import java.io.File
import kotlinx.coroutines.runBlocking
import org.drinkless.tdlib.Client
import org.drinkless.tdlib.TdApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// The rules that the live updates, requests and links rest on
@RunWith(RobolectricTestRunner::class)
class UpdateHandleRulesTest : TgTestBase() {
    private fun draft(s: String) = TdApi.DraftMessage(null, 1, TdApi.InputMessageText(TdApi.FormattedText(s, arrayOf()), null, false))

    @Test
    fun newChatsTakeTheirKindMuteAndUserAndKnownChatsMoveToTheFront() {
        assertTrue(chat(-1000000000400).isChannel && !chat(-1000000000400).needNotification && !chat(-1000000000400).isGroup)
        assertTrue(chat(-200).isGroup && chat(-1000000000300).isGroup && chat(-200).needNotification)
        assertTrue(chat(102).isPrivateChat && chat(102).isBot && !chat(101).isBot)
        // getChat returns a copy of a chat the app already holds. Renaming it and setting nine
        // unread checks that a repeated UpdateNewChat puts the new title at the front and the
        // count in chatReadList.
        val known = runBlocking { getChat(api, -200) }!!.apply { title = "Renamed"; unreadCount = 9 }
        api.handleNewChat(TdApi.UpdateNewChat(known))
        assertEquals("Renamed", api.chatsList.value.first().title)
        assertEquals(9, api.chatReadList[-200L])
        // A chat not yet known goes to the end of the list. Its muteFor of 60, with the default
        // unused, is expected to make needNotification false.
        val unknown = TdApi.Chat().apply {
            id = -42; title = "New"; type = TdApi.ChatTypeBasicGroup(42)
            notificationSettings = TdApi.ChatNotificationSettings(false, 60, true, true); positions = arrayOf()
        }
        api.handleNewChat(TdApi.UpdateNewChat(unknown))
        val last = api.chatsList.value.last()
        assertTrue(last.id == -42L && !last.needNotification && last.isGroup)
    }

    @Test
    fun positionsKeepOneEntryPerListKind() {
        // The two updates are for two different lists. Each list must end with exactly one entry
        // for chat 101, holding the order it was last given.
        api.handleChatPositionUpdate(TdApi.UpdateChatPosition(101, TdApi.ChatPosition(TdApi.ChatListMain(), 77, false)))
        api.handleChatPositionUpdate(TdApi.UpdateChatPosition(101, TdApi.ChatPosition(TdApi.ChatListArchive(), 5, false)))
        val positions = chat(101).positions
        assertEquals(listOf(77L), positions.filter { it.list is TdApi.ChatListMain }.map { it.order })
        assertEquals(listOf(5L), positions.filter { it.list is TdApi.ChatListArchive }.map { it.order })
    }

    @Test
    fun draftsShortenLongTextsAndIgnoreOtherContent() {
        val prefix = app.getString(R.string.Draft)
        api.handleChatDraftMessageUpdate(TdApi.UpdateChatDraftMessage(101, draft("x".repeat(64)), arrayOf()))
        assertEquals("$prefix " + "x".repeat(64), chat(101).lastMessage!!.text)
        // At 64 characters the text is kept whole, while at 100 it is cut to its first 20 plus
        // three dots, so the cut applies somewhere between 65 and 100 characters.
        api.handleChatDraftMessageUpdate(TdApi.UpdateChatDraftMessage(101, draft("y".repeat(100)), arrayOf()))
        assertEquals("$prefix " + "y".repeat(20) + "...", chat(101).lastMessage!!.text)
        val voice = TdApi.DraftMessage(null, 1, TdApi.InputMessageVoiceNote())
        api.handleChatDraftMessageUpdate(TdApi.UpdateChatDraftMessage(101, voice, arrayOf()))
        assertEquals("$prefix " + "y".repeat(20) + "...", chat(101).lastMessage!!.text)
    }

    @Test
    fun cachedChatFollowsEditsContentDeletionsAndReadMarks() {
        val m = TdApi.Message().apply { id = 5; chatId = -200; date = 1; content = text("a") }
        // The cache for -200 is filled by hand, both messages and ids, so the handlers work
        // without any request.
        val cache = SaveChatMessages(mutableListOf(m), 0, 0)
        api.saveChatMessagesList[-200L] = cache
        api.saveChatIdList[-200L] = mutableListOf(5L)
        // The edit update carries only the edit date, 900, and the content comes separately.
        // Through both updates the message must keep its date of 1.
        api.handleMessageEdited(TdApi.UpdateMessageEdited(-200, 5, 900, null))
        api.handleMessageContentUpdate(TdApi.UpdateMessageContent(-200, 5, text("b")))
        assertEquals(1, cache.messages.single().date)
        assertEquals(900, cache.messages.single().editDate)
        assertEquals("b", (cache.messages.single().content as TdApi.MessageText).text.text)
        // The read mark goes into this chat's cache. With no chat opened in this test, the shared
        // lastReadInboxMessageId is expected to stay 0.
        api.handleChatReadInboxUpdate(TdApi.UpdateChatReadInbox(-200, 5, 0))
        assertEquals(5L, cache.lastReadInboxMessageId)
        assertEquals(0L, api.lastReadInboxMessageId.value)
        api.handleDeleteMessages(TdApi.UpdateDeleteMessages(-200, longArrayOf(5), true, false))
        assertTrue(cache.messages.isEmpty() && api.saveChatIdList[-200L]!!.isEmpty())
        // A message that comes back with a deleted id is accepted again
        api.handleNewMessage(TdApi.UpdateNewMessage(m))
        assertEquals(listOf(m), cache.messages)
    }

    @Test
    fun sentReplyAndVoiceNoteReplaceTheirTemporaryMessages() {
        openChat(101)
        // Message 1001 of the opened chat is set as the reply target. sendMessage must attach it
        // and clear it at once, before the server answers.
        api.replyMessage.value = api.saveChatList.value.first { it.id == 1001L }
        api.sendMessage(101, TdApi.InputMessageText(TdApi.FormattedText("On my way", arrayOf()), null, false))
        assertNull(api.replyMessage.value)
        // The client first delivers a pending message and, about 200 ms later, the sent one. The
        // wait is therefore for a first message with no sending state.
        waitFor { api.saveChatList.value.first().let { it.sendingState == null && it.content is TdApi.MessageText && (it.content as TdApi.MessageText).text.text == "On my way" } }
        assertEquals(1001L, (api.saveChatList.value.first().replyTo as TdApi.MessageReplyToMessage).messageId)
        // Eight zero bytes are enough, because the client records only the file's path and length
        // and never reads the audio.
        val voice = File(app.filesDir, "v.ogg").apply { writeBytes(ByteArray(8)) }
        api.sendVoiceMessage(101, voice.path, 2)
        waitFor { api.saveChatList.value.first().let { it.sendingState == null && it.content is TdApi.MessageVoiceNote } }
        assertEquals(2, (api.saveChatList.value.first().content as TdApi.MessageVoiceNote).voiceNote.duration)
        // The client's temporary ids start above 2_000_000_000, so none may remain after both
        // sends succeed, and no id may appear twice.
        assertTrue(api.saveChatList.value.none { it.id >= 2_000_000_000L })
        assertTrue(api.saveChatIdList[101L]!!.none { it >= 2_000_000_000L })
        assertEquals(api.saveChatList.value.size, api.saveChatList.value.map { it.id }.toSet().size)
    }

    @Test
    fun historyIsAppendedOnceAndShowsAgainAfterReopening() {
        openChat(101)
        val first = api.saveChatList.value.map { it.id }
        assertEquals(first.sortedDescending(), first)
        // Fetching again from message 1006 must leave the list exactly as it was, so nothing
        // already shown is added a second time.
        api.fetchMessages(101, 1006)
        // Results come in order, so the history has been handled once a later request returns
        runBlocking { getChat(api, 101) }
        assertEquals(first, api.saveChatList.value.map { it.id })
        // Empties the flow as closing the screen would. A new fetch must show the same ids again
        // even though the cache has already seen them.
        api.saveChatList.value = listOf()
        api.fetchMessages(101)
        waitFor { api.saveChatList.value.isNotEmpty() }
        assertEquals(first, api.saveChatList.value.map { it.id })
    }

    @Test
    fun chatListTextNamesEachKindOfMessage() {
        openChat(101)
        // handleAllMessages gives the line shown for a message in the chat list: a kind label,
        // followed by the caption after a space when there is one.
        fun line(id: Long) = api.handleAllMessages(api.saveChatList.value.first { it.id == id }).text
        fun s(id: Int) = app.getString(id)
        assertEquals("Hi Alex! Look at https://example.com with @helperbot, it is really good.", line(1001))
        assertEquals(s(R.string.Photo) + " Sunset from the ridge", line(1002))
        assertEquals(s(R.string.File) + " Hike plan", line(1004))
        assertEquals(s(R.string.Voice_Note), line(1005))
        assertEquals("😀", line(1006))
        assertEquals(s(R.string.Gif), line(1008))
        assertEquals(s(R.string.Call), line(1009))
        // Message 2001 belongs to group -200 and is looked up there. Message 1010 is asked for
        // with no chat id and must still be found.
        val added = runBlocking { getMessageById(api, 2001, -200) }
        assertEquals(s(R.string.joined_the_group), api.handleAllMessages(added).text)
        assertEquals(1010L, runBlocking { getMessageById(api, 1010) }!!.id)
    }

    @Test
    fun connectionStatesSetTheTopTitle() {
        api.handleConnectionUpdate(TdApi.UpdateConnectionState(TdApi.ConnectionStateConnecting()))
        assertEquals(app.getString(R.string.Connecting), api.topTitle.value)
        api.handleConnectionUpdate(TdApi.UpdateConnectionState(TdApi.ConnectionStateReady()))
        assertEquals(app.getString(R.string.Connecting), api.topTitle.value)
        api.handleConnectionUpdate(TdApi.UpdateConnectionState(TdApi.ConnectionStateWaitingForNetwork()))
        assertEquals(app.getString(R.string.Offline), api.topTitle.value)
    }

    @Test
    fun downloadsCompleteWithTheirLocalPath() {
        var result: Pair<Boolean, String?>? = null
        // downloadFile takes a progress callback, unused here, and a completion callback with a
        // success flag and a path. File 10 is seeded, so that path must exist.
        downloadFile(api, TdApi.File().apply { id = 10 }, {}) { ok, path -> result = ok to path }
        waitFor { result != null }
        val (ok, path) = result!!
        assertTrue(ok && File(path!!).exists())
        var missing: Boolean? = null
        // The client answers 404 for the unknown file 9999, so the callback must get false. In
        // both cases no callback may stay in updateFileCallBackList afterwards.
        api.downloadFile(TdApi.File().apply { id = 9999 }) { ok, _ -> missing = ok }
        waitFor { missing != null }
        assertFalse(missing!!)
        assertTrue(api.updateFileCallBackList.isEmpty())
    }

    @Test
    fun callsWithoutAScreenGoToOnCallAndAnEndDropsTheScreen() {
        var incoming: TdApi.Call? = null
        api.onCall = { incoming = it }
        Client.receiveCall(101)
        waitFor { incoming != null }
        val states = mutableListOf<TdApi.CallState>()
        // The callback under user 101 takes the call's states as an open call screen would.
        // incomingCall is set false so that the check below shows the discard sets it back.
        api.onCallback[101L] = { call, _ -> states.add(call.state) }
        api.incomingCall = false
        api.handleCallUpdate(TdApi.UpdateCall(TdApi.Call(incoming!!.id, 101, false, false, TdApi.CallStateDiscarded())))
        assertTrue(states.single() is TdApi.CallStateDiscarded)
        assertTrue(api.incomingCall && api.callItem == null && api.onCallback.isEmpty())
        // Signalling data that comes after the call's engine is gone is dropped
        api.handleNewCallSignalingDataUpdate(TdApi.UpdateNewCallSignalingData(incoming!!.id, byteArrayOf(1)))
    }

    @Test
    fun pushNotificationsPostForIncomingOnly() {
        api.onPaused.value = true
        api.settingsSharedPref.edit().putBoolean("Use_Notification", true).commit()
        fun push(chatId: Long, outgoing: Boolean) = TdApi.UpdateNotificationGroup(1, TdApi.NotificationGroupTypeMessages(), chatId, chatId, 0, 1,
            arrayOf(TdApi.Notification(1, 0, false, TdApi.NotificationTypeNewPushMessage(1, TdApi.MessageSenderUser(101), "Bella",
                outgoing, TdApi.PushMessageContentText("pushed", false)))), intArrayOf())
        // The push to chat 102 is outgoing and must post nothing. The one to 101 must give the
        // only notification, titled Bella Stone rather than the pushed name Bella.
        api.handleNotificationGroupUpdate(push(102, true))
        api.handleNotificationGroupUpdate(push(101, false))
        waitFor { notifications.isNotEmpty() }
        // The pause gives a wrongly posted second notification time to appear before single() is
        // checked.
        Thread.sleep(300)
        val n = notifications.single()
        assertEquals("Bella Stone", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("pushed", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun linksOpenTheirChatOrAViewerOrSayWhyNot() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves. That is the path that ends in the No_app_to_handle_this_url toast.
        shadowOf(app).checkActivities(true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (url in listOf("https://t.me/openmarket", "https://t.me/@openmarket")) {
            utilities.urlHandle(url, activity)
            waitFor { shadowOf(activity).peekNextStartedActivity() != null }
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(ChatScreen::class.java.name, started.component!!.className)
            assertEquals(-1000000000500L, started.getParcelableExtra("chat", Chat::class.java)!!.id)
        }
        // The client answers USERNAME_NOT_OCCUPIED for this name. That toast follows a request,
        // hence waitFor, while the unresolvable web link shows its toast at once.
        utilities.urlHandle("https://t.me/nobody_here", activity)
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.Unable_get_username) }
        utilities.urlHandle("https://example.com", activity)
        assertEquals(app.getString(R.string.No_app_to_handle_this_url), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun lastSeenReadsIntuitively() {
        val now = (System.currentTimeMillis() / 1000).toInt()
        val f = { t: Int -> utilities.formatTimestampToDateAndIntuitive(app, t) }
        assertEquals(app.getString(R.string.last_seen_just_now), f(now - 10))
        assertEquals(app.getString(R.string.last_seen_minutes_at, 5), f(now - 300))
        val yesterday = now - 86400
        assertEquals(app.getString(R.string.last_seen_yesterday_at, utilities.formatTimestampToTime(yesterday)), f(yesterday))
        assertEquals(utilities.formatTimestampToDate(now - 5 * 86400) + " " + utilities.formatTimestampToTime(now - 5 * 86400), f(now - 5 * 86400))
    }
}
