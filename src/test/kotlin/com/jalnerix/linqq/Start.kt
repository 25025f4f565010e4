/*
 * Launches MainActivity on a round watch screen and waits for it to settle. It then writes its
 * semantics tree to the console and to target/screen.txt, and also saves a PNG when native
 * graphics are on.
 */
package com.jalnerix.linqq

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry

/**
 * The start program, not a test (surefire's default includes do not match its name): launches
 * MainActivity on a round watch screen, on the stand-in server and its seed data, prints the
 * screen's text tree (also written to target/screen.txt) and, when Robolectric runs with NATIVE
 * graphics (-Drobolectric.graphicsMode=NATIVE), saves the screen to target/screen.png.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-xhdpi")
class Start {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // The start is done once the authorization state is known and, when signed in, the
        // chat list has loaded.
        rule.waitUntil(30_000) {
            val api = TgApiManager.tgApi
            // A zero authLatch count means the authorization state is known. When signed out,
            // there is no chat list to wait for.
            api != null && api.authLatch.count == 0L && (!api.authorized || api.chatsList.value.isNotEmpty())
        }
        // Moves the test clock forward two seconds, so time-driven UI has advanced before the
        // capture.
        rule.mainClock.advanceTimeBy(2_000)
        rule.waitForIdle()
        // Int.MAX_VALUE as the depth prints the whole tree.
        val tree = rule.onRoot().printToString(Int.MAX_VALUE)
        println(tree)
        File("target").mkdirs()
        File("target/screen.txt").writeText(tree + "\n")
        // Capturing pixels needs the NATIVE graphics mode; in other modes only the text tree is
        // written.
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            File("target/screen.png").outputStream().use {
                rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            println("Saved target/screen.png")
        }
    }
}
