/*
 * Builds the bottom input bar of a watch chat screen. One button opens the system text-input
 * activity and sends the reply as a text message; the other asks for the microphone permission and
 * records a voice note. The recorder, start time and recording flag live in remembered
 * MutableState holders that the composable shares with startRecording, stopRecording and
 * cancelRecording. The recording flag swaps the bar for the visualizer with send and cancel
 * buttons, and it also drives the sampling loop that feeds VoiceVisualizer. A denied permission
 * opens a dialog instead.
 */
package com.jalnerix.linqq.ui.chat

import android.Manifest
import android.app.RemoteInput
import android.content.Context
import android.media.MediaRecorder
import android.util.Log
import android.view.inputmethod.EditorInfo
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material.dialog.Alert
import androidx.wear.compose.material.dialog.Dialog
import androidx.wear.input.RemoteInputIntentHelper
import androidx.wear.input.wearableExtender
import com.jalnerix.linqq.R
import com.jalnerix.linqq.TgApiManager
import com.jalnerix.linqq.utils.tg.sendMessage
import com.jalnerix.linqq.utils.tg.sendVoiceMessage
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.drinkless.tdlib.TdApi

@Composable
fun MessageInput(
    chatId: Long,
    listState: LazyListState
) {
    val coroutineScope = rememberCoroutineScope()
    val isRecording = remember { mutableStateOf(false) }
    val showPermissionDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Holds the one active recorder shared with the helpers below; it is null whenever nothing is
    // recording.
    val mediaRecorder = remember { mutableStateOf<MediaRecorder?>(null) }
    // Leaving the screen while recording lets the microphone go
    DisposableEffect(Unit) { onDispose { mediaRecorder.value?.release() } }
    // One temp file in the cache dir per composition of this screen, reused as the output path for
    // every recording and handed to the voice send.
    val outputFile = remember {
        File.createTempFile("voice_note", ".m4a", context.cacheDir)
    }
    // Wall-clock start in milliseconds, set only once the recorder has started and read by
    // stopRecording to compute the duration; null otherwise.
    val startTime = remember { mutableStateOf<Long?>(null) }

    // Normalized levels in the range 0 to 1, one per sample, rendered as bars by VoiceVisualizer.
    val amplitudes = remember { mutableStateListOf<Float>() }

    // Scroll state for the visualizer row only, kept apart from the chat list's listState
    // parameter.
    val lazyListState = rememberLazyListState()
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the onClick lambda below.
    val labelText = stringResource(R.string.message_input)

    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            // A recorder that failed to start only logs, and the screen stays as it was.
            coroutineScope.launch {
                // The returned flag becomes the recording state, so the UI switches to the
                // recording controls only on a true result.
                isRecording.value = startRecording(mediaRecorder, outputFile, context, startTime)
            }
        } else {
            // Denial shows the explanation dialog rather than recording.
            showPermissionDialog.value = true
        }
    }

    // Keyed on the flag, so each flip cancels the previous run, including its sampling loop, and
    // starts a fresh one.
    LaunchedEffect(isRecording.value) {
        if (isRecording.value) {
            amplitudes.clear()
            // Seeds 15 flat bars so the row has content before the first 100 ms sample arrives.
            repeat(15) { amplitudes.add(0f) }

            // Sample the recorder's level while recording and keep the newest bar in view
            launch {
                while (isRecording.value) {
                    // maxAmplitude reports the peak since the previous call, so each sample is the
                    // loudest point of the last window; a missing recorder reads as silence.
                    val amplitude = mediaRecorder.value?.maxAmplitude ?: 0
                    // Scales the 16-bit peak to 0..1, e.g. 16384 / 32767 ≈ 0.5, which
                    // VoiceVisualizer draws as a 40 dp bar.
                    amplitudes.add(amplitude / 32767f)
                    lazyListState.animateScrollToItem(amplitudes.lastIndex)
                    delay(100)
                }
            }
        } else {
            // Leaving the recording state empties the bars so nothing stale is shown next time.
            amplitudes.clear()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(8.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isRecording.value) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                VoiceVisualizer(
                    amplitudes = amplitudes,
                    lazyListState = lazyListState
                )

                Spacer(Modifier.height(8.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    Button(
                        onClick = {
                            coroutineScope.launch {
                                // The flag is cleared only after stop and send return, which ends
                                // the sampling loop and clears the bars.
                                stopRecording(mediaRecorder, chatId, outputFile, startTime)
                                isRecording.value = false
                            }
                        }
                    ) {
                        Image(painterResource(R.drawable.send), "send", Modifier.size(24.dp))
                    }
                    Button(
                        onClick = {
                            coroutineScope.launch {
                                // Cancel stops the recorder and deletes the file without sending
                                // anything.
                                cancelRecording(mediaRecorder, outputFile, startTime)
                                isRecording.value = false
                            }
                        }
                    ) {
                        Image(painterResource(R.drawable.close), "cancel", Modifier.size(24.dp))
                    }
                }
            }
        } else {
            // Registered only while the idle controls are composed, since it sits in the
            // not-recording branch.
            val launcher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult()
            ) { result ->
                result.data?.let { data ->
                    val input = RemoteInput.getResultsFromIntent(data)
                        .getCharSequence("message_input")?.toString().orEmpty()
                    // Empty input sends nothing and does not scroll.
                    if (input.isNotEmpty()) {
                        // Without a client nothing is sent, but the chat list still scrolls.
                        TgApiManager.tgApi?.let { api ->
                            val formattedText = TdApi.FormattedText().apply {
                                text = input
                            }
                            // Sends plain text; the formatted text carries no entities.
                            val content = TdApi.InputMessageText().apply {
                                text = formattedText
                            }
                            api.sendMessage(chatId, content)
                        }
                        coroutineScope.launch {
                            // Scrolls the chat list passed in, not the visualizer row, to its
                            // first item.
                            listState.animateScrollToItem(0)
                        }
                    }
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    onClick = {
                        val intent = RemoteInputIntentHelper.createActionRemoteInputIntent()
                        val remoteInputs = listOf(
                            RemoteInput.Builder("message_input")
                                .setLabel(labelText)
                                .wearableExtender {
                                    setEmojisAllowed(true)
                                    setInputActionType(EditorInfo.IME_ACTION_SEND)
                                }
                                .build()
                        )
                        RemoteInputIntentHelper.putRemoteInputsExtra(intent, remoteInputs)
                        launcher.launch(intent)
                    }
                ) {
                    Image(painterResource(R.drawable.speaker_notes), labelText, Modifier.size(24.dp))
                }

                Button(
                    onClick = {
                        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                    }
                ) {
                    Image(painterResource(R.drawable.mic), "record", Modifier.size(24.dp))
                }
            }
        }
    }

    // Visibility follows showPermissionDialog, and both dismissal paths reset it to false.
    Dialog(
        showDialog = showPermissionDialog.value,
        onDismissRequest = { showPermissionDialog.value = false }
    ) {
        Alert(
            title = { },
            message = { Text("Recording a voice message needs the microphone permission.") }
        ) {
            item {
                Button(onClick = { showPermissionDialog.value = false }) { Text(stringResource(R.string.OK)) }
            }

        }
    }
}

@Composable
fun VoiceVisualizer(
    amplitudes: SnapshotStateList<Float>,
    lazyListState: LazyListState
) {
    // The row is 80 dp tall, matching the tallest bar at a level of 1.0.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp),
        state = lazyListState,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        itemsIndexed(amplitudes) { _, value ->
            // A silent sample still shows as a flat bar
            Box(
                Modifier
                    .width(3.dp)
                    .height((value * 80).dp.coerceAtLeast(2.dp))
                    .background(Color.White, RoundedCornerShape(2.dp))
            )
        }
    }
}

/**
 * Uses the no-argument MediaRecorder constructor, which newer platform levels mark deprecated.
 */
@Suppress("DEPRECATION")
private fun startRecording(
    mediaRecorderState: MutableState<MediaRecorder?>,
    outputFile: File,
    context: Context,
    startTime: MutableState<Long?>
): Boolean {
    try {
        // Frees any earlier recorder so only one holds the microphone.
        mediaRecorderState.value?.release()
        mediaRecorderState.value = MediaRecorder().apply {
            // MediaRecorder requires this order: source, then output format before the encoder and
            // output file, then prepare before start.
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(outputFile.absolutePath)
            prepare()
            start()
        }
        // Set only after start succeeded, so a failed start leaves no start time.
        startTime.value = System.currentTimeMillis()
        return true
    } catch (e: Exception) {
        // Any failure is logged and returns false, which keeps the recording flag off.
        Log.e("Message", "Recording failed: ${e.message}")
        return false
    }
}

private fun stopRecording(
    mediaRecorderState: MutableState<MediaRecorder?>,
    chatId: Long,
    outputFile: File,
    startTime: MutableState<Long?>
) {
    try {
        // stop throws when no valid audio was captured, e.g. when stopped at once; the catch then
        // logs and skips the send.
        mediaRecorderState.value?.stop()
        mediaRecorderState.value?.release()
        mediaRecorderState.value = null

        // Whole seconds, truncated: starting at 1000 ms and stopping at 4700 ms gives 3700 / 1000
        // = 3; with no start time the duration is 0.
        val durationSec = startTime.value?.let { (System.currentTimeMillis() - it) / 1000 }?.toInt() ?: 0
        startTime.value = null

        // A missing or empty file is deleted and nothing is sent.
        if (!outputFile.exists() || outputFile.length() == 0L) {
            outputFile.delete()
            return
        }

        // With no client the send is silently skipped.
        TgApiManager.tgApi?.sendVoiceMessage(chatId, outputFile.absolutePath, durationSec)

    } catch (e: Exception) {
        Log.e("Message", "Stop recording failed: ${e.message}")
    } finally {
        // Releases the recorder when stop threw; after a normal stop the value is already null, so
        // this does nothing.
        mediaRecorderState.value?.release()
        mediaRecorderState.value = null
    }
}

private fun cancelRecording(
    mediaRecorderState: MutableState<MediaRecorder?>,
    outputFile: File,
    startTime: MutableState<Long?>
) {
    try {
        // Stops before deleting so the recorder is no longer writing to the file.
        mediaRecorderState.value?.stop()
        mediaRecorderState.value?.release()
        mediaRecorderState.value = null
        startTime.value = null

        if (outputFile.exists()) {
            outputFile.delete()
        }
    } catch (e: Exception) {
        Log.e("Message", "Cancel recording failed: ${e.message}")
    } finally {
        mediaRecorderState.value?.release()
        mediaRecorderState.value = null
        // Deleting again here removes the file even when stop threw before the try block's delete.
        outputFile.delete()
    }
}
