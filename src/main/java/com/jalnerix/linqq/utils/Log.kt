/*
 * Writes messages to Android's log under one tag: info at debug level, error at error level.
 */
package com.jalnerix.linqq.utils

object Log {

    fun info (prompt: String, content: String) {
        var log = prompt
        // Empty content logs the prompt alone, with no trailing colon.
        if (content.isNotEmpty())
            log += ": $content"
        android.util.Log.d("Linqq", log)
    }

    fun error (prompt: String, content: String) {
        var log = prompt
        if (content.isNotEmpty())
            log += ": $content"
        android.util.Log.e("Linqq", log)
    }

}
