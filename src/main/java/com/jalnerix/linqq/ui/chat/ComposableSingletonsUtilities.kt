/*
 * Holds a shared composable lambda that shows a raw-resource Lottie animation in a 32 dp box; the
 * object creates it once, so every caller gets the same instance.
 */
package com.jalnerix.linqq.ui.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.jalnerix.linqq.R

object ComposableSingletonsUtilities {
    // Endlessly looping "down" Lottie animation
    internal val downArrowAnimation: @Composable () -> Unit = {
        Box(
            modifier = Modifier.size(32.dp),
            contentAlignment = Alignment.TopStart
        ) {
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.ic_down))
            // Int.MAX_VALUE is the value Lottie uses to repeat without end.
            val progress = animateLottieCompositionAsState(composition, iterations = Int.MAX_VALUE)
            // Progress is passed as a lambda, so the frame value is read while drawing instead of
            // recomposing each frame.
            LottieAnimation(composition, { progress.progress }, Modifier.size(32.dp))
        }
    }
}
