package com.brivato.daily

import android.graphics.Bitmap
import android.graphics.Rect
import androidx.compose.ui.geometry.Offset
import java.io.ByteArrayOutputStream
import kotlin.math.min

/*
 * The avatar crop view shows the picture centred in a square viewfinder, scaled to cover it
 * (baseScale) and then by the user's zoom (scale), and shifted by the pan offset, all in pixels.
 */

/** The pan offset limited so the scaled picture still covers the whole viewfinder. */
internal fun clampOffset(bitmap: Bitmap, baseScale: Float, viewfinderPx: Float, offset: Offset, scale: Float): Offset {
    val maxX = ((bitmap.width * baseScale * scale - viewfinderPx) / 2f).coerceAtLeast(0f)
    val maxY = ((bitmap.height * baseScale * scale - viewfinderPx) / 2f).coerceAtLeast(0f)
    return Offset(offset.x.coerceIn(-maxX, maxX), offset.y.coerceIn(-maxY, maxY))
}

/** The part of the picture inside the viewfinder, as a square JPEG of avatarOutputPx pixels. */
internal fun cropAvatarBitmap(bitmap: Bitmap, scale: Float, pan: Offset, viewfinderPx: Float, avatarOutputPx: Int): ByteArray {
    val totalScale = viewfinderPx / min(bitmap.width, bitmap.height) * scale
    val side = (viewfinderPx / totalScale).coerceAtMost(min(bitmap.width, bitmap.height).toFloat())
    val centerX = bitmap.width / 2f - pan.x / totalScale
    val centerY = bitmap.height / 2f - pan.y / totalScale
    val left = (centerX - side / 2f).coerceIn(0f, bitmap.width - side).toInt()
    val top = (centerY - side / 2f).coerceIn(0f, bitmap.height - side).toInt()
    val output = Bitmap.createBitmap(avatarOutputPx, avatarOutputPx, Bitmap.Config.ARGB_8888)
    android.graphics.Canvas(output).drawBitmap(
        bitmap, Rect(left, top, left + side.toInt(), top + side.toInt()), Rect(0, 0, avatarOutputPx, avatarOutputPx), null,
    )
    return ByteArrayOutputStream().also { output.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
}
