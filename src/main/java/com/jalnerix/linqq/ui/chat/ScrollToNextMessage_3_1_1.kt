/*
 * Suspending helper that scrolls the list state to the item one past the stored message index.
 */
package com.jalnerix.linqq.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.jalnerix.linqq.ui.animateScrollToItemCentered

private suspend fun scrollToNextMessage(
    listState: LazyListState,
    messagePosition: MutableState<Int>
) {
    val currentPosition =
        messagePosition.value
    // A stored 4 gives target 5, and messagePosition itself is left unchanged here.
    val nextPosition = currentPosition + 1
    animateScrollToItemCentered(listState, nextPosition)
}
