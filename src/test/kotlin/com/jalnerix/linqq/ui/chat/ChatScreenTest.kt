/*
 * Exercises ChatScreen on seeded chats under Robolectric. Each test signs a fresh TgApi into
 * TgApiManager, then opens a chat by passing a Chat parcel in the "chat" extra and waits until a
 * known text shows. Checks go two ways: through the Compose semantics tree (texts, content
 * descriptions, bounds) and through the api's observable state, such as saveChatList, saveChatId
 * and the per-chat message cache saveChatMessagesList. Activities the screen starts are read back
 * from Robolectric's shadow of the application. The HeldRecorder shadow at the end tracks which
 * MediaRecorder instances are still holding the microphone.
 */
package com.jalnerix.linqq.ui.chat

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.RemoteInput
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.click
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.onSiblings
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnerix.linqq.R
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.ViewActivity
import com.jalnerix.linqq.model.Chat
import com.jalnerix.linqq.model.tgFile
import com.jalnerix.linqq.utils.tg.TgApi
import com.jalnerix.linqq.utils.tg.getChat
import com.jalnerix.linqq.utils.utilities
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.drinkless.tdlib.Client
import org.drinkless.tdlib.TdApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder

/**
 * The chat screen on the stand-in's seed chats, opened as the chat list opens it. The screen is
 * tall enough for a whole seed chat unless a test needs the list to scroll.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w320dp-h3000dp")
class ChatScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var api: TgApi
    private lateinit var scenario: ActivityScenario<ChatScreen>

    @Before
    fun signIn() {
        // The api is installed globally before any screen launches, since the screen is handed a
        // Chat and no api.
        api = TgApi(app).also { TgApiManager.tgApi = it }
        // await returns false on timeout, which turns into a failure instead of letting the test
        // run on an unsigned api.
        assertTrue(api.authLatch.await(10, TimeUnit.SECONDS))
    }

    @After
    fun close() = scenario.close()

    private fun open(id: Long, title: String, first: String): ActivityScenario<ChatScreen> =
        ActivityScenario.launch<ChatScreen>(Intent(app, ChatScreen::class.java).putExtra("chat", Chat(id, title)))
            .also { scenario = it; waitFor(hasText(first, substring = true)) }

    /**
     * The wait succeeds once at least one node matches, and after 10 seconds waitUntil throws
     * instead.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        rule.waitUntil(10_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Counts nodes in the merged semantics tree, the default for onAllNodes, so text split inside
     * one merged node counts once.
     */
    private fun count(matcher: SemanticsMatcher) = rule.onAllNodes(matcher).fetchSemanticsNodes().size

    private fun started(): Intent {
        // Started from a callback off the main thread, which posts to the main looper
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    // Answers the text button's RemoteInput screen as the watch keyboard would
    private fun sendText(scenario: ActivityScenario<ChatScreen>, text: String) {
        // Clicking the input starts an activity for result, which the next block answers.
        rule.onNode(hasContentDescription(app.getString(R.string.message_input))).performClick()
        scenario.onActivity {
            // The request's own intent is passed back with the result so the screen receives it
            // against the request it made.
            val request = shadowOf(it).nextStartedActivityForResult
            val data = Intent()
            // addResultsToIntent files the text under the RemoteInput's result key, so the bundle
            // key has to equal the one given to the Builder.
            RemoteInput.addResultsToIntent(
                arrayOf(RemoteInput.Builder("message_input").build()), data,
                Bundle().apply { putCharSequence("message_input", text) })
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, data)
        }
    }

    /**
     * Formats through the app's own utilities.formatTimestampToDate, so the expected header text
     * follows whatever format the screen uses. first throws if the id is not in the loaded list.
     */
    private fun dateOf(id: Long) = utilities.formatTimestampToDate(api.saveChatList.value.first { it.id == id }.date)

    @Test
    fun openingAChatShowsEachKindOfMessage() {
        open(101, "Bella Stone", "See you tomorrow!")
        // Every expected text must appear exactly once, and passing the text as the assertion
        // message makes a failure name it. The three dates are the headers of the seed's days.
        listOf(
            "Hi Alex! Look at https://example.com with @helperbot, it is really good.", "Sunset from the ridge",
            "notes.txt", "Hike plan", app.getString(R.string.Hung_up), "Thanks, I will check it",
            "👍 2", "❤ 1", "Linqq 1.0 is out: https://example.com/news", "Editor", dateOf(1001), dateOf(1005), dateOf(1011)
        ).forEach { assertEquals(it, 1, count(hasText(it))) }
        // The voice note's and the call's durations (a send time could read the same)
        assertTrue(count(hasText("00:02")) >= 1 && count(hasText("01:05")) >= 1)
        // The reply quotes its sender and the start of the text it answers, without the link that
        // starts past the cut, beside a bar as tall as the quote
        val quote = rule.onNode(hasText("Bella Stone") and hasText("Hi Alex! Look at ..."))
        // The quote has no clickable children, so links inside the quoted text are not rendered as
        // links there.
        assertEquals(0, quote.onChildren().filter(hasClickAction()).fetchSemanticsNodes().size)
        // The bar is taken as the first clickable sibling of the quote's parent, and its height in
        // pixels must equal the quote's.
        val bar = quote.onParent().onSiblings().filter(hasClickAction()).onFirst().fetchSemanticsNode()
        assertEquals(quote.fetchSemanticsNode().size.height, bar.size.height)
        assertEquals(1, count(hasContentDescription("play")))
        assertEquals(1, count(hasContentDescription("call")))
        // The photo, video and GIF thumbnails once downloaded; the sticker and emoji stand in until theirs are
        rule.waitUntil(10_000) { count(hasContentDescription("")) == 3 }
        // Until their files arrive the sticker and emoji may show as text or as a described image,
        // so either matcher counts, and each must match once.
        listOf("😀", "❤").forEach { assertEquals(1, count(hasText(it) or hasContentDescription(it))) }
    }

    @Test
    fun withoutAChatTheScreenCloses() {
        // With no "chat" extra the scenario is already DESTROYED once launch returns. Assigning it
        // here still gives teardown something to close.
        scenario = ActivityScenario.launch(ChatScreen::class.java)
        assertEquals(Lifecycle.State.DESTROYED, scenario.state)
    }

    @Test
    fun aChatLeftIsCachedAndReopensWithWhatArrivedMeanwhile() {
        // Stopping at STARTED takes the screen out of the resumed state, and saveChatId 0 shows
        // the api no longer treats -200 as the open chat.
        open(-200, "Hiking Club", "Count me in").moveToState(Lifecycle.State.STARTED)
        assertEquals(0L, api.saveChatId)
        Client.receiveMessage(-200, 104, "Still there?")
        // The cache keeps the oldest first, so what arrives goes last
        rule.waitUntil(10_000) {
            (api.saveChatMessagesList[-200]!!.messages.last().content as? TdApi.MessageText)?.text?.text == "Still there?"
        }
        // Resuming makes -200 the open chat again and brings the message that arrived while away
        // into the shown list.
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitFor(hasText("Still there?"))
        assertEquals(-200L, api.saveChatId)
        assertEquals(5, api.saveChatList.value.size)
        // zipWithNext pairs each message with the next one, and strictly falling ids mean
        // saveChatList holds the newest first with no duplicates, the reverse of the cache's
        // order.
        assertTrue(api.saveChatList.value.zipWithNext().all { (newer, older) -> newer.id > older.id })
    }

    @Test
    fun groupShowsSenderNamesAndANameOpensThatUsersChat() {
        open(-200, "Hiking Club", "Carl Reed")
        assertEquals(1, count(hasText("Bella Stone")))
        assertEquals(1, count(hasText(app.getString(R.string.joined_the_group))))
        // The account's own messages carry no name
        assertEquals(0, count(hasText("Alex Morgan")))
        // The name tap starts ChatScreen from a callback off the main thread, which is why
        // started() idles the looper while it polls.
        rule.onNode(hasText("Carl Reed")).performClick()
        val intent = started()
        assertEquals(ChatScreen::class.java.name, intent.component?.className)
        assertEquals(103L, intent.getParcelableExtra<Chat>("chat")!!.id)
    }

    @Test
    fun forumShowsTopicsAndAnUnknownMessageWithItsTypeWhenTheSettingIsOn() {
        // commit writes synchronously, so the setting is stored before the screen is launched.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
            .putBoolean("show_unknown_message_type", true).commit()
        open(-1000000000300, "Dev Forum", "v1.0 tagged")
        waitFor(hasText("General"))
        assertEquals(2, count(hasText("Releases")))
        // An unknown message is expected as the Unknown_Message string, a newline, then "Type: "
        // and the TdApi class name.
        assertEquals(1, count(hasText(app.getString(R.string.Unknown_Message) + "\nType: TdApi.MessageForumTopicCreated")))
    }

    @Test
    fun sendingTextThroughRemoteInputAddsItToTheChat() {
        sendText(open(102, "Helper Bot", "/start"), "Is anyone there?")
        waitFor(hasText("Is anyone there?"))
        // A null sendingState on the newest message means the send completed. The count below then
        // shows the pending copy was replaced rather than kept beside the sent one.
        rule.waitUntil(10_000) { api.saveChatList.value.first().sendingState == null }
        assertEquals(1, count(hasText("Is anyone there?")))
    }

    @Test
    @Config(shadows = [HeldRecorder::class])
    fun recordingSendsTheVoiceNoteWithItsSecondsAndCancellingSendsNothing() {
        // With the permission granted, recording starts without any permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        open(103, "Carl Reed", "Long time no see")
        val sizeBefore = api.saveChatList.value.size
        // Picks the most recently modified voice_note file in the cache directory; maxBy throws if
        // there is none.
        val file = app.cacheDir.listFiles()!!.filter { it.name.startsWith("voice_note") }.maxBy { it.lastModified() }
        rule.onNode(hasContentDescription("record")).performClick()
        rule.onNode(hasContentDescription("cancel")).performClick()
        // Cancelling brings the record button back, and the file must then be gone.
        rule.waitUntil { count(hasContentDescription("record")) == 1 }
        assertFalse(file.exists())

        // The start time is taken before recording begins, so the measured seconds are an upper
        // bound on the note's length.
        val start = System.currentTimeMillis()
        rule.onNode(hasContentDescription("record")).performClick()
        waitFor(hasContentDescription("send"))
        // Robolectric's recorder writes nothing, so the test writes what it would have recorded
        file.writeBytes(ByteArray(512))
        // Sleeping just over 2 s makes the recording last at least 2 whole seconds.
        Thread.sleep(2_100)
        rule.onNode(hasContentDescription("send")).performClick()
        rule.waitUntil(10_000) { api.saveChatList.value.size == sizeBefore + 1 }
        // Integer division floors the elapsed time, so 2.4 s gives 2 and the allowed range is
        // 2..2.
        val seconds = (System.currentTimeMillis() - start) / 1000
        val voiceNote = (api.saveChatList.value.first().content as TdApi.MessageVoiceNote).voiceNote
        assertEquals(file.absolutePath, voiceNote.voice.local.path)
        assertTrue("${voiceNote.duration} s", voiceNote.duration in 2..seconds)

        // Leaving the chat while recording lets the microphone go
        rule.onNode(hasContentDescription("record")).performClick()
        waitFor(hasContentDescription("send"))
        // A third recording is under way and exactly one recorder is held, so the two earlier ones
        // were released.
        assertEquals(1, HeldRecorder.held.size)
        // Destroying the screen mid-recording must release that recorder and empty the set.
        scenario.moveToState(Lifecycle.State.DESTROYED)
        assertTrue(HeldRecorder.held.isEmpty())
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun scrollingToTheOldestMessageLoadsOlderHistory() {
        // Adds 55 messages, "Note 0" to "Note 54", so the newest one to wait for is "Note 54".
        repeat(55) { Client.receiveMessage(104, 104, "Note $it") }
        open(104, "Deleted Account", "Note 54")
        // Only 50 messages are loaded at first, though more exist.
        assertEquals(50, api.saveChatList.value.size)
        // Scrolling to index 51, past the 50 loaded, asks for older history. The list then settles
        // at 56, after which the oldest text "Bye" must be reachable by scrolling;
        // performScrollToNode throws if it is not.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(51)
        rule.waitUntil(10_000) { api.saveChatList.value.size == 56 }
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Bye"))
    }

    @Test
    fun joinButtonJoinsTheChat() {
        open(-1000000000500, "Open Market", "How much?")
        rule.onNode(hasText("JOIN")).performClick()
        // The button disappears as soon as it is tapped. The wait below then checks that the api
        // reports the chat in a chat list.
        assertEquals(0, count(hasText("JOIN")))
        rule.waitUntil(10_000) { runBlocking { getChat(api, -1000000000500) }!!.positions.isNotEmpty() }
    }

    @Test
    fun aLinkCallsUrlHandleAndAMentionOpensThatChat() {
        open(101, "Bella Stone", "See you tomorrow!")
        // The link and the mention are child nodes of the text, in order: the URL first, then the
        // mention.
        val links = rule.onNode(hasText("Hi Alex! Look at https://example.com with @helperbot, it is really good.")).onChildren()
        // The click is sent as a semantics action, so no tap coordinates are needed for the spans.
        links[0].performSemanticsAction(SemanticsActions.OnClick)
        val view = started()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.com", view.dataString)
        links[1].performSemanticsAction(SemanticsActions.OnClick)
        val chat = started()
        assertEquals(ChatScreen::class.java.name, chat.component?.className)
        assertEquals(102L, chat.getParcelableExtra<Chat>("chat")!!.id)
    }

    @Test
    fun tappingAPhotoOpensItInTheViewer() {
        open(101, "Bella Stone", "Sunset from the ridge")
        // The photo is the caption's sibling with an empty content description, and it only exists
        // once downloaded, hence the wait.
        val photo = rule.onNode(hasText("Sunset from the ridge")).onSiblings().filter(hasContentDescription(""))
        rule.waitUntil(10_000) { photo.fetchSemanticsNodes().size == 1 }
        photo.onFirst().performClick()
        val intent = started()
        assertEquals(ViewActivity::class.java.name, intent.component?.className)
        val file = intent.getParcelableExtra<tgFile>("file")!!
        // The largest size, downloaded first
        assertEquals(11, file.id)
        // The viewer is given the file already downloaded, with its local path.
        assertTrue(file.isDownloaded && file.path.endsWith("photo.jpg"))
    }

    @Test
    fun tappingADocumentDownloadsIt() {
        open(101, "Bella Stone", "notes.txt")
        rule.onNode(hasText("notes.txt")).performClick()
        waitFor(hasText(app.getString(R.string.Download_Complete)))
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun downButtonScrollsBackToTheNewestMessage() {
        open(101, "Bella Stone", "Linqq 1.0 is out")
        // There is no down button while the newest message is in view.
        assertEquals(0, count(hasContentDescription("down")))
        // Scrolling back to index 13 moves the newest message out of view, which brings the down
        // button up.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(13)
        rule.onNode(hasContentDescription("down")).performClick()
        rule.waitUntil(10_000) { count(hasContentDescription("down")) == 0 }
        assertEquals(1, count(hasText("Linqq 1.0 is out: https://example.com/news")))
    }

    @Test
    @Config(qualifiers = "w320dp-h250dp")
    fun tappingAReplysQuoteBringsTheAnsweredMessageIntoView() {
        open(101, "Bella Stone", "Linqq 1.0 is out")
        val answered = hasText("Hi Alex! Look at https://example.com with @helperbot, it is really good.")
        // The answered message counts as shown only if it exists exactly once and is on screen.
        fun shown() = count(answered) == 1 && rule.onNode(answered).isDisplayed()
        // The quote keeps the first 17 characters of what it answers, then "...". "Hi Alex! Look
        // at " is 17 characters, trailing space included.
        val quote = hasText("Hi Alex! Look at ...")
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(quote)
        // On the 250dp-high screen, the answered message must be out of view once the quote is.
        assertFalse(shown())
        // On the sender's name: the quoted text's own gestures take a tap
        rule.onNode(quote).performTouchInput { click(topCenter + Offset(0f, 1f)) }
        rule.waitUntil(10_000) { shown() }
    }

    @Test
    fun theLongPressMenuCopiesAMessageAndItsReplyAnswersIt() {
        val scenario = open(102, "Helper Bot", "Hello! I am Helper Bot")
        val text = "Hello! I am Helper Bot. Send /help."
        // The text itself selects text, so the press is on the bubble's edge
        val bubble = rule.onNode(hasText(text)).onParent()
        // The parent of the text node is the bubble, and one pixel in from its left edge is on the
        // bubble but not on the text.
        bubble.performTouchInput { longClick(centerLeft + Offset(1f, 0f)) }
        rule.onNode(hasText("Copy")).performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        // The clipboard holds the whole message text, not a selection.
        assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text)

        bubble.performTouchInput { longClick(centerLeft + Offset(1f, 0f)) }
        rule.onNode(hasText(app.getString(R.string.Reply))).performClick()
        sendText(scenario, "Thanks, bot")
        rule.waitUntil(10_000) { count(hasText("Thanks, bot")) == 1 }
        // The newest message in saveChatList is the new reply, and its replyTo must point at the
        // message that was long-pressed.
        val reply = api.saveChatList.value.first().replyTo as TdApi.MessageReplyToMessage
        assertEquals(5002L, reply.messageId)
        waitFor(hasText("Hello! I am Helpe..."))
    }

    @Test
    fun aDateHeaderSitsAboveTheOldestMessageOfEachDay() {
        open(101, "Bella Stone", "See you tomorrow!")
        fun bounds(matcher: SemanticsMatcher) = rule.onNode(matcher).fetchSemanticsNode().boundsInRoot
        val first = hasText("Hi Alex! Look at https://example.com with @helperbot, it is really good.")
        // The oldest day's header must end at or above the top of that day's first message.
        assertTrue(bounds(hasText(dateOf(1001))).bottom <= bounds(first).top)
        // Whether a header with the newer message's date is drawn between the two messages; the
        // seed's dates are relative to now, so whether two days meet there depends on the hour
        fun headerBetween(older: SemanticsMatcher, newer: SemanticsMatcher, newerId: Long) =
            rule.onAllNodes(hasText(dateOf(newerId))).fetchSemanticsNodes()
                .any { it.boundsInRoot.top >= bounds(older).bottom && it.boundsInRoot.bottom <= bounds(newer).top }
        // A header is expected between the two messages exactly when their formatted dates differ.
        assertEquals(dateOf(1004) != dateOf(1005), headerBetween(hasText("Hike plan"), hasContentDescription("play"), 1005))
        assertEquals(
            dateOf(1010) != dateOf(1011),
            headerBetween(hasText("Thanks, I will check it"), hasText("See you tomorrow!"), 1011)
        )
    }

    @Test
    fun aReplyQuotesWhatItAnswersByEachWayItCanBeFound() {
        open(101, "Bella Stone", "See you tomorrow!")
        fun text(s: String) = TdApi.MessageText(TdApi.FormattedText(s, emptyArray()), null, null)
        fun reply(id: Long, to: TdApi.MessageReplyToMessage) = TdApi.Message().apply {
            // Every reply copies the date of the newest loaded message, so all seven fall on one
            // day and no header splits them.
            this.id = id; chatId = 101; senderId = TdApi.MessageSenderUser(101); date = api.saveChatList.value[0].date
            authorSignature = ""; content = text("answer $id"); replyTo = to
        }
        val quote = TdApi.TextQuote(TdApi.FormattedText("Quoted words", emptyArray()), 0, true)
        // Replacing the list's value makes the screen render these replies in place of the loaded
        // history.
        api.saveChatList.value = listOf(
            // Content given with the reply, from a hidden user
            reply(1, TdApi.MessageReplyToMessage(0, 0, null, TdApi.MessageOriginHiddenUser("Ghost"), 0, text("Inline quote"))),
            reply(2, TdApi.MessageReplyToMessage(0, 0, quote, null, 0, null)),
            reply(3, TdApi.MessageReplyToMessage(0, 0, null, null, 0, null)),
            // This chat's message that is not loaded is fetched, one that does not exist is deleted
            reply(4, TdApi.MessageReplyToMessage(101, 1004, null, null, 0, null)),
            reply(5, TdApi.MessageReplyToMessage(101, 999, null, null, 0, null)),
            // Another chat's message, and a chat that cannot be reached
            reply(6, TdApi.MessageReplyToMessage(-200, 2002, null, null, 0, null)),
            reply(7, TdApi.MessageReplyToMessage(404, 1, null, null, 0, null)),
        )
        // Waits for texts of answered messages that have to be fetched, so the counts below see
        // the finished state.
        waitFor(hasText("Trail at 9?"))
        waitFor(hasText("notes.txt"))
        assertEquals(1, count(hasText("Ghost") and hasText("Inline quote")))
        assertEquals(1, count(hasText("Quoted words")))
        // Two of the replies have nothing to quote and show empty_message, while the reply to
        // message 999 shows Deleted_message.
        assertEquals(2, count(hasText(app.getString(R.string.empty_message))))
        assertEquals(1, count(hasText(app.getString(R.string.Deleted_message))))
        // The reply to message 1004 must end up quoting it with its sender once it has been
        // fetched.
        rule.waitUntil(10_000) { count(hasText("Bella Stone") and hasText("Hike plan")) == 1 }
    }

    @Test
    fun readMarksShowReadSentAndSendingIcons() {
        open(101, "Bella Stone", "See you tomorrow!")
        // Outgoing messages with ids up to 10 count as read by the other side.
        api.lastReadOutboxMessageId.value = 10
        api.lastReadInboxMessageId.value = 20
        // 25 is sent and not read, newer than the last message read here; 15 is still on its way
        api.saveChatList.value = listOf(25L, 15L, 5L).map { id ->
            TdApi.Message().apply {
                this.id = id; chatId = 101; senderId = TdApi.MessageSenderUser(100); isOutgoing = true
                if (id == 15L) sendingState = TdApi.MessageSendingStatePending(1)
                date = api.saveChatList.value[0].date; authorSignature = ""
                content = TdApi.MessageText(TdApi.FormattedText("mark $id", emptyArray()), null, null)
            }
        }
        waitFor(hasText("mark 5"))
        // Message 5 is no newer than outbox mark 10, so it shows the read icon.
        assertTrue(readMark("mark 5").endsWith("/outgoing_read"))
        assertTrue(readMark("mark 25").endsWith("/outgoing"))
        assertTrue(readMark("mark 15").endsWith("/sending"))
    }

    // The drawable that the read-mark image in the message's bubble shows, as Robolectric decoded it
    private fun readMark(text: String): String {
        val icon = rule.onNode(hasText(text)).onParent().onChildren()
            .filter(SemanticsMatcher.keyIsDefined(SemanticsProperties.Shape)).onFirst().fetchSemanticsNode()
        val element = icon.layoutInfo.getModifierInfo().map { it.modifier }.first { it.javaClass.simpleName == "PainterElement" }
        val painter = element.javaClass.getDeclaredMethod("getPainter").apply { isAccessible = true }.invoke(element)
        val image = painter.javaClass.getDeclaredField("image").apply { isAccessible = true }.get(painter) as ImageBitmap
        return shadowOf(image.asAndroidBitmap()).description
    }
}

// Robolectric's recorder, keeping those started and not yet released
@Implements(MediaRecorder::class)
class HeldRecorder : ShadowMediaRecorder() {
    @Implementation
    override fun start() = super.start().also { held.add(this) }

    @Implementation
    override fun release() = super.release().also { held.remove(this) }

    companion object {
        val held = mutableSetOf<HeldRecorder>()
    }
}
