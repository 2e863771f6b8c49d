/*
 * Decodes QR codes from live camera frames. Each frame's first plane is copied into a luminance
 * source, binarized, and passed to a reader limited to QR codes. The first non-blank text goes to
 * onScanned once, and later frames are closed without decoding.
 */
package com.brivato.daily

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer

class QrCodeAnalyzer(private val onScanned: (String) -> Unit) : ImageAnalysis.Analyzer {

    private val reader = MultiFormatReader().apply {
        setHints(
            mapOf(
                DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
                DecodeHintType.TRY_HARDER to true,
            ),
        )
    }

    /**
     * Set on the first non-blank result and never cleared here, so onScanned fires at most once
     * per instance.
     */
    private var hasFound = false

    @Suppress("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        if (hasFound) {
            imageProxy.close()
            return
        }
        val plane = imageProxy.planes[0]
        val buffer = plane.buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)

        // rowStride is the data width so padded rows line up; the crop spans the full image width
        // and height.
        val luminance = PlanarYUVLuminanceSource(
            bytes,
            plane.rowStride,
            imageProxy.height,
            0,
            0,
            imageProxy.width,
            imageProxy.height,
            false,
        )
        val bitmap = BinaryBitmap(HybridBinarizer(luminance))
        try {
            val result = reader.decodeWithState(bitmap)
            // Clears state that decodeWithState keeps between calls before the next frame.
            reader.reset()
            result?.text?.takeIf { it.isNotBlank() }?.let {
                hasFound = true
                onScanned(it)
            }
        } catch (_: Exception) {
            // Keep scanning; transient decode misses are expected on live camera frames.
        } finally {
            // Runs on success, miss or error, so CameraX can deliver the next frame.
            imageProxy.close()
        }
    }
}
