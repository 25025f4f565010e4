/*
 * Keeps the shared TgApi's onPaused flag in step with the activity lifecycle: resuming clears it,
 * pausing sets it, and nothing happens while no TgApi exists.
 */
package com.jalnerix.linqq

import androidx.activity.ComponentActivity

/**
 * The app's activities extend this: tgApi.onPaused is true while none of them is in the
 * foreground, which is when the notification handlers post notifications.
 */
open class BaseActivity : ComponentActivity() {
    override fun onResume() {
        super.onResume()
        TgApiManager.tgApi?.onPaused?.value = false
    }

    override fun onPause() {
        super.onPause()
        TgApiManager.tgApi?.onPaused?.value = true
    }
}
