/*
 * Renders QR codes into bitmaps with ZXing, composes them into a fixed-size shareable poster, and
 * writes finished images into the device's shared picture collection. generatePosterBitmap paints
 * the background, an optional emoji grid and a rounded card with text. It then calls
 * generateQrBitmap, sized to the space left between the handle and the scan caption, and draws the
 * result centered. saveBitmapToGallery accepts any bitmap and inserts a MediaStore row before
 * streaming compressed bytes into it. On Android Q and later it clears the pending flag last, so
 * the image becomes visible only once it is complete.
 */
package com.brivato.daily.util

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.File
import android.content.Context

object QrGenerator {

    /**
     * Generates a QR code bitmap.
     */
    fun generateQrBitmap(
        content: String,
        size: Int = 512,
        qrColor: Int = Color.BLACK,
        bgColor: Int = Color.WHITE,
        centerEmoji: String? = null
    ): Bitmap? {
        // Any exception thrown while encoding or drawing is printed and turned into null, so
        // callers must handle a missing bitmap.
        return try {
            val writer = QRCodeWriter()
            // A quiet zone of one module is kept around the symbol.
            val hints = mutableMapOf<EncodeHintType, Any>(
                EncodeHintType.MARGIN to 1
            )
            
            // Use high error correction when an emoji covers the center of the code
            if (!centerEmoji.isNullOrBlank()) {
                // Level H lets a scanner recover roughly 30% damaged codewords, against about 15%
                // for M, which leaves room for the badge that hides the center.
                hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            } else {
                hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.M
            }

            // Width and height are read back from the matrix rather than assumed to equal size,
            // because the encoder can return a larger matrix when the code has more modules than
            // the requested pixels.
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints)
            val width = bitMatrix.width
            val height = bitMatrix.height
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // This is one call per pixel, so a 512 code makes 262,144 calls.
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) qrColor else bgColor)
                }
            }
            
            // Draw centered emoji over the QR code on a white circular badge
            if (!centerEmoji.isNullOrBlank()) {
                val canvas = Canvas(bitmap)
                val cx = width / 2f
                val cy = height / 2f
                // The radius scales with the requested size. For 512 it is 66.56 px, covering
                // about 5.3% of the code's area, well inside what level H tolerates.
                val badgeRadius = size * 0.13f
                
                // Draw white background badge
                val bgPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.WHITE
                    style = android.graphics.Paint.Style.FILL
                }
                canvas.drawCircle(cx, cy, badgeRadius, bgPaint)
                
                // Draw Emoji text inside
                val emojiPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                    // The glyph is sized to the badge, giving about 89.9 px for a 512 code.
                    textSize = badgeRadius * 1.35f
                    textAlign = android.graphics.Paint.Align.CENTER
                }
                // Ascent is negative and descent positive, so this shifts the baseline to center
                // the glyph box on cy. For example, ascent -80 and descent 20 put the baseline at
                // cy + 30.
                val yPos = cy - (emojiPaint.descent() + emojiPaint.ascent()) / 2f
                canvas.drawText(centerEmoji, cx, yPos, emojiPaint)
            }

            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Generates a shareable poster bitmap with the QR code inside a rounded box.
     */
    fun generatePosterBitmap(
        content: String,
        username: String,
        displayName: String,
        bgColor: Int,
        qrBgColor: Int,
        qrColor: Int,
        centerEmoji: String?,
        showEmojiBg: Boolean,
        isPortrait9x16: Boolean
    ): Bitmap {
        val posterWidth = 1080
        // The poster is always 1080 wide: 1920 tall for 9:16, otherwise square.
        val posterHeight = if (isPortrait9x16) 1920 else 1080
        val bitmap = Bitmap.createBitmap(posterWidth, posterHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Fill background color
        val bgPaint = android.graphics.Paint().apply {
            color = bgColor
        }
        canvas.drawRect(0f, 0f, posterWidth.toFloat(), posterHeight.toFloat(), bgPaint)

        // Draw scattered emoji stickers if enabled
        val stickerEmoji = if (!centerEmoji.isNullOrBlank()) centerEmoji else "✨"
        if (showEmojiBg) {
            val stickerPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                textSize = 68f
                alpha = 150
                textAlign = android.graphics.Paint.Align.CENTER
            }
            var currentY = 70f
            var row = 0
            while (currentY < posterHeight + 80f) {
                // Odd rows are shifted half a step (65 of 130) to stagger the grid.
                var currentX = if (row % 2 == 1) 65f else 0f
                // Both loops run 80 px past the edge so glyphs cut by the border still appear. In
                // portrait, y runs 70, 200 … 1890, giving 15 rows.
                while (currentX < posterWidth + 80f) {
                    canvas.drawText(stickerEmoji, currentX, currentY, stickerPaint)
                    currentX += 130f
                }
                currentY += 130f
                row++
            }
        }

        // Define box dimensions
        val boxW: Float
        val boxH: Float
        if (isPortrait9x16) {
            // Portrait gives a 907.2 × 1267.2 card; square gives 950.4 × 950.4. Both are centered
            // below.
            boxW = posterWidth * 0.84f
            boxH = posterHeight * 0.66f
        } else {
            boxW = posterWidth * 0.88f
            boxH = posterHeight * 0.88f
        }
        val boxLeft = (posterWidth - boxW) / 2f
        val boxTop = (posterHeight - boxH) / 2f
        val boxRight = boxLeft + boxW
        val boxBottom = boxTop + boxH

        // Draw QR Box
        val boxRect = RectF(boxLeft, boxTop, boxRight, boxBottom)
        val boxBgPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            color = qrBgColor
            style = android.graphics.Paint.Style.FILL
            // A soft downward shadow uses a 35 px blur, a 12 px offset and translucent black.
            setShadowLayer(35f, 0f, 12f, 0x37000000)
        }
        val boxRadius = 56f
        canvas.drawRoundRect(boxRect, boxRadius, boxRadius, boxBgPaint)

        // Box outline frame
        val boxOutlinePaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x23000000
            style = android.graphics.Paint.Style.STROKE
            strokeWidth = 3f
        }
        canvas.drawRoundRect(boxRect, boxRadius, boxRadius, boxOutlinePaint)

        // Draw Display Name
        val titlePaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            color = qrColor
            textSize = if (isPortrait9x16) 54f else 46f
            typeface = android.graphics.Typeface.create(android.graphics.Typeface.SERIF, android.graphics.Typeface.BOLD)
            textAlign = android.graphics.Paint.Align.CENTER
        }
        // Text baselines are placed relative to the card's top and bottom edges. In portrait the
        // card top is 326.4, so the title sits at 436.4 and the handle at 490.4.
        val titleY = boxTop + (if (isPortrait9x16) 110f else 82f)
        canvas.drawText(displayName, posterWidth / 2f, titleY, titlePaint)

        // Draw handle
        val handlePaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            // The secondary lines reuse the QR color's RGB with falling alpha (180, 160, 110) to
            // fade them in rank.
            color = Color.argb(180, Color.red(qrColor), Color.green(qrColor), Color.blue(qrColor))
            textSize = if (isPortrait9x16) 34f else 28f
            typeface = android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.NORMAL)
            textAlign = android.graphics.Paint.Align.CENTER
        }
        val handleY = titleY + (if (isPortrait9x16) 54f else 42f)
        canvas.drawText("@$username", posterWidth / 2f, handleY, handlePaint)

        // Scan details
        val scanPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(160, Color.red(qrColor), Color.green(qrColor), Color.blue(qrColor))
            textSize = if (isPortrait9x16) 28f else 23f
            typeface = android.graphics.Typeface.create(android.graphics.Typeface.SERIF, android.graphics.Typeface.NORMAL)
            textAlign = android.graphics.Paint.Align.CENTER
        }
        // scanY is the baseline of the bottom line, and the scan caption sits 38 or 32 px above
        // it.
        val scanY = boxBottom - (if (isPortrait9x16) 65f else 46f)
        canvas.drawText("SCAN TO ADD ON DAILY", posterWidth / 2f, scanY - (if (isPortrait9x16) 38f else 32f), scanPaint)

        // Roll type
        val rollPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(110, Color.red(qrColor), Color.green(qrColor), Color.blue(qrColor))
            textSize = if (isPortrait9x16) 22f else 18f
            letterSpacing = 0.15f
            textAlign = android.graphics.Paint.Align.CENTER
        }
        canvas.drawText("ARCHIVE ROLL • DAILY 35MM", posterWidth / 2f, scanY, rollPaint)

        // QR Code inside, between the handle and the scan text
        val qrAreaTop = handleY + (if (isPortrait9x16) 40f else 24f)
        // The code area ends an extra 45 or 26 px above the caption. In portrait this runs from
        // 530.4 to 1445.6, giving 915.2 px of height. The width cap 907.2 × 0.76 = 689.47 then
        // wins, so the side is 689. In square mode the area is 212.8 to 911.2, 698.4 tall, beating
        // the 722.3 cap, so the side is 698.
        val qrAreaBottom = scanY - (if (isPortrait9x16) 38f else 32f) - (if (isPortrait9x16) 45f else 26f)
        // A floor of 100 px keeps the requested size positive if the text ever squeezes the area.
        val availableQrH = (qrAreaBottom - qrAreaTop).coerceAtLeast(100f)
        val qrSideSize = Math.min(availableQrH, boxW * 0.76f).toInt()
        val qrBitmap = generateQrBitmap(
            content = content,
            size = qrSideSize,
            qrColor = qrColor,
            bgColor = qrBgColor,
            centerEmoji = centerEmoji
        )
        // If encoding failed, the poster is still returned, with the card and text but no code.
        if (qrBitmap != null) {
            val qrLeft = (posterWidth - qrSideSize) / 2f
            // The code is centered vertically within the available area and horizontally on the
            // poster.
            val qrTop = qrAreaTop + (availableQrH - qrSideSize) / 2f
            canvas.drawBitmap(qrBitmap, qrLeft, qrTop, null)
        }

        return bitmap
    }

    fun saveBitmapToGallery(
        context: Context,
        bitmap: Bitmap,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
        filename: String = "daily_qr_${System.currentTimeMillis()}"
    ): Uri? {
        // Only JPEG is told apart. Every other format gets the png extension and MIME type.
        val ext = if (format == Bitmap.CompressFormat.JPEG) "jpg" else "png"
        val mime = if (format == Bitmap.CompressFormat.JPEG) "image/jpeg" else "image/png"
        // PNG is lossless and ignores the quality value; JPEG is written at 95.
        val quality = if (format == Bitmap.CompressFormat.JPEG) 95 else 100

        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "$filename.$ext")
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            // From Q on, the file goes to Pictures/Daily and is marked pending, which hides it
            // from other apps until it is published below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Daily")
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }

        val resolver = context.contentResolver
        // A null insert means no row exists, so nothing is written.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null

        try {
            // use closes the stream even if compress throws. On failure the inserted row is
            // deleted so no empty entry is left behind.
            resolver.openOutputStream(uri)?.use { stream ->
                bitmap.compress(format, quality, stream)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            resolver.delete(uri, null, null)
            return null
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // values is cleared first so the update sends only the pending flag. Setting it to
                // 0 publishes the finished image.
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            } catch (e: Exception) {
                e.printStackTrace()
                resolver.delete(uri, null, null)
                return null
            }
        }
        return uri
    }
}
