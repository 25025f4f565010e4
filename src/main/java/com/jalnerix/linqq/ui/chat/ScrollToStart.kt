/*
 * Scrolls the given list, with animation, back to index 0.
 */
package com.jalnerix.linqq.ui.chat

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToStart(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
