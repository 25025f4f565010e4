/*
 * Keeps reusable composable lambdas as fixed vals in one object, so callers can pass the same
 * instance each time: a full-size splash screen, that splash wrapped in LinqqTheme, vertical
 * spacers for lazy-list items and a call icon for a row.
 */
package com.jalnerix.linqq.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.Icon

import com.jalnerix.linqq.R
import com.jalnerix.linqq.ui.theme.LinqqTheme

internal object ComposableSingletonsChatInfoScreenKt {
  val splashLoadingScreen: @Composable (() -> Unit) = { SplashLoadingScreen(modifier =
      Modifier.fillMaxSize()) }

  /**
   * Passes splashLoadingScreen as the theme content, so the splash draws with LinqqTheme styling.
   */
  val themedSplashScreen: @Composable (() -> Unit) = { LinqqTheme(content =
      splashLoadingScreen) }

  /**
   * The LazyItemScope receiver lets each spacer serve directly as lazy-list item content; this one
   * is 24 dp, the others 8 dp.
   */
  val spacerLine286: @Composable LazyItemScope.() -> Unit = { Spacer(modifier =
      Modifier.height(height = 24.dp)) }

  val spacerLine315: @Composable LazyItemScope.() -> Unit = { Spacer(modifier =
      Modifier.height(height = 8.dp)) }

  val spacerLine322: @Composable LazyItemScope.() -> Unit = { Spacer(modifier =
      Modifier.height(height = 8.dp)) }

  val spacerLine330: @Composable LazyItemScope.() -> Unit = { Spacer(modifier =
      Modifier.height(height = 8.dp)) }

  val spacerLine452: @Composable LazyItemScope.() -> Unit = { Spacer(modifier =
      Modifier.height(height = 8.dp)) }

  /**
   * The RowScope receiver suits row slots such as button content; a null contentDescription leaves
   * the icon unlabeled for accessibility services.
   */
  val callIcon: @Composable RowScope.() -> Unit = {
    Icon(painter =
        androidx.compose.ui.res.painterResource(id = R.drawable.call),
        contentDescription = null)
  }

  val spacerLine469: @Composable LazyItemScope.() -> Unit = { Spacer(modifier =
      Modifier.height(height = 8.dp)) }
}
