/*
 * Checks QrGenerator's output by reading it back: a QR bitmap, plain or tinted with a centre
 * emoji, must decode to the exact link it was made from, and a poster must come out square or
 * story-sized as its portrait flag asks.
 */
package com.brivato.daily.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QrGeneratorTest {
    private fun decode(bitmap: Bitmap): String {
        // Copies the bitmap into ARGB ints for ZXing; QRCodeReader throws NotFoundException when
        // it finds no code, which fails the test.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun qrDecodesBackToItsTextWithAndWithoutCentreEmoji() {
        val link = "https://daily.brivato.com/add/alice"
        assertEquals(link, decode(QrGenerator.generateQrBitmap(link)!!))
        // The emoji covers the middle of the code, yet the link must still decode in full.
        assertEquals(link, decode(QrGenerator.generateQrBitmap(link, qrColor = Color.rgb(40, 20, 10), centerEmoji = "🔥")!!))
    }

    @Test
    fun posterHasTheSizeItsFlagAsksFor() {
        fun poster(portrait: Boolean) = QrGenerator.generatePosterBitmap(
            "daily://add/alice", "alice", "Alice", Color.WHITE, Color.WHITE, Color.BLACK, null, true, portrait
        )
        val square = poster(false)
        // portrait false gives 1080 × 1080, true gives 1080 × 1920.
        assertEquals(1080 to 1080, square.width to square.height)
        val story = poster(true)
        assertEquals(1080 to 1920, story.width to story.height)
    }
}
