/*
 * Releases the ExoPlayer when the DisposableEffect that returned this object is disposed.
 */
package com.jalnerix.linqq.ui.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class VoiceNoteDisposer(private val exoPlayer: ExoPlayer) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.release()
    }
}
