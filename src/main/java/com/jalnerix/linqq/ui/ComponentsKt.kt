package com.jalnerix.linqq.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.rotary.onRotaryScrollEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Scrolls [state] (a [LazyListState] or [ScrollState]) by rotary input, spreading each
 * event over several small steps and giving haptic feedback.
 */
@SuppressLint("NewApi")
fun Modifier.verticalRotaryScroll(
    state: Any,
    vibrator: Vibrator,
    reverse: Boolean = false,
): Modifier = composed {
    val coroutineScope = rememberCoroutineScope()
    onRotaryScrollEvent { event ->
        coroutineScope.launch {
            if (vibrator.hasVibrator()) {
                // Predefined effects need API 29.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    vibrator.vibrate(
                        VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK))
                } else {
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(17, 155)
                    )
                }
            }
            val multiplier = if(!reverse) 1.0f else -1.0f
            val delta = event.verticalScrollPixels * multiplier
            val interpolationMillis = 30
            val delayMillis = 1
            val stepCount = interpolationMillis / delayMillis
            // Each step scrolls an equal share of the event, e.g. 90 px over 30 steps gives 3 px
            // per step.
            val stepVal = delta / stepCount
            repeat(stepCount) {
                // An unsupported state type throws inside the launched coroutine, on the first
                // rotary event, not when the modifier is built.
                when (state) {
                    is LazyListState -> state.scrollBy(stepVal)
                    is ScrollState -> state.scrollBy(stepVal)
                    else -> throw IllegalArgumentException("Unsupported state type")
                }
                delay(delayMillis.toLong())
            }
        }
        // Returning true marks the event consumed, so it does not pass to parent handlers.
        true
    }
}
