/*
 * Keeps shared composable lambdas for common components as fixed vals in one object: labels from
 * string resources for row slots, spacers for lazy lists and a gray close icon for a box slot,
 * each created once with the object and reused.
 */
package com.jalnerix.linqq.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.Icon

import com.jalnerix.linqq.R

internal object ComposableSingletonsComponentsKt {
  /**
   * Reading the label from string resources lets it follow the device locale.
   */
  val retryText: @Composable RowScope.() -> Unit = { Text(text =
      androidx.compose.ui.res.stringResource(id = R.string.Retry)) }

  val settingsText: @Composable RowScope.() -> Unit = { Text(text =
      androidx.compose.ui.res.stringResource(id = R.string.Settings)) }

  val spacerLine333: @Composable LazyItemScope.() -> Unit = { Spacer(modifier =
      Modifier.height(height = 8.dp)) }

  /**
   * Leaves 50 dp below the chat list content, far more than the 8 dp spacers.
   */
  val chatsSpacerBottom: @Composable LazyItemScope.() -> Unit = { Spacer(modifier =
      Modifier.height(height = 50.dp)) }

  /**
   * The "Clear" description is a fixed string rather than a resource, and the tint sets the icon
   * gray.
   */
  val closeIcon: @Composable BoxScope.() -> Unit = {
    Icon(painter =
        androidx.compose.ui.res.painterResource(id = R.drawable.close),
        contentDescription = "Clear", tint = Color.Gray)
  }
}
