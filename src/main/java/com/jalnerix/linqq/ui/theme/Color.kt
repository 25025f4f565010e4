/*
 * Fully opaque ARGB color constants for the app's Compose theme.
 */
package com.jalnerix.linqq.ui.theme

import androidx.compose.ui.graphics.Color

val Blue500 = Color(0xFF282C34)

val Blue700 = Color(0xFF1976D2)

val Blue100 = Color(0xFFBBDEFB)

val Blue200 = Color(0xFF81D4FA)

val Blue101 = Color(0xFF90CAF9)

val Green100 = Color(0xFFB2DFDB)
