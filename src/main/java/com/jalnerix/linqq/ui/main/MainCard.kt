/*
 * Wraps the content in a full-width Wear Card whose onClick is the callback, so the whole card is
 * the tap target.
 */
package com.jalnerix.linqq.ui.main

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.wear.compose.material3.Card

/**
 * A full-width card around [content]; [item] names what it shows and a tap calls [callback].
 */
@Composable
fun MainCard(content: @Composable () -> Unit, item: String, callback: () -> Unit) {
    Card(onClick = callback, modifier = Modifier.fillMaxWidth()) { content() }
}
