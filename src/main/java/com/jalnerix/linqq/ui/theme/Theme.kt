/*
 * Wraps the screens in three layers. The outer layer is the phone Material 3 theme with a dark
 * scheme and the app typography. Inside it, LocalContentColor is set to white so phone components
 * without their own colour draw white text. Innermost is the Wear theme, which the Wear Text and
 * Card read.
 */
package com.jalnerix.linqq.ui.theme

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.wear.compose.material3.MaterialTheme

/**
 * The app's dark theme: the phone Material 3 theme (whose typography the screens read) around the
 * Wear one, with white text for the phone components.
 */
@Composable
fun LinqqTheme(content: @Composable () -> Unit) {
    androidx.compose.material3.MaterialTheme(
        colorScheme = darkColorScheme(primary = Blue200, secondary = Blue101, background = Blue500),
        typography = Typography
    ) {
        CompositionLocalProvider(LocalContentColor provides Color.White) {
            MaterialTheme(content = content)
        }
    }
}
