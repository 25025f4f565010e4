package com.jalnerix.linqq

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.Composable
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.jalnerix.linqq.model.tgFile
import com.jalnerix.linqq.ui.ErrorScreen
import com.jalnerix.linqq.ui.SplashLoadingScreen
import com.jalnerix.linqq.ui.theme.LinqqTheme
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import java.io.File
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable
import org.drinkless.tdlib.TdApi

/**
 * Shows one file, passed in as the "file" tgFile extra: an image, a .tgs sticker, or an .mp4 video
 * or GIF. A file not yet on disk is downloaded first, with the loading screen meanwhile.
 */
class ViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "file" extra makes onCreate call finish() and return at once, so no content is
        // ever set.
        val file = intent.getParcelableExtra<tgFile>("file") ?: return finish()
        // A file already on disk is shown straight from its stored path; otherwise only its id
        // goes to load, which downloads it and then calls show with the new path.
        if (file.isDownloaded) show(file.path) else load(file.id)
    }

    private fun load(fileId: Int) {
        // The loading screen replaces any earlier content (including a previous error screen)
        // before the download starts.
        setContent { LinqqTheme { SplashLoadingScreen() } }
        // Only the file's id is needed to download it
        TgApiManager.tgApi!!.downloadFile(TdApi.File().apply { id = fileId }) { success, path ->
            runOnUiThread {
                // A failed download and a success with a null path both lead to the error screen,
                // whose retry action calls load again: the loading screen comes back and a new
                // download starts.
                if (success && path != null) show(path)
                else setContent { LinqqTheme { ErrorScreen(getString(R.string.Error_ImgView)) { load(fileId) } } }
            }
        }
    }

    /**
     * The viewer is picked by path suffix only, so "a.tgs" gets the Lottie view, "a.mp4" the video
     * player, and anything else, such as "a.webp", the image view.
     */
    private fun show(path: String) = setContent {
        LinqqTheme {
            when {
                path.endsWith(".tgs") -> SplashTgsView(path)
                path.endsWith(".mp4") -> SplashMp4View(path)
                else -> SplashImgView(path) {
                    // Only the image view can save; the string returned by
                    // saveImageToExternalStorage is the toast text for success and for every
                    // failure it reports.
                    Toast.makeText(this, saveImageToExternalStorage(this, path), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

/**
 * Saves a decoded copy as a JPEG at quality 90 under Pictures/Linqq, named after the source file
 * without its extension. For example, ".../photo_12.webp" becomes "photo_12.jpg". The result is
 * reported as a localized message string.
 */
fun saveImageToExternalStorage(context: Context, photoPath: String): String {
    val fileName = File(photoPath).nameWithoutExtension
    // decodeFile gives null when the file is missing or cannot be decoded as an image, and that
    // ends the save with the Read_failed message.
    val bitmap = BitmapFactory.decodeFile(photoPath)
        ?: return context.getString(R.string.Read_failed)

    // On Android 10 (Q) and later the image goes through MediaStore; older versions write a file
    // directly into the public Pictures directory.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val selection = MediaStore.Images.Media.DISPLAY_NAME + " = ?"
        val selectionArgs = arrayOf("$fileName.jpg")
        val queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The selection matches the display name alone, not RELATIVE_PATH, so a same-named JPEG
        // anywhere in shared images stops the save. A null cursor skips this check.
        context.contentResolver.query(queryUri, null, selection, selectionArgs, null)?.use {
            if (it.count > 0) {
                return context.getString(R.string.Same_name_image_exists)
            }
        }

        // Keep the entry pending until the image data has been written
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Linqq")
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        // insert returns null when MediaStore cannot create the entry, and the save then ends with
        // the failing message.
        val imageUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?: return context.getString(R.string.failing)

        context.contentResolver.openOutputStream(imageUri)?.use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
            outputStream.flush()
        }

        // Clearing the values first means the update changes only IS_PENDING. Setting it to 0
        // makes the finished image visible to other apps.
        contentValues.clear()
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
        context.contentResolver.update(imageUri, contentValues, null, null)

        context.getString(R.string.Save_success)
    } else {
        val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Linqq")
        if (!directory.exists()) directory.mkdirs()

        val imageFile = File(directory, "$fileName.jpg")
        // An existing file is never overwritten; the save stops with the same-name message.
        if (imageFile.exists()) {
            return context.getString(R.string.Same_name_image_exists)
        }

        imageFile.outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }

        // The scan broadcast asks the media scanner to index the new file so that gallery apps can
        // list it.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)))
        context.getString(R.string.Save_success)
    }
}

@Composable
fun SplashImgView(photoPath: String, saveImage: () -> Unit) {
    Box(
        modifier = Modifier
            .padding(20.dp)
            .fillMaxSize()
            .aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        val context = LocalContext.current
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context)
                .data(photoPath)
                .size(Size.ORIGINAL)
                .build()
        )
        val zoomState = rememberZoomState()
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.zoomable(
                zoomState = zoomState,
                onLongPress = { saveImage() }
            )
        )
    }
}

@Composable
fun SplashTgsView(photoPath: String) {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The composition stays null until the .tgs file has been parsed.
        val composition by rememberLottieComposition(LottieCompositionSpec.File(photoPath))
        val progress by animateLottieCompositionAsState(
            composition,
            iterations = LottieConstants.IterateForever
        )
        LottieAnimation(
            composition = composition,
            progress = progress,
        )
    }
}

@Composable
fun SplashMp4View(photoPath: String) {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        VideoPlayer(videoUri = Uri.parse(photoPath))
    }
}

@Composable
fun VideoPlayer(videoUri: Uri) {
    val context = LocalContext.current
    // remember has no key, so the player is built, prepared and started only once and keeps its
    // first videoUri for the life of this composable.
    val exoPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(videoUri))
            prepare()
            play()
        }
    }

    // The Unit key makes the effect run once. onDispose runs when VideoPlayer leaves composition,
    // for example when the activity replaces its content or is destroyed.
    DisposableEffect(Unit) {
        onDispose {
            // The try only wraps stop, so an exception there is logged and release still runs.
            try {
                if (exoPlayer.isPlaying) {
                    exoPlayer.stop()
                }
            } catch (e: Exception) {
                Log.e("VideoPlayer", "Stop failed in dispose: ${e.message}")
            }
            exoPlayer.release()
            Log.d("VideoPlayer", "ExoPlayer fully released on dispose")
        }
    }
    // The factory runs once and attaches the remembered player to a new PlayerView.
    AndroidView(factory = { PlayerView(context).apply { player = exoPlayer } }, modifier = Modifier.fillMaxSize())
}
