/*
 * Tests of ViewActivity on files from the seed. They cover photos opened from the profile page and
 * chat info, a message photo saved on long press, an image file that disappears, a missing file or
 * failed download, a sticker and a video. MediaStoreStandIn is registered as the media store
 * provider before each test. A save therefore inserts a named entry and writes its bytes into
 * memory, and a later save under the same name is found by query. Toasts are polled through
 * ShadowToast, and the sticker and video checks read Lottie's cache and the player's media item.
 */
package com.jalnerix.linqq

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.lifecycle.Lifecycle
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.airbnb.lottie.model.LottieCompositionCache
import com.jalnerix.linqq.model.tgFile
import com.jalnerix.linqq.utils.tg.sendRequest
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import org.drinkless.tdlib.TdApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast

/** Android's media store, as far as saving an image uses it: the images saved, by name. */
class MediaStoreStandIn : ContentProvider() {
    /**
     * Kept in the companion so tests can read it without the provider instance. onCreate empties
     * it, and each registration creates a new provider, so each test starts with nothing saved.
     */
    companion object { val saved = mutableMapOf<String, ByteArrayOutputStream>() }
    override fun onCreate() = true.also { saved.clear() }
    /**
     * Ignores projection and selection and returns one row for each selection argument already
     * saved. A query by display name therefore finds only earlier saves.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DISPLAY_NAME)).apply { args?.filter { it in saved }?.forEach { addRow(arrayOf(it)) } }
    /**
     * Ids are derived from the map size, so the first save gets 1. A second save under an existing
     * name replaces that entry instead of adding one.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, saved.size + 1L).also {
        // The image's data is written to the stream the content resolver gives for its new entry
        val data = ByteArrayOutputStream()
        // values must hold a display name; null values make the !! throw.
        saved[values!!.getAsString(MediaStore.Images.Media.DISPLAY_NAME)] = data
        // Robolectric's resolver hands out this stream when the new uri is opened for writing,
        // which is how the saved bytes end up in the map.
        shadowOf(context!!.contentResolver).registerOutputStream(it, data)
    }
    /**
     * Every update reports one row changed, and every delete reports none.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri) = "image/jpeg"
}

/** The media viewer, opened from the profile, chat info and messages of the stand-in's seed. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w320dp-h1600dp")
class ViewActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun before() {
        signIn()
        // Registered under the media store authority, so the viewer's resolver calls on media
        // store uris reach this provider.
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        // Like the real decoder, which gives null for a file it cannot read
        ShadowBitmapFactory.setAllowInvalidImageData(false)
    }

    @After
    fun after() = signOut()

    /**
     * The file is passed as the "file" extra, the same extra the profile photo tap is shown to
     * send.
     */
    private fun view(file: tgFile) = ActivityScenario.launch<ViewActivity>(Intent(app, ViewActivity::class.java).putExtra("file", file))

    // A message's file in chat 101, as TDLib has it before any download
    private fun messageFile(id: Long, pick: (TdApi.MessageContent) -> TdApi.File) =
        pick(runBlocking { sendRequest(TgApiManager.tgApi!!, TdApi.GetMessage(101, id)) }!!.content)

    // Long-presses the image, again while the viewer is still loading it, until a toast answers
    private fun longPress(): String? {
        // Clears toasts from earlier presses, so only an answer to this press counts.
        ShadowToast.reset()
        // Up to 100 tries, about 100 ms apart; returns null if no toast appears.
        repeat(100) {
            rule.onRoot().performTouchInput { longClick() }
            // Returns from longPress as soon as a toast appears.
            ShadowToast.getTextOfLatestToast()?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun opensFromThumbnail(screen: ActivityScenario<*>) {
        // The photo alone: chat rows with a thumbnail also hold their titles
        val photo = hasContentDescription("Thumbnail") and hasClickAction() and !SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
        // Waits for the photo, which loads after the rest of the page.
        rule.waitUntil(10_000) { rule.onAllNodes(photo).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(photo).performClick()
        // Takes the viewer intent recorded by the tap, then closes the source screen before
        // launching it.
        val intent = rule.started(ViewActivity::class.java)
        screen.close()
        // use closes the viewer when the check ends, before the next thumbnail is opened.
        ActivityScenario.launch<ViewActivity>(intent).use {
            // Both photos are photo.jpg, so the second one's save finds the first
            assertTrue(longPress() in setOf(str(R.string.Save_success), str(R.string.Same_name_image_exists)))
        }
    }

    @Test
    fun profilePhotoAndChatPhotoOpenInViewer() {
        val main = ActivityScenario.launch(MainActivity::class.java)
        rule.waitText("Bella Stone")
        // Swipes the start screen's pager to the profile page, where the account photo is.
        rule.onRoot().performTouchInput { swipeRight() }
        opensFromThumbnail(main)
        // Chat 101's info supplies the second photo, opened after the first screen has been
        // closed.
        opensFromThumbnail(openChatInfo(101))
    }

    @Test
    fun messagePhotoSavesOnLongPressOnceByName() {
        // Takes the last entry in the message photo's list of sizes.
        val photo = messageFile(1002) { (it as TdApi.MessagePhoto).photo.sizes.last().photo }
        // The chat screen downloads the file before it opens the viewer
        var path: String? = null
        // The callback receives the local path once the download is done.
        TgApiManager.tgApi!!.downloadFile(photo) { _, p -> path = p }
        rule.waitUntil(10_000) { path != null }
        view(tgFile(photo.id, path!!, true))
        assertEquals(str(R.string.Save_success), longPress())
        // The entry saved under photo.jpg holds the written bytes.
        assertTrue(MediaStoreStandIn.saved["photo.jpg"]!!.size() > 0)
        // A second save under the same name finds the first through the provider's query and is
        // refused.
        assertEquals(str(R.string.Same_name_image_exists), longPress())
    }

    @Test
    fun unreadableImageGivesReadFailed() {
        // A copy in place of TDLib's cached file, which goes away while it is shown
        val copy = File.createTempFile("gone", ".jpg")
        // A relative path, resolved against the test's working directory.
        File("stubs/files/photo.jpg").copyTo(copy, overwrite = true)
        view(tgFile(0, copy.path, true))
        assertEquals(str(R.string.Save_success), longPress())
        copy.delete()
        // With invalid image data disallowed, the decoder gives null for the deleted file, and the
        // viewer reports a read failure.
        assertEquals(str(R.string.Read_failed), longPress())
    }

    @Test
    fun noFileClosesAndFailedDownloadShowsError() {
        // With no file extra, the viewer finishes at once, so the scenario ends DESTROYED.
        assertEquals(Lifecycle.State.DESTROYED, ActivityScenario.launch<ViewActivity>(Intent(app, ViewActivity::class.java)).state)
        // The server knows no file 999
        view(tgFile(999, "", false))
        rule.waitText(str(R.string.Error_ImgView))
    }

    @Test
    fun stickerOpensInAnimationView() {
        val sticker = messageFile(1006) { (it as TdApi.MessageSticker).sticker.sticker }
        // Checked empty first, so a later cache entry shows that this viewer parsed the file.
        assertNull(LottieCompositionCache.getInstance().get(File("stubs/files/sticker.tgs").absolutePath))
        view(tgFile(sticker))
        // The sticker's animation is parsed from the downloaded file
        rule.waitUntil(10_000) { LottieCompositionCache.getInstance().get(File("stubs/files/sticker.tgs").absolutePath) != null }
    }

    @Test
    fun videoOpensInPlayer() {
        val video = messageFile(1003) { (it as TdApi.MessageVideo).video.video }
        val screen = view(tgFile(video))
        var uri: String? = null
        rule.waitUntil(10_000) {
            // onActivity runs on the main thread; the player's current media item gives the uri it
            // was set up with.
            screen.onActivity { uri = find(it.window.decorView)?.player?.currentMediaItem?.localConfiguration?.uri?.toString() }
            uri != null
        }
        // The video plays from the downloaded file's absolute path.
        assertEquals(File("stubs/files/video.mp4").absolutePath, uri)
    }

    /**
     * Depth-first search of the view tree; returns the first PlayerView found, or null.
     */
    private fun find(view: View): PlayerView? = view as? PlayerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
}
