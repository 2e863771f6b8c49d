/*
 * Handles the outcome of a photo capture. It reads the saved file, rewrites front-camera shots
 * upright and mirrored, and uploads the bytes through the view model with an audience string and
 * an optional caption. Audience mode, custom friend ids and caption come from Compose states and
 * are read when the image is saved, not when capture began. The upload callback records the new
 * post, clears the caption and shows a toast, then deletes the temporary file whatever the
 * outcome. A capture error only logs and shows a toast.
 */
package com.brivato.daily

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Log
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.DailyPost

import java.io.ByteArrayOutputStream
import java.io.File

@Suppress("NewApi", "BanConcurrentHashMap", "BanThreadSleep", "AddJavascriptInterface", "NullSafeMutableLiveData", "LiftReturnOrAssignment", "UnusedUnaryOperator", "PackageManagerGetSignatures", "BanUncheckedReflection", "BanSynchronizedMethods", "DirectSystemCurrencyUse", "UseRequiresApi", "UseSdkSuppress")
class CaptureCallback(
    private val photoFile: File,
    private val viewModel: DailyViewModel,
    private val isFrontCameraState: MutableState<Boolean>,
    private val selectedCustomFriendIdsState: MutableState<Set<String>>,
    private val audienceModeState: MutableState<String>,
    private val captionTextState: MutableState<String>,
    private val context: Context,
    private val lastCapturedPostState: MutableState<DailyPost?>,
) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        Log.i("DailyCamera", "onImageSaved called! Size: ${photoFile.length()} bytes")
        // Kept mutable because the front-camera branch may swap in re-encoded bytes; any exception
        // there is logged and the file's own bytes are uploaded.
        var photoBytes = photoFile.readBytes()
        if (isFrontCamera(isFrontCameraState)) {
            try {
                val bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.size)
                // A null bitmap, from bytes that cannot be decoded, also leaves the original bytes
                // in place.
                if (bitmap != null) {
                    val exif = ExifInterface(photoFile.absolutePath)
                    val orientation =
                        exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL,
                        )
                    val matrix = Matrix()
                    // Bitmap.compress writes no EXIF, so the tagged rotation is baked into the
                    // pixels here; NORMAL and any other value get no rotation.
                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                    }
                    // Mirroring comes after the rotation, so it flips left to right in the upright
                    // image: for ROTATE_90 the image is rotated by 90 degrees and then flipped.
                    matrix.postScale(-1f, 1f)
                    val flippedBitmap =
                        Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            true,
                        )
                    val outputStream = ByteArrayOutputStream()
                    flippedBitmap.compress(Bitmap.CompressFormat.JPEG, 92, outputStream)
                    photoBytes = outputStream.toByteArray()
                }
            } catch (e: Exception) {
                Log.e("DailyCamera", "Unflip front camera error: ${e.message}", e)
            }
        }
        // Custom ids win over the mode, so ids a and b give "custom:a,b" in the set's order.
        // Without them, "Close Friends" gives "close_friends", "All Friends" gives "all", and any
        // other mode is lowercased with spaces turned into underscores, so "Some Group" becomes
        // "some_group".
        val audience = when {
            getSelectedCustomFriendIds(selectedCustomFriendIdsState).isNotEmpty() -> {
                "custom:" + getSelectedCustomFriendIds(selectedCustomFriendIdsState).joinToString(",")
            }
            getAudienceMode(audienceModeState) == "Close Friends" -> "close_friends"
            getAudienceMode(audienceModeState) == "All Friends" -> "all"
            else -> getAudienceMode(audienceModeState).lowercase().replace(" ", "_")
        }
        // A blank caption is sent as null, and the caption state is cleared only on success, so a
        // failed upload keeps the typed text.
        viewModel.uploadDaily(
            imageBytes = photoBytes,
            caption = getCaptionText(captionTextState).takeIf { it.isNotBlank() },
            audience = audience,
        ) { result ->
            result.onSuccess { post ->
                Log.i("DailyCamera", "Upload succeeded for post: ${post.id}")
                setLastCapturedPost(lastCapturedPostState, post)
                setCaptionText(captionTextState, "")
                Toast.makeText(context, "Exposure developed & added to Daily!", Toast.LENGTH_SHORT)
                    .show()
            }
            result.onFailure { exception ->
                Log.e("DailyCamera", "Upload failed: ${exception.message}", exception)
                Toast.makeText(
                    context,
                    "Upload notice: ${exception.localizedMessage}",
                    Toast.LENGTH_LONG,
                ).show()
            }
            // Cleanup: delete temporary file
            photoFile.delete()
        }
    }

    /**
     * No upload is attempted on this path.
     */
    override fun onError(exception: ImageCaptureException) {
        Log.e("DailyCamera", "takePicture error: ${exception.message}", exception)
        Toast.makeText(
            context,
            "Capture error: ${exception.message}",
            Toast.LENGTH_SHORT,
        ).show()
    }
}
