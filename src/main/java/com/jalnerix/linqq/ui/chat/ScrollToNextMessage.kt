/*
 * Scrolls the list, with animation, to the item one past the index held in messagePosition.
 */
package com.jalnerix.linqq.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.jalnerix.linqq.ui.animateScrollToItemCentered

private suspend fun scrollToNextMessage(listState: LazyListState, messagePosition: MutableState<Int>) {
    listState.animateScrollToItemCentered(messagePosition.value + 1)
}
