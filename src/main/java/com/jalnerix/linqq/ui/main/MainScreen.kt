package com.jalnerix.linqq.ui.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.Icon
import androidx.wear.compose.material3.Text
import com.jalnerix.linqq.R

val gapAfterHeader: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(8.dp))
  }

val gapAfterTitle: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(6.dp))
  }

val onlineStatus: @Composable LazyItemScope.() -> Unit =
  {
    Box(
      contentAlignment = Alignment.TopStart
    ) {
      Text(
        text = stringResource(R.string.Online),
        color = Color.Gray,
        style = MaterialTheme.typography.titleMedium
      )
    }
  }

val gapAfterOnline: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(6.dp))
  }

/**
 * Each 6 dp gap is a separate value, so one can be changed without shifting the others.
 */
val gapBeforeLogout: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(6.dp))
  }

val gapAfterLogout: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(6.dp))
  }

val gapAfterSettings: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(6.dp))
  }

/**
 * The RowScope receiver matches a Row-based content slot, such as a button's, so this text can be
 * passed as that slot.
 */
val logoutText: @Composable RowScope.() -> Unit =
  {
    Text(stringResource(R.string.Logout))
  }

val gapAfterLogoutButton: @Composable LazyItemScope.() -> Unit =
  {
    Spacer(modifier = Modifier.height(8.dp))
  }

val settingsIcon: @Composable RowScope.() -> Unit =
  {
    Icon(
      painter = painterResource(id = R.drawable.settings),
      contentDescription = null
    )
  }
