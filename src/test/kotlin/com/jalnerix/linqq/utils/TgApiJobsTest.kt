/*
 * Tests TgApi's update handlers and notification posting on the api, app and helpers inherited
 * from TgTestBase. Updates arrive in two ways. Client.receiveMessage reaches the handlers
 * asynchronously, so those tests poll with waitFor; a handle* function called directly with a
 * hand-built TdApi update acts before it returns, so those tests check right away. The checks
 * cover the open chat's saveChatList, per-chat caches in saveChatMessagesList, chat-level fields
 * read through chat(), folder lists and posted notifications.
 */
package com.jalnerix.linqq.utils

import android.app.Notification
import androidx.compose.ui.graphics.Color
import com.jalnerix.linqq.R
import com.jalnerix.linqq.utils.tg.SaveChatMessages
import com.jalnerix.linqq.utils.tg.getUser
import com.jalnerix.linqq.utils.tg.handleChatDraftMessageUpdate
import com.jalnerix.linqq.utils.tg.handleChatFoldersUpdate
import com.jalnerix.linqq.utils.tg.handleChatPhotoUpdate
import com.jalnerix.linqq.utils.tg.handleChatPositionUpdate
import com.jalnerix.linqq.utils.tg.handleChatReadInboxUpdate
import com.jalnerix.linqq.utils.tg.handleChatReadOutboxUpdate
import com.jalnerix.linqq.utils.tg.handleChatTitleUpdate
import com.jalnerix.linqq.utils.tg.handleDeleteMessages
import com.jalnerix.linqq.utils.tg.handleMessageContentUpdate
import com.jalnerix.linqq.utils.tg.handleMessageEdited
import com.jalnerix.linqq.utils.tg.handleNewMessage
import com.jalnerix.linqq.utils.tg.handleNotificationGroupUpdate
import com.jalnerix.linqq.utils.tg.handleUpdateUser
import com.jalnerix.linqq.utils.tg.sendRequest
import kotlinx.coroutines.runBlocking
import org.drinkless.tdlib.Client
import org.drinkless.tdlib.TdApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The jobs of issue 4: live updates and notifications
@RunWith(RobolectricTestRunner::class)
class TgApiJobsTest : TgTestBase() {
    /**
     * getCharSequence returns null for a missing extra, and toString then yields the text "null".
     */
    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun newMessageLandsOnceInOpenAndCachedChat() {
        openChat(101)
        val id = Client.receiveMessage(101, 101, "Ping")
        waitFor { api.saveChatList.value.first().id == id }
        // Delivers the same message a second time to show it is not added twice.
        api.handleNewMessage(TdApi.UpdateNewMessage(api.saveChatList.value.first()))
        assertEquals(1, api.saveChatList.value.count { it.id == id })

        // An empty cache entry for -200 makes that chat count as cached, so a new message is added
        // to its list.
        api.saveChatMessagesList[-200L] = SaveChatMessages(mutableListOf(), 0, 0)
        api.saveChatIdList[-200L] = mutableListOf()
        val groupId = Client.receiveMessage(-200, 103, "Pong")
        val cached = api.saveChatMessagesList[-200L]!!.messages
        waitFor { cached.any { it.id == groupId } }
        // The new message goes at the end of the cache, which keeps the oldest first.
        api.handleNewMessage(TdApi.UpdateNewMessage(cached.last()))
        assertEquals(1, cached.count { it.id == groupId })
    }

    @Test
    fun editContentChangeAndDeletionShow() {
        openChat(101)
        val before = api.saveChatList.value.first { it.id == 1011L }
        api.handleMessageEdited(TdApi.UpdateMessageEdited(101, 1011, 777, null))
        val edited = api.saveChatList.value.first { it.id == 1011L }
        assertEquals(777, edited.editDate)
        // assertNotSame shows the edit put a new Message object in the list instead of changing
        // the old one.
        assertNotSame(before, edited)
        api.handleMessageContentUpdate(TdApi.UpdateMessageContent(101, 1011, text("changed")))
        assertEquals("changed", (api.saveChatList.value.first { it.id == 1011L }.content as TdApi.MessageText).text.text)
        api.handleDeleteMessages(TdApi.UpdateDeleteMessages(101, longArrayOf(1011), true, false))
        assertTrue(api.saveChatList.value.none { it.id == 1011L })
    }

    @Test
    fun readMarksMove() {
        val unread = chat(-200).unreadCount
        Client.receiveMessage(-200, 101, "Anyone?")
        waitFor { chat(-200).unreadCount == unread + 1 }
        openChat(101)
        // Reading up to 1011 with 0 unread left must clear the chat's unreadCount as well as move
        // the inbox mark.
        api.handleChatReadInboxUpdate(TdApi.UpdateChatReadInbox(101, 1011, 0))
        api.handleChatReadOutboxUpdate(TdApi.UpdateChatReadOutbox(101, 1012))
        assertEquals(1011L, api.lastReadInboxMessageId.value)
        assertEquals(1012L, api.lastReadOutboxMessageId.value)
        assertEquals(0, chat(101).unreadCount)
    }

    @Test
    fun newChatRenamePhotoAndUserNameReachTheChatList() {
        // A chat found by its public name is new to this client
        runBlocking { sendRequest(api, TdApi.SearchPublicChat("openmarket")) }
        assertTrue(api.chatsList.value.any { it.title == "Open Market" })
        api.handleChatTitleUpdate(TdApi.UpdateChatTitle(-200, "Hill Club"))
        assertEquals("Hill Club", api.chatsList.value.first().title)
        val photo = TdApi.File().apply { id = 99 }
        // Both photo sizes use the same file, id 99, which chatPhoto must then report.
        api.handleChatPhotoUpdate(TdApi.UpdateChatPhoto(-200, TdApi.ChatPhotoInfo(photo, photo, null, false, false)))
        assertEquals(99, chat(-200).chatPhoto!!.id)
        val user = runBlocking { getUser(api, 101) }!!.apply { firstName = "Bee" }
        api.handleUpdateUser(TdApi.UpdateUser(user))
        // The private chat's title is rebuilt from the user's changed first name and the last name
        // already there.
        assertEquals("Bee Stone", chat(101).title)
    }

    @Test
    fun orderZeroTakesAChatOffThatList() {
        assertTrue(chat(-200).positions.any { it.list is TdApi.ChatListMain })
        // Order 0 removes only the ChatListMain position; the chat's other positions stay.
        api.handleChatPositionUpdate(TdApi.UpdateChatPosition(-200, TdApi.ChatPosition(TdApi.ChatListMain(), 0, false)))
        assertTrue(chat(-200).positions.none { it.list is TdApi.ChatListMain })
        assertTrue(chat(-200).positions.isNotEmpty())
    }

    @Test
    fun draftShowsWithRedPrefixAndIsTakenBackWhenCleared() {
        val before = chat(101).lastMessage!!
        val draft = TdApi.DraftMessage(null, 5, TdApi.InputMessageText(TdApi.FormattedText("see\nyou", arrayOf()), null, false))
        api.handleChatDraftMessageUpdate(TdApi.UpdateChatDraftMessage(101, draft, chat(101).positions))
        val prefix = app.getString(R.string.Draft)
        val shown = chat(101).lastMessage!!
        // The newline in the draft becomes a space, and the Draft prefix is joined to the text
        // with one space.
        assertEquals("$prefix see you", shown.text)
        // Exactly one span ends at the prefix length, and only that span is red.
        assertEquals(Color(app.getColor(R.color.red)), shown.spanStyles.single { it.end == prefix.length }.item.color)
        // While a draft is shown, the chat's time is the draft's date, 5.
        assertEquals(5, chat(101).lastMessageTime)
        api.handleChatDraftMessageUpdate(TdApi.UpdateChatDraftMessage(101, null, chat(101).positions))
        // Clearing the draft restores the previous last message exactly.
        assertEquals(before, chat(101).lastMessage)
    }

    @Test
    fun foldersArriveInOrder() {
        waitFor { api.chatsFoldersList.value.size == 2 }
        assertEquals(listOf("Personal", "Groups"), api.chatsFoldersList.value.map { it!!.title })
        // Sends the folders with ids 2 then 1 and the main list at position 1, so the folder order
        // must flip.
        val infos = arrayOf(2, 1).map { TdApi.ChatFolderInfo(it, "", null, 0, false, false) }.toTypedArray()
        api.handleChatFoldersUpdate(TdApi.UpdateChatFolders(infos, 1, false))
        waitFor { api.chatsFoldersList.value.firstOrNull()?.title == "Groups" }
        assertEquals(listOf("Groups", "Personal"), api.chatsFoldersList.value.map { it!!.title })
        assertEquals(1, api.mainChatListPosition.value)
    }

    @Test
    fun incomingMessageInAnotherUnmutedChatPostsOne() {
        Client.receiveMessage(101, 101, "Hello there")
        waitFor { notifications.isNotEmpty() }
        val n = notifications.single()
        assertEquals("Bella Stone", n.title())
        assertEquals("Hello there", n.text())
    }

    @Test
    fun noNotificationForTheOpenChatOwnMessagesOrAMutedChat() {
        openChat(101)
        Client.receiveMessage(101, 101, "open")
        Client.receiveMessage(-200, 100, "mine")
        Client.receiveMessage(-1000000000400, 101, "muted")
        Client.receiveMessage(102, 102, "control")
        waitFor { notifications.isNotEmpty() }
        // The pause gives any late notification time to arrive before the list is checked.
        Thread.sleep(300)
        // Of the four messages only the last posts: the open chat, the account's own message and
        // the muted chat stay silent.
        assertEquals(listOf("Helper Bot"), notifications.map { it.title() })
    }

    @Test
    fun notificationGroupPostsOnlyWhilePausedWithTheSettingOn() {
        fun group(chatId: Long, sender: Long) = TdApi.UpdateNotificationGroup(1, TdApi.NotificationGroupTypeMessages(), chatId, chatId, 0, 1,
            arrayOf(TdApi.Notification(1, 0, false, TdApi.NotificationTypeNewMessage(TdApi.Message().apply {
                this.chatId = chatId; senderId = TdApi.MessageSenderUser(sender); content = text("via group")
            }, true))), intArrayOf())
        api.onPaused.value = true
        api.settingsSharedPref.edit().putBoolean("Use_Notification", true).commit()
        api.handleNotificationGroupUpdate(group(-200, 103))
        waitFor { notifications.isNotEmpty() }
        // The second update arrives while not paused, and the third while the setting is off, so
        // neither may post.
        api.onPaused.value = false
        api.handleNotificationGroupUpdate(group(102, 102))
        api.onPaused.value = true
        api.settingsSharedPref.edit().putBoolean("Use_Notification", false).commit()
        api.handleNotificationGroupUpdate(group(104, 104))
        Thread.sleep(300)
        val n = notifications.single()
        assertEquals("Hiking Club", n.title())
        // A group's notification text puts the sender's name and a colon before the message.
        assertEquals("Carl Reed: via group", n.text())
    }
}
