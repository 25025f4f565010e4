/*
 * Reads messagePosition without writing it back, then passes the index one higher to
 * animateScrollToItemCentered, so it must run inside a coroutine.
 */
package com.jalnerix.linqq.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.jalnerix.linqq.ui.animateScrollToItemCentered

/**
 * Scroll to the next message.
 */
private suspend fun scrollToNextMessage(
    listState: LazyListState,
    messagePosition: MutableState<Int>
) {
    val currentPosition =
        messagePosition.value
    // No bound is checked here: a stored 9 gives a target of 10.
    val nextPosition = currentPosition + 1
    animateScrollToItemCentered(listState, nextPosition)
}
