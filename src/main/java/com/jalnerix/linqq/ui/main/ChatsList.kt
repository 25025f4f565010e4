/*
 * Composable lambdas with a LazyItemScope receiver, each of which can be passed straight to a
 * LazyColumn item as its content. They build a chats heading and an archive heading in the same
 * white 18 sp style, with fixed-height spacers setting the gaps: 25 dp before each heading, and 50
 * dp above and below the archive block. Heading text comes from string resources, so it follows
 * the device locale.
 */
package com.jalnerix.linqq.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material3.Text
import com.jalnerix.linqq.R

/**
 * A fixed 25 dp gap placed ahead of the chats heading, matching the gap before the archive
 * heading.
 */
val chatsTitleSpacer: @Composable LazyItemScope.() -> Unit =
    {
        Spacer(modifier = Modifier.height(25.dp))
    }

val chatsTitleRow: @Composable LazyItemScope.() -> Unit =
    {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ){
                // Modifier.align on the child overrides the Box's CenterStart contentAlignment for
                // this Text, so inside the full-width Box the heading is centred horizontally
                // rather than pinned to the start edge.
                Text(
                    text = stringResource(R.string.main_chats),
                    color= Color.White,
                    fontSize = 18.sp,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }

/**
 * 50 dp, twice the 25 dp heading gaps, so the archive block stands apart from the rows around it.
 */
val archiveSpacerTop: @Composable LazyItemScope.() -> Unit =
    {
        Spacer(modifier = Modifier.height(50.dp))
    }

val archiveSpacerBeforeRow: @Composable LazyItemScope.() -> Unit =
    {
        Spacer(modifier = Modifier.height(25.dp))
    }

val archiveRow: @Composable LazyItemScope.() -> Unit =
    {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ){
                // Styled exactly like the chats heading; only the string resource differs, so a
                // style change must be made in both places.
                Text(
                    text = stringResource(R.string.archive),
                    color= Color.White,
                    fontSize = 18.sp,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }

val archiveSpacerBottom: @Composable LazyItemScope.() -> Unit =
    {
        Spacer(modifier = Modifier.height(50.dp))
    }
