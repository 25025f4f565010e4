/*
 * Renders the TDLib content of one chat message as Compose UI, picking a layout from the runtime
 * type of the content and falling back to a localized "unknown" label for every type not listed.
 * messageDrawer draws the full message body: formatted text, media thumbnails with download and
 * play overlays, stickers, voice notes, files and calls. MessageReplyDrawer draws the compact
 * preview of a quoted message, cutting text to 17 characters and reducing most media to a one-word
 * label. Each builds a click handler for text entities and hands it to FormattedText. Both pass
 * the caller's two MutableState download flags to the video branches and to MessageFile; this file
 * never writes stateDownload and only ever sets stateDownloadDone to true.
 */
package com.jalnerix.linqq.ui.chat

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalnerix.linqq.R
import com.jalnerix.linqq.ui.SplashLoadingScreen
import org.drinkless.tdlib.TdApi

// Helper function to display a message based on its content
@Composable
fun messageDrawer(
    onLinkClick: (String) -> Unit,
    content: TdApi.MessageContent,
    stateDownload: MutableState<Boolean>,
    stateDownloadDone: MutableState<Boolean>,
    textColor: Color,
    showUnknownMessageType: Boolean,
    onCall: () -> Unit = {},
    modifier: Modifier = Modifier
) {

    // Keyed on onLinkClick, so the same lambda instance survives recomposition until the callback
    // changes. Only plain URLs and mentions react here. Every other entity type falls through and
    // the click is ignored, unlike the wider handler in MessageReplyDrawer.
    val onEntityClick = remember(onLinkClick) {
        { clickedText: String, entityType: TdApi.TextEntityType ->
            if (entityType is TdApi.TextEntityTypeUrl) {
                // Pass the actual URL text from the message
                onLinkClick(clickedText)
            } else if (entityType is TdApi.TextEntityTypeMention) {
                // Mentions like @username, pass as a URL to our handler
                if (clickedText.startsWith("@")) {
                    // The mention keeps its leading "@", so it is put into the fixed link base as
                    // it is: "@name" yields a link that ends in "/@name". A mention click whose
                    // text lacks "@" is dropped.
                    onLinkClick("https://t.me/${clickedText}")
                }
            }
        }
    }

    // Each branch checks a distinct TDLib content class, so their order does not change the
    // result. Any type not listed reaches the final else.
    when (content) {
        is TdApi.MessageText -> {
            // SelectionContainer lets the user select the message text, while entity clicks still
            // go through onEntityClick.
            SelectionContainer {
                FormattedText(
                    content.text.text,
                    content.text.entities,
                    modifier,
                    MaterialTheme.typography.bodyMedium,
                    onEntityClick
                )
            }
        }

        is TdApi.MessagePhoto -> {
            // Get the photo sizes, find the smallest one
            val photo = content.photo
            // The photo may carry several sizes, and only one is shown in the bubble.
            val sizes = photo.sizes
            // Picks the size with the fewest pixels. For example, of 90x90 (8100) and 320x320
            // (102400) it picks 90x90. An empty sizes array yields null.
            val smallestSize = sizes.minByOrNull { it.width * it.height }

            // The fallback label appears only when sizes is empty.
            if (smallestSize != null) {
                ThumbnailImage(
                    smallestSize.photo,
                    smallestSize.width,
                    smallestSize.height,
                    Color(0xFFFEFEFE),
                    modifier
                )
            } else {
                Text(
                    stringResource(R.string.No_thumbnail_available),
                    modifier,
                    Color(0xFFFEFEFE),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // The caption is drawn below the image with the same entity handling as plain text. A
            // null caption draws nothing.
            content.caption?.let { captionText ->
                SelectionContainer {
                    FormattedText(
                        captionText.text,
                        captionText.entities,
                        modifier,
                        MaterialTheme.typography.bodyMedium,
                        onEntityClick
                    )
                }
            }
        }

        is TdApi.MessageVideo -> {
            // The thumbnail is nullable. The video file's local download state decides which icon
            // is overlaid.
            val thumbnailData = content.video.thumbnail
            val video = content.video.video

            // Children of this Box are stacked in order, all centered: thumbnail, dimming layer,
            // loading indicator, then the icon on top.
            Box(contentAlignment = Alignment.Center) {
                if (thumbnailData != null) {
                    ThumbnailImage(
                        thumbnailData.file,
                        thumbnailData.width,
                        thumbnailData.height,
                        Color(0xFFFEFEFE),
                        modifier
                    )

                    // matchParentSize makes the translucent black layer cover exactly the
                    // thumbnail area, so the icons on top stay readable.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(Color.Black.copy(alpha = 0.5f))
                    )
                } else {
                    Text(
                        stringResource(R.string.No_thumbnail_available),
                        modifier,
                        Color(0xFFFEFEFE),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                // While the caller's in-progress flag is true, the loading screen is layered over
                // the thumbnail.
                if (stateDownload.value) {
                    SplashLoadingScreen()
                }

                // Copies TDLib's local file state into the caller's flag during composition, so a
                // file that is already on disk shows the play icon at once. The flag is only
                // raised here, never lowered.
                if (video.local.isDownloadingCompleted) {
                    stateDownloadDone.value = true
                }

                // There are three icon states. A finished download shows play. A download in
                // progress shows no icon, only the loader. If neither flag is set, the download
                // icon shows.
                if (stateDownloadDone.value) {
                    Image(
                        painter = painterResource(R.drawable.play),
                        contentDescription = null,
                        modifier = modifier
                            .align(Alignment.Center)
                            .size(36.dp)
                    )
                } else {
                    // The download icon is hidden while the loader is visible, so the two never
                    // overlap.
                    if (!stateDownload.value) {
                        Image(
                            painter = painterResource(R.drawable.download),
                            contentDescription = null,
                            modifier = modifier
                                .align(Alignment.Center)
                                .size(36.dp)
                        )
                    }
                }
            }

            // The caption is handled the same way as for photos.
            content.caption?.let { captionText ->
                SelectionContainer {
                    FormattedText(
                        captionText.text,
                        captionText.entities,
                        modifier,
                        MaterialTheme.typography.bodyMedium,
                        onEntityClick
                    )
                }
            }
        }

        is TdApi.MessageAnimation -> {
            // Animations use a fixed 200x200 size and textColor instead of the thumbnail's own
            // dimensions. With no thumbnail, only the caption is drawn.
            if (content.animation.thumbnail != null) {
                ThumbnailImage(
                    content.animation.thumbnail.file,
                    200,
                    200,
                    textColor,
                    modifier
                )
            }

            content.caption?.let { captionText ->
                SelectionContainer {
                    FormattedText(
                        captionText.text,
                        captionText.entities,
                        modifier,
                        MaterialTheme.typography.bodyMedium,
                        onEntityClick
                    )
                }
            }
        }

        is TdApi.MessageAnimatedEmoji -> {
            // The emoji string serves as the text fallback and is also passed to ThumbnailImage.
            val emoji = content.emoji

            // The sticker is nullable here, so thumbnail is null both when there is no sticker and
            // when the sticker has no thumbnail.
            val thumbnail = content.animatedEmoji.sticker?.thumbnail
            if (thumbnail != null) {
                // Animated emoji use a smaller 100x100 size than stickers.
                ThumbnailImage(thumbnail.file, 100, 100, textColor, modifier, emoji)
            } else {
                // Without an image, the emoji itself is shown as selectable text.
                SelectionContainer {
                    Text(
                        text = emoji,
                        modifier = modifier,
                        color = textColor,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        is TdApi.MessageSticker -> {
            val emoji = content.sticker.emoji

            val thumbnail = content.sticker.thumbnail
            // Stickers with a thumbnail render at 200x200. Otherwise their emoji is shown as text,
            // as for animated emoji.
            if (thumbnail != null) {
                ThumbnailImage(
                    thumbnail.file,
                    200,
                    200,
                    textColor,
                    modifier,
                    emoji
                )
            } else {
                SelectionContainer {
                    Text(
                        text = emoji,
                        modifier = modifier,
                        color = textColor,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        is TdApi.MessageVoiceNote -> {
            // Voice notes are delegated completely. They get no caption and do not touch the
            // download flags.
            MessageVoiceNote(content, modifier)
        }

        is TdApi.MessageVideoNote -> {
            val thumbnailData = content.videoNote.thumbnail
            val video = content.videoNote.video
            // Only the thumbnail uses the circular clip. The fallback text and the icons keep the
            // unclipped modifier.
            val modifierVideo = modifier.clip(CircleShape)

            Box(contentAlignment = Alignment.Center) {
                if (thumbnailData != null) {
                    // The size is fixed at 200x200 whatever the thumbnail's dimensions, unlike the
                    // regular video branch, which passes the thumbnail's own width and height.
                    ThumbnailImageVideoNote(
                        thumbnailData.file,
                        200,
                        200,
                        Color(0xFFFEFEFE),
                        modifierVideo
                    )

                    // This dims the round thumbnail the same way as regular video.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(Color.Black.copy(alpha = 0.5f))
                    )
                } else {
                    Text(
                        stringResource(R.string.No_thumbnail_available),
                        modifier,
                        Color(0xFFFEFEFE),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                // The loader comes from the same caller-owned in-progress flag as regular video.
                if (stateDownload.value) {
                    SplashLoadingScreen()
                }

                // Same sync from the local file state as in the video branch. It only ever sets
                // the flag to true.
                if (video.local.isDownloadingCompleted) {
                    stateDownloadDone.value = true
                }

                // Unlike regular video, the play icon is shown both after the download and before
                // it starts, at 28dp. Only while a download is in progress is no icon drawn.
                if (stateDownloadDone.value) {
                    Image(
                        painter = painterResource(R.drawable.play),
                        contentDescription = null,
                        modifier = modifier
                            .align(Alignment.Center)
                            .size(28.dp)
                    )
                } else {
                    if (!stateDownload.value) {
                        Image(
                            painter = painterResource(R.drawable.play),
                            contentDescription = null,
                            modifier = modifier
                                .align(Alignment.Center)
                                .size(28.dp)
                        )
                    }
                }
            }
        }

        is TdApi.MessageDocument -> {
            // MessageFile receives the same shared flags, so a document's download state is
            // handled inside that composable. The caption follows underneath.
            MessageFile(content, stateDownload, stateDownloadDone, modifier)
            content.caption?.let { captionText ->
                SelectionContainer {
                    FormattedText(
                        captionText.text,
                        captionText.entities,
                        modifier,
                        MaterialTheme.typography.bodyMedium,
                        onEntityClick
                    )
                }
            }
        }

        is TdApi.MessageCall -> {


            // The duration is in seconds. discardReason records how the call ended.
            val duration = content.duration
            val discardReason = content.discardReason

            // A duration of zero or less gives an empty string, and the duration line is then
            // skipped further down.
            val callDuration =
                if (duration > 0) {
                    // For example, 125 seconds gives 2 minutes and 5 seconds, formatted as
                    // "02:05". Minutes are not folded into hours, so 3725 gives "62:05".
                    val minutes = duration / 60
                    val seconds = duration % 60
                    String.format("%02d:%02d", minutes, seconds)
                } else { "" }

            // The call icon sits on the left, with the status and duration stacked to its right.
            Row (verticalAlignment = Alignment.CenterVertically) {
                // Only the icon is clickable. It is clipped to a circle before clickable, so the
                // touch area and ripple are round. onCall defaults to a no-op.
                Image(
                    painter = painterResource(R.drawable.call),
                    contentDescription = "call",
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .clickable (onClick = onCall)
                )

                Spacer(modifier = Modifier.width(14.dp))

                Column (horizontalAlignment = Alignment.CenterHorizontally) {
                    // Each known discard reason maps to its own localized label. Any other reason
                    // falls to the generic unknown label.
                    when (discardReason) {
                        is TdApi.CallDiscardReasonMissed -> Text(
                            text = stringResource(R.string.Missed_call),
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        is TdApi.CallDiscardReasonDeclined -> Text(
                            text = stringResource(R.string.Declined_call),
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        is TdApi.CallDiscardReasonDisconnected -> Text(
                            text = stringResource(R.string.Disconnected_client),
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        is TdApi.CallDiscardReasonEmpty -> Text(
                            text = stringResource(R.string.Failed_call),
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        is TdApi.CallDiscardReasonHungUp -> Text(
                            text = stringResource(R.string.Hung_up),
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        else -> Text(
                            text = stringResource(R.string.Unknown),
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }


                    // Shown only for calls with a positive duration.
                    if (callDuration.isNotBlank()) {
                        Text(
                            text = callDuration,
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }

        else -> {
            // The TDLib class name is added on a second line only when showUnknownMessageType is
            // true. Otherwise just the localized label appears.
            val unknownMessage =
                stringResource(R.string.Unknown_Message) +
                        (if (showUnknownMessageType)
                            "\nType: TdApi.${getMessageContentTypeName(content)}"
                        else {
                            ""
                        })

            // The unknown-message label stays selectable, so the type name can be copied.
            SelectionContainer {
                Text(
                    text = unknownMessage,
                    modifier = modifier,
                    color = textColor,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

        }
    }
}

/**
 * Draws the short preview of a replied-to message. Text is cut to 17 characters, and photos,
 * videos, video notes, animations and voice notes each become a single label in a fixed color
 * rather than textColor. Stickers and animated emoji shrink to about 50 pixels. Documents and
 * calls are drawn as in messageDrawer. Its entity handler covers more types than the one in
 * messageDrawer.
 */
@Composable
fun MessageReplyDrawer(
    onLinkClick: (String) -> Unit,
    content: TdApi.MessageContent,
    stateDownload: MutableState<Boolean>,
    stateDownloadDone: MutableState<Boolean>,
    textColor: Color,
    showUnknownMessageType: Boolean,
    onCall: () -> Unit = {},
    modifier: Modifier = Modifier
) {

    // The context is needed to start the mail and dialer activities and to copy text.
    val context = LocalContext.current
    // Keyed on both the callback and the context, so a new Context yields a new handler instead of
    // keeping a stale one.
    val onEntityClick = remember(onLinkClick, context) {
        { clickedText: String, entityType: TdApi.TextEntityType ->
            when {
                entityType is TdApi.TextEntityTypeUrl -> {
                    // Pass the actual URL text from the message
                    onLinkClick(clickedText)
                }
                // A text URL's visible text differs from its target, so the entity's own url is
                // passed, not the clicked text. Any exception thrown by the callback is discarded.
                entityType is TdApi.TextEntityTypeTextUrl -> {
                    // Open embedded URL
                    try {
                        onLinkClick(entityType.url)
                    } catch (_: Exception) {
                    }
                }
                // copyText needs the context to reach the clipboard.
                entityType is TdApi.TextEntityTypeBotCommand -> {
                    // Copy bot commands to clipboard instead of taking action
                    copyText(clickedText, context)
                }
                entityType is TdApi.TextEntityTypeMention -> {
                    // Mentions like @username, pass as a URL to our handler
                    if (clickedText.startsWith("@")) {
                        onLinkClick("https://t.me/${clickedText}")
                    }
                }
                entityType is TdApi.TextEntityTypeHashtag -> {
                    // Hashtags are not handled
                }
                // ACTION_SENDTO with a mailto URI limits the handlers to apps that send messages
                // to that address. The clicked text is used as the address.
                entityType is TdApi.TextEntityTypeEmailAddress -> {
                    // Open mail app
                    val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", clickedText, null))
                    // startActivity throws when no installed app handles the intent. The exception
                    // is discarded, so the click then does nothing.
                    try {
                        context.startActivity(emailIntent)
                    } catch (_: Exception) {
                    }
                }
                // The regex strips every character except digits and "+" before the number goes
                // into the tel URI. For example, "+1 (234) 567-89" becomes "+123456789".
                entityType is TdApi.TextEntityTypePhoneNumber -> {
                    // Open dialer app
                    val phoneIntent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",
                        clickedText.replace("[^\\d+]".toRegex(), ""), null))
                    try {
                        context.startActivity(phoneIntent)
                    } catch (_: Exception) { }
                }
                entityType is TdApi.TextEntityTypeBankCardNumber -> {
                    // Copy bank card number to clipboard instead of taking action
                    copyText(clickedText, context)
                }

                entityType is TdApi.TextEntityTypeBlockQuote -> {
                    // Block quotes are not handled
                }
                else -> {
                    // Entity types without a branch, such as bold or italic, only print their
                    // class name to standard output.
                    println("Clicked on entity type without specific handler: ${entityType.javaClass.simpleName}")
                }
            }
        }
    }

    when (content) {
        is TdApi.MessageText -> {
            // take(17) keeps at most the first 17 characters and leaves shorter text whole.
            val cleanText = content.text.text.take(17)
            // The ellipsis is added whenever exactly 17 characters remain, including when the
            // original text was exactly 17 characters long.
            val text =
                if (cleanText.length == 17) {
                    "$cleanText..."
                } else {
                    cleanText
                }

            SelectionContainer {
                // Entity ranges are measured against cleanText, not the ellipsized text, so the
                // appended "..." never falls inside an entity.
                FormattedText(
                    text,
                    // Only the entities, or their parts, that lie within the kept characters
                    content.text.entities.filter { it.offset < cleanText.length }.map {
                        // Example with 17 kept characters: an entity at offset 13 with length 7 is
                        // cut to length 4 (17 − 13). One at offset 5 with length 3 stays
                        // unchanged. One at offset 20 has already been removed by the filter.
                        TdApi.TextEntity(it.offset, minOf(it.length, cleanText.length - it.offset), it.type)
                    }.toTypedArray(),
                    modifier,
                    MaterialTheme.typography.bodyMedium,
                    onEntityClick
                )
            }
        }

        is TdApi.MessagePhoto -> Text(
            stringResource(R.string.Photo),
            modifier,
            Color(0xFFFEFEFE),
            style = MaterialTheme.typography.bodyMedium
        )

        is TdApi.MessageVideo -> Text(
            stringResource(R.string.Video),
            modifier,
            Color(0xFFFEFEFE),
            style = MaterialTheme.typography.bodyMedium
        )

        is TdApi.MessageVideoNote -> Text(
            stringResource(R.string.VideoMessage),
            modifier,
            Color(0xFFFEFEFE),
            style = MaterialTheme.typography.bodyMedium
        )

        is TdApi.MessageAnimation -> Text(
            stringResource(R.string.Gif),
            modifier,
            Color(0xFFFEFEFE),
            style = MaterialTheme.typography.bodyMedium
        )

        is TdApi.MessageAnimatedEmoji -> {
            val emoji = content.emoji

            // As in messageDrawer, a missing sticker or a missing thumbnail both lead to the text
            // fallback.
            val thumbnail = content.animatedEmoji.sticker?.thumbnail
            if (thumbnail != null) {
                // The preview uses 50x50, smaller than the 100x100 used in the full message.
                ThumbnailImage(
                    thumbnail.file,
                    50,
                    50,
                    textColor,
                    modifier,
                    emoji
                )
            } else {
                // The emoji is shown as selectable text when there is no image.
                SelectionContainer {
                    Text(
                        text = emoji,
                        modifier = modifier,
                        color = textColor,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        is TdApi.MessageSticker -> {
            val emoji = content.sticker.emoji

            val thumbnail = content.sticker.thumbnail
            if (thumbnail != null) {
                // Sticker previews use 55x55 instead of 200x200.
                ThumbnailImage(
                    thumbnail.file,
                    55,
                    55,
                    textColor,
                    modifier,
                    emoji
                )
            } else {
                SelectionContainer {
                    Text(
                        text = emoji,
                        modifier = modifier,
                        color = textColor,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        is TdApi.MessageVoiceNote -> Text(
            stringResource(R.string.Voice_Note),
            modifier,
            Color(0xFFFEFEFE),
            style = MaterialTheme.typography.bodyMedium
        )

        is TdApi.MessageDocument -> {
            // Unlike other media, documents keep the full file view and caption in the preview and
            // share the same download flags.
            MessageFile(content, stateDownload, stateDownloadDone, modifier)
            content.caption?.let { captionText ->
                SelectionContainer {
                    FormattedText(
                        captionText.text,
                        captionText.entities,
                        modifier,
                        MaterialTheme.typography.bodyMedium,
                        onEntityClick
                    )
                }
            }
        }

        is TdApi.MessageCall -> {
            val duration = content.duration
            val discardReason = content.discardReason

            // Same formatting as the full message: 125 seconds gives "02:05", and zero or less
            // gives an empty string.
            val callDuration =
                if (duration > 0) {
                    val minutes = duration / 60
                    val seconds = duration % 60
                    String.format("%02d:%02d", minutes, seconds)
                } else { "" }

            Row (verticalAlignment = Alignment.CenterVertically ) {
                // Uses the same circular clickable icon and onCall callback as the full call view.
                Image(
                    painter = painterResource(R.drawable.call),
                    contentDescription = "call",
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .clickable (onClick = onCall)
                )

                Spacer(modifier = Modifier.width(14.dp))

                Column (horizontalAlignment = Alignment.CenterHorizontally) {
                    // Same mapping from discard reason to label as in messageDrawer, with the
                    // unknown label for any other reason.
                    when (discardReason) {
                        is TdApi.CallDiscardReasonMissed -> Text(
                            text = stringResource(R.string.Missed_call),
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        is TdApi.CallDiscardReasonDeclined -> Text(
                            text = stringResource(R.string.Declined_call),
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        is TdApi.CallDiscardReasonDisconnected -> Text(
                            text = stringResource(R.string.Disconnected_client),
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        is TdApi.CallDiscardReasonEmpty -> Text(
                            text = stringResource(R.string.Failed_call),
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        is TdApi.CallDiscardReasonHungUp -> Text(
                            text = stringResource(R.string.Hung_up),
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        else -> Text(
                            text = stringResource(R.string.Unknown),
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                    // Skipped for calls with no positive duration.
                    if (callDuration.isNotBlank()) {
                        Text(
                            text = callDuration,
                            modifier = modifier,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }

        else -> {
            // The type name is added only when showUnknownMessageType is true, as in
            // messageDrawer.
            val unknownMessage =
                stringResource(R.string.Unknown_Message) +
                        (if (showUnknownMessageType)
                            "\nType: TdApi.${getMessageContentTypeName(content)}"
                        else {
                            ""
                        })

            SelectionContainer {
                Text(
                    text = unknownMessage,
                    modifier = modifier,
                    color = textColor,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
