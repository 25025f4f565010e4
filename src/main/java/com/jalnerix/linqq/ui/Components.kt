/*
 * Shared Wear OS UI pieces: rotary scrolling modifiers, centred list scrolling, and small
 * composables for loading, errors, marquee text and profile cards. The pager-aware rotary overload
 * claims focus for the page that is shown, then delegates to the general overload, which turns
 * each rotary event into a coroutine of small scroll steps. animateScrollToItemCentered depends on
 * the item being laid out after its first scroll, so that its offset can be measured before the
 * centring step.
 */
package com.jalnerix.linqq.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.rotary.onRotaryScrollEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.foundation.pager.PagerState
import androidx.wear.compose.material3.Button
import androidx.wear.compose.material3.CircularProgressIndicator
import androidx.wear.compose.material3.LocalTextStyle
import androidx.wear.compose.material3.Text
import com.jalnerix.linqq.ui.setting.SettingActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Scrolls [state] (a [LazyListState] or [ScrollState]) by rotary input, spreading each
 * event over several small steps and giving haptic feedback.
 */
@SuppressLint("NewApi")
fun Modifier.verticalRotaryScroll(
    state: Any,
    vibrator: Vibrator,
    reverse: Boolean = false,
): Modifier = composed {
    // The scope belongs to the composition, so scroll coroutines that are still running are
    // cancelled when the modified element leaves it.
    val coroutineScope = rememberCoroutineScope()
    onRotaryScrollEvent { event ->
        coroutineScope.launch {
            if (vibrator.hasVibrator()) {
                // Predefined effects need API 29.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    vibrator.vibrate(
                        VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK))
                } else {
                    // Below API 29, a 17 ms one-shot pulse at amplitude 155 (out of the 1 to 255
                    // range) is used instead.
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(17, 155)
                    )
                }
            }
            // reverse flips the sign, so the same turn scrolls the list the other way.
            val multiplier = if(!reverse) 1.0f else -1.0f
            val delta = event.verticalScrollPixels * multiplier
            val interpolationMillis = 30
            val delayMillis = 1
            // stepCount is 30 / 1 = 30. Each step waits at least 1 ms, so one event takes about 30
            // ms or longer.
            val stepCount = interpolationMillis / delayMillis
            // Each step scrolls an equal share of the event, e.g. 90 px over 30 steps gives 3 px
            // per step.
            val stepVal = delta / stepCount
            repeat(stepCount) {
                // An unsupported state type throws inside the launched coroutine, on the first
                // rotary event, not when the modifier is built.
                when (state) {
                    is LazyListState -> state.scrollBy(stepVal)
                    is ScrollState -> state.scrollBy(stepVal)
                    else -> throw IllegalArgumentException("Unsupported state type")
                }
                delay(delayMillis.toLong())
            }
        }
        // Returning true marks the event consumed, so it does not pass to parent handlers.
        true
    }
}

/**
 * Scrolls [listState] by rotary input while [pagerState] shows [page]; the list takes the focus
 * that rotary events need whenever that page is shown.
 */
fun Modifier.verticalRotaryScroll(
    listState: LazyListState,
    reverse: Boolean,
    pagerState: PagerState,
    page: Int,
): Modifier = composed {
    // On any other page the modifier adds nothing, so only the shown page's list holds focus and
    // receives rotary events.
    if (pagerState.currentPage != page) return@composed this
    val context = LocalContext.current
    val focusRequester = remember { FocusRequester() }
    // Leaving the page drops this remembered state, so returning to the page runs the effect again
    // and requests focus anew each time the page becomes current.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // focusRequester must come before focusable so the request targets this node, and the rotary
    // handler sits ahead of both so it sees the events that reach the focused node.
    verticalRotaryScroll(listState, context.getSystemService(Vibrator::class.java)!!, reverse)
        .focusRequester(focusRequester)
        .focusable()
}

/**
 * Scrolls to [index] and then by the rest of the way that puts the item's centre at the
 * viewport's centre.
 */
suspend fun LazyListState.animateScrollToItemCentered(index: Int) {
    // After the jump, the item is the first visible one at the viewport start. For example, with a
    // viewport of 0..400 (centre 200) and an item at offset 0 with size 100, the second step
    // scrolls by 0 + 50 - 200 = -150.
    animateScrollToItem(index)
    // If the item is not laid out, for example when the index is past the end, the function stops
    // after the first scroll.
    val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index } ?: return
    val center = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
    animateScrollBy((item.offset + item.size / 2 - center).toFloat())
}

/**
 * Without its own JVM name, this wrapper would have the same JVM signature (LazyListState, Int) as
 * the extension above, and the two would clash.
 */
@JvmName("animateScrollToItemCenteredOf")
suspend fun animateScrollToItemCentered(listState: LazyListState, index: Int) =
    listState.animateScrollToItemCentered(index)

/**
 * A centred spinner that fills the given space; MainActivity shows it while authorization is still
 * pending.
 */
@Composable
fun SplashLoadingScreen(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * Shows [message] with a Retry button and a Settings button that opens SettingActivity.
 */
@Composable
fun ErrorScreen(message: String, onRetry: () -> Unit) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = message, textAlign = TextAlign.Center, color = Color.White)
        Spacer(modifier = Modifier.height(8.dp))
        Button(onClick = onRetry, content = ComposableSingletonsComponentsKt.retryText)
        Spacer(modifier = Modifier.height(4.dp))
        Button(
            onClick = { context.startActivity(Intent(context, SettingActivity::class.java)) },
            content = ComposableSingletonsComponentsKt.settingsText
        )
    }
}

/**
 * One line of text that scrolls sideways (a marquee, a few times) when it does not fit its width.
 */
@Composable
fun AutoScrollingText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    style: TextStyle = LocalTextStyle.current,
) {
    // maxLines = 1 makes long text overflow sideways for the marquee instead of wrapping onto a
    // second line.
    Text(
        text = text,
        modifier = modifier.basicMarquee(),
        color = color,
        fontWeight = fontWeight,
        style = style,
        maxLines = 1
    )
}

/**
 * A rounded card with a grey [label] over its white [value], as the profile page lists them.
 */
@Composable
fun ProfileItemCard(label: String, value: String) {
    // The background is applied before the padding, so the rounded fill also covers the padded
    // area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF202124), RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 8.dp)
    ) {
        Text(text = label, color = Color.Gray, fontSize = 12.sp)
        Text(text = value, color = Color.White)
    }
}
