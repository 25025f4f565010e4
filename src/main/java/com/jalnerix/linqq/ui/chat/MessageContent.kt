/*
 * Renders message bodies: entity-formatted text, thumbnails, voice notes and documents. Everything
 * that needs a file goes through the shared TgApi's downloadFile, whose callback reports success
 * and a path. The composables keep that path or a flag in Compose state, so the view switches from
 * placeholder to content when the download ends. When TgApiManager holds no TgApi, the call is
 * skipped and the placeholder stays.
 */
package com.jalnerix.linqq.ui.chat

import android.text.format.Formatter
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import coil.compose.rememberAsyncImagePainter
import com.jalnerix.linqq.R
import com.jalnerix.linqq.TgApiManager
import java.io.File
import kotlinx.coroutines.launch
import org.drinkless.tdlib.TdApi

/**
 * Draws text with its entities: bold, italic, underline, strikethrough and code are styled, and
 * links, mentions, hashtags, commands, emails, phone and card numbers are blue. A tap on one of
 * those calls onEntityClick with its text and type.
 */
@Composable
fun FormattedText(
    text: String,
    entities: Array<TdApi.TextEntity>,
    modifier: Modifier = Modifier,
    style: TextStyle,
    onEntityClick: (String, TdApi.TextEntityType) -> Unit
) {
    // The string is rebuilt only when the text, the entities array instance or the click callback
    // changes. A caller passing a new lambda on every recomposition causes a rebuild every time.
    val annotated = remember(text, entities, onEntityClick) {
        buildAnnotatedString {
            append(text)
            for (entity in entities) {
                // TDLib counts entity offsets in UTF-16 code units, the same unit Kotlin strings
                // are indexed by, so they are used directly.
                val start = entity.offset
                // The end is clipped to the text. For example, offset 5 and length 10 on 12
                // characters style 5 until 12, and an entity starting at or past the end is
                // skipped.
                val end = minOf(entity.offset + entity.length, text.length)
                if (start >= end) continue
                // Overlapping entities each add their own span, so bold inside a link is both bold
                // and blue. Types not listed here add nothing.
                when (val type = entity.type) {
                    is TdApi.TextEntityTypeBold -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                    is TdApi.TextEntityTypeItalic -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                    is TdApi.TextEntityTypeUnderline -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
                    is TdApi.TextEntityTypeStrikethrough -> addStyle(SpanStyle(textDecoration = TextDecoration.LineThrough), start, end)
                    is TdApi.TextEntityTypeCode, is TdApi.TextEntityTypePre, is TdApi.TextEntityTypePreCode ->
                        addStyle(SpanStyle(fontFamily = FontFamily.Monospace), start, end)
                    is TdApi.TextEntityTypeUrl, is TdApi.TextEntityTypeTextUrl, is TdApi.TextEntityTypeMention,
                    is TdApi.TextEntityTypeMentionName, is TdApi.TextEntityTypeHashtag, is TdApi.TextEntityTypeCashtag,
                    is TdApi.TextEntityTypeBotCommand, is TdApi.TextEntityTypeEmailAddress,
                    is TdApi.TextEntityTypePhoneNumber, is TdApi.TextEntityTypeBankCardNumber -> {
                        // The clicked part is the entity's own text, such as the mention itself,
                        // not the whole message. For a text URL the shown words differ from the
                        // address, which the caller can read from the type.
                        val part = text.substring(start, end)
                        addLink(
                            LinkAnnotation.Clickable(part, TextLinkStyles(SpanStyle(color = Color(0xFF66D3FE)))) {
                                onEntityClick(part, type)
                            },
                            start,
                            end
                        )
                    }
                    else -> {}
                }
            }
        }
    }
    // White applies to the parts without a colour of their own; link spans keep their blue.
    Text(text = annotated, modifier = modifier, color = Color.White, style = style)
}

/**
 * A downloaded thumbnail, at most width dp wide with the width:height ratio. Until its file is
 * downloaded through tgApi, the emoji stands in its place.
 */
@Composable
fun ThumbnailImage(
    file: TdApi.File,
    width: Int,
    height: Int,
    color: Color,
    modifier: Modifier = Modifier,
    emoji: String = ""
) {
    // Fit keeps the whole picture inside the sized box.
    Thumbnail(file, width, height, color, modifier, emoji, ContentScale.Fit)
}

// A video note's thumbnail fills the circle its modifier clips it to
@Composable
fun ThumbnailImageVideoNote(file: TdApi.File, width: Int, height: Int, color: Color, modifier: Modifier = Modifier) {
    // Crop fills the box and cuts off the overflow, so a round clip shows no empty corners.
    Thumbnail(file, width, height, color, modifier, "", ContentScale.Crop)
}

@Composable
private fun Thumbnail(
    file: TdApi.File,
    width: Int,
    height: Int,
    color: Color,
    modifier: Modifier,
    emoji: String,
    contentScale: ContentScale
) {
    // Keyed by file id: a different file resets the path, and a file that is already complete
    // shows at once, without a download.
    var path by remember(file.id) {
        mutableStateOf(if (file.local.isDownloadingCompleted) file.local.path else null)
    }
    // The download runs once per file id while the composable stays. After a failure the emoji
    // remains until the id changes or the thumbnail enters composition again.
    LaunchedEffect(file.id) {
        if (path == null) {
            TgApiManager.tgApi?.downloadFile(file) { success, filePath -> if (success) path = filePath }
        }
    }
    val sized = modifier
        .widthIn(max = width.dp)
        .aspectRatio(width.toFloat() / height)
    // Copied into a local val so the null check can smart-cast, which a delegated var does not
    // allow.
    val filePath = path
    if (filePath == null) {
        Box(sized, contentAlignment = Alignment.Center) {
            Text(emoji, color = color, style = MaterialTheme.typography.titleLarge)
        }
    } else {
        // The painter loads the file asynchronously, so the image may appear a moment after this
        // branch is first taken.
        Image(
            painter = rememberAsyncImagePainter(File(filePath)),
            contentDescription = emoji,
            modifier = sized,
            contentScale = contentScale
        )
    }
}

/**
 * A voice note: play downloads it through tgApi and plays it with ExoPlayer, stop stops it. The
 * player is released through VoiceNoteDisposer when the note leaves the screen.
 */
@Composable
fun MessageVoiceNote(content: TdApi.MessageVoiceNote, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // One player per voice-note row, kept across recompositions.
    val exoPlayer = remember { ExoPlayer.Builder(context).build() }
    var isPlaying by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    // Keyed on the player, the effect adds the listener once. A DisposableEffect must end with a
    // dispose result, which is why VoiceNoteDisposer is its last expression.
    DisposableEffect(exoPlayer) {
        exoPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(playing: Boolean) {
                // isPlaying follows the player rather than the taps, so it turns false on its own
                // when the note ends or is stopped.
                isPlaying = playing
            }

            override fun onPlayerError(error: PlaybackException) {
                failed = true
            }
        })
        VoiceNoteDisposer(exoPlayer)
    }
    // The duration is in seconds and shown as mm:ss; for example, 75 gives 75 / 60 = 1 and 75 % 60
    // = 15, shown as "01:15".
    val duration = content.voiceNote.duration
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(if (isPlaying) R.drawable.stop else R.drawable.play),
            contentDescription = if (isPlaying) "stop" else "play",
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .clickable {
                    if (isPlaying) {
                        // After stop(), the next play tap goes through downloadFile, setMediaItem
                        // and prepare again.
                        exoPlayer.stop()
                    } else {
                        // The error text is cleared at the start of each new attempt.
                        failed = false
                        TgApiManager.tgApi?.downloadFile(content.voiceNote.voice) { success, path ->
                            // The player is used on the main thread only
                            coroutineScope.launch {
                                if (success && path != null) {
                                    // The local path is turned into a file URI for the MediaItem.
                                    exoPlayer.setMediaItem(MediaItem.fromUri(File(path).toURI().toString()))
                                    exoPlayer.prepare()
                                    exoPlayer.play()
                                } else {
                                    failed = true
                                }
                            }
                        }
                    }
                }
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = if (failed) stringResource(R.string.Audio_Error)
            else String.format("%02d:%02d", duration / 60, duration % 60),
            modifier = modifier,
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * A document: its icon, name and size. A tap downloads it through tgApi, and Download_Complete
 * shows once it is on the device.
 */
@Composable
fun MessageFile(
    content: TdApi.MessageDocument,
    stateDownload: MutableState<Boolean>,
    stateDownloadDone: MutableState<Boolean>,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val file = content.document.document
    // This writes state during composition: a file already on the device marks the row as done
    // every time it composes, which also restores the flag after the row's remembered state was
    // reset.
    if (file.local.isDownloadingCompleted) {
        stateDownloadDone.value = true
    }
    Row(
        modifier = Modifier.clickable {
            // Taps while a download is running, or after it has finished, do nothing, so one row
            // starts at most one download at a time.
            if (!stateDownload.value && !stateDownloadDone.value) {
                stateDownload.value = true
                TgApiManager.tgApi?.downloadFile(file) { success, _ ->
                    stateDownload.value = false
                    // A failed download clears both flags, so the next tap tries again.
                    stateDownloadDone.value = success
                }
            }
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.file_icon),
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Column(modifier = modifier) {
            Text(content.document.fileName, color = Color.White, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
            Text(
                Formatter.formatShortFileSize(context, file.size),
                color = Color.Gray,
                style = MaterialTheme.typography.bodySmall
            )
            if (stateDownloadDone.value) {
                Text(stringResource(R.string.Download_Complete), color = Color.Gray, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
