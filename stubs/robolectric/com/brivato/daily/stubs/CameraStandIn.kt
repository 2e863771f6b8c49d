/*
 * Camera stand-in: the phone's cameras, which this machine lacks. Under Robolectric it adds a back and a front
 * camera to the CameraManager, and shadows play the device: a capture session that answers each request with a
 * frame on each of its surfaces and a capture result, ImageReader images whose planes hold what the lens sees
 * ([CameraStandIn.picture]; a JPEG carries in its EXIF the orientation its request asked for, as a camera writes
 * it), and, on the screen's side, a SurfaceView with a surface for PreviewView. The app's own CameraX code runs
 * unchanged on top of it. It is written against Robolectric's API, so it is compiled with the tests; StartApp and
 * the tests install it (startStandIns, robolectric.properties), the app never does. It works in Robolectric's default
 * (legacy) graphics mode only: under NATIVE graphics the host's ImageReader takes only RGBA frames, so photos and
 * analysed frames don't arrive (and the camera screen was seen to hang there).
 */
package com.brivato.daily.stubs

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession.CaptureCallback
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.hardware.camera2.impl.CameraMetadataNative
import android.graphics.ImageFormat
import android.media.Image
import android.media.ImageReader
import android.util.Range
import android.util.Size
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.GraphicsShadowPicker
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.ShadowNativeImageReaderSurfaceImage
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.StreamConfigurationMapBuilder

object CameraStandIn {
    private val SENSOR = Size(640, 480)

    /** What both lenses see: the photo taken and the frames analysed are made from it. A test sets its own. */
    @Volatile var picture: Bitmap = Bitmap.createBitmap(SENSOR.width, SENSOR.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }

    /** The JPEG orientation the last capture request asked for, which the camera writes into its JPEG's EXIF. */
    @Volatile private var jpegOrientation = 0

    /** Adds the back camera "0" and the front camera "1", each seeing a plain grey scene until a test gives a picture. */
    fun install() {
        // CameraX lives as long as the class loader, Robolectric's cameras only as long as a test: forget the last.
        val shutdown = ProcessCameraProvider.shutdown()
        while (!shutdown.isDone) shadowOf(Looper.getMainLooper()).idle()
        picture = Bitmap.createBitmap(SENSOR.width, SENSOR.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        val cameras = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(CameraManager::class.java))
        cameras.addCamera("0", characteristics(CameraMetadata.LENS_FACING_BACK))
        cameras.addCamera("1", characteristics(CameraMetadata.LENS_FACING_FRONT))
    }

    private fun characteristics(facing: Int): CameraCharacteristics =
        ShadowCameraCharacteristics.newCameraCharacteristics().also {
            val c = shadowOf(it)
            c.set(CameraCharacteristics.LENS_FACING, facing)
            c.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            c.set(CameraCharacteristics.SENSOR_ORIENTATION, if (facing == CameraMetadata.LENS_FACING_BACK) 90 else 270)
            c.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            c.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, SENSOR.width, SENSOR.height))
            c.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, SENSOR)
            c.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f)
            c.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, Range(1f, 4f))
            c.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 30), Range(30, 30)))
            c.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraMetadata.LENS_FACING_BACK)
            // Internal formats: 0x21 BLOB (JPEG), 0x23 YCbCr_420_888, 0x22 IMPLEMENTATION_DEFINED (PRIVATE). Preview
            // takes a size no larger than the display, so 320x240 is there beside the sensor's size.
            val map = StreamConfigurationMapBuilder.newBuilder()
            for (format in intArrayOf(0x21, 0x23, 0x22)) for (size in listOf(SENSOR, Size(320, 240))) map.addOutputSize(format, size)
            c.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
        }

    /** The picture at [width]x[height]. */
    private fun frame(width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(picture, width, height, true)

    /**
     * Answers each capture request: for each of its surfaces it draws one frame, then reports the capture started
     * and completed, with a result that carries the request, its zoom and crop, and as sensor time stamp that
     * surface's frame count (which the ImageReader gives its image too).
     */
    @Implements(value = CameraCaptureSessionImpl::class, isInAndroidSdk = false)
    class CaptureSession : ShadowCameraCaptureSessionImpl() {
        @RealObject private lateinit var session: CameraCaptureSessionImpl
        private var sequence = 0

        @Implementation
        override fun setSingleRepeatingRequest(request: CaptureRequest, executor: Executor, callback: CaptureCallback) =
            answer(listOf(request), executor, callback)

        @Implementation
        override fun captureSingleRequest(request: CaptureRequest, executor: Executor, callback: CaptureCallback) =
            answer(listOf(request), executor, callback)

        @Implementation
        fun captureBurstRequests(requests: List<CaptureRequest>, executor: Executor, callback: CaptureCallback) =
            answer(requests, executor, callback)

        private fun answer(requests: List<CaptureRequest>, executor: Executor, callback: CaptureCallback): Int {
            executor.execute {
                for (request in requests) for (surface in request.targets) {
                    request[CaptureRequest.JPEG_ORIENTATION]?.let { jpegOrientation = it }
                    val count = drawFrame(surface)
                    callback.onCaptureStarted(session, request, count, count)
                    val result = TotalCaptureResult(session.device.id, CameraMetadataNative(), request, 0, count, emptyList(), 0, emptyArray())
                    shadowOf(result).set(CaptureResult.SENSOR_TIMESTAMP, count)
                    request[CaptureRequest.CONTROL_ZOOM_RATIO]?.let { shadowOf(result).set(CaptureResult.CONTROL_ZOOM_RATIO, it) }
                    request[CaptureRequest.SCALER_CROP_REGION]?.let { shadowOf(result).set(CaptureResult.SCALER_CROP_REGION, it) }
                    callback.onCaptureCompleted(session, request, result)
                }
            }
            return ++sequence
        }

        companion object {
            private val frames = java.util.WeakHashMap<Surface, Long>()

            /** Draws the picture on [surface] as one frame; gives the surface's frame count. */
            @Synchronized
            private fun drawFrame(surface: Surface): Long {
                val canvas = surface.lockCanvas(null)
                canvas.drawBitmap(picture, null, Rect(0, 0, canvas.width, canvas.height), null)
                surface.unlockCanvasAndPost(canvas)
                return (frames.getOrDefault(surface, 0L) + 1).also { frames[surface] = it }
            }
        }
    }

    /**
     * The screen's side of the preview: Robolectric's SurfaceView has no surface, so PreviewView would wait for one
     * forever. Here it gets one when PreviewView asks for a fixed size, as from the window, whose frames are taken
     * and dropped as the screen would show them.
     */
    @Implements(SurfaceView::class)
    class PreviewSurface : ShadowSurfaceView() {
        private val holder = object : ShadowSurfaceView.FakeSurfaceHolder() {
            private var screen: ImageReader? = null
            override fun getSurface(): Surface? = screen?.surface
            override fun setFixedSize(width: Int, height: Int) {
                if (screen?.width != width || screen?.height != height) {
                    screen = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
                        .apply { setOnImageAvailableListener({ it.acquireLatestImage()?.close() }, null) }
                }
                emitSurfaceChanged(PixelFormat.RGBA_8888, width, height)
            }
        }

        @Implementation
        override fun getHolder(): SurfaceHolder = holder
    }

    /** ImageReader images with planes made from the picture: JPEG (with its EXIF orientation) for format 256, Y, U and V otherwise. */
    @Implements(className = "android.media.ImageReader\$SurfaceImage", shadowPicker = ReaderImage.Picker::class)
    class ReaderImage : ShadowImageReader.ShadowSurfaceImage() {
        /** Legacy graphics only: under NATIVE graphics, images stay the host's own (screenshots read them). */
        class Picker : GraphicsShadowPicker<Any>(ReaderImage::class.java, ShadowNativeImageReaderSurfaceImage::class.java)

        @RealObject private lateinit var image: Image
        private val madePlanes by lazy { makePlanes() }

        @Implementation
        fun getPlanes(): Array<Image.Plane> = madePlanes

        private fun makePlanes(): Array<Image.Plane> {
            val (w, h) = image.width to image.height
            val frame = frame(w, h)
            if (image.format == ImageFormat.JPEG) {
                val jpeg = ByteArrayOutputStream().also { frame.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
                return arrayOf(plane(0, 0, withOrientation(jpeg)))
            }
            val pixels = IntArray(w * h).also { frame.getPixels(it, 0, w, 0, 0, w, h) }
            val y = ByteArray(w * h)
            val u = ByteArray(w / 2 * (h / 2))
            val v = ByteArray(u.size)
            for (row in 0 until h) for (col in 0 until w) {
                val p = pixels[row * w + col]
                val (r, g, b) = Triple(Color.red(p), Color.green(p), Color.blue(p))
                y[row * w + col] = ((66 * r + 129 * g + 25 * b + 128 shr 8) + 16).toByte()
                if (row % 2 == 0 && col % 2 == 0) {
                    val i = row / 2 * (w / 2) + col / 2
                    u[i] = ((-38 * r - 74 * g + 112 * b + 128 shr 8) + 128).toByte()
                    v[i] = ((112 * r - 94 * g - 18 * b + 128 shr 8) + 128).toByte()
                }
            }
            return arrayOf(plane(w, 1, y), plane(w / 2, 1, u), plane(w / 2, 1, v))
        }

        /** [jpeg] with an EXIF segment that holds only the orientation asked for, as a camera writes it. */
        private fun withOrientation(jpeg: ByteArray): ByteArray {
            val tag = mapOf(90 to 6, 180 to 3, 270 to 8)[jpegOrientation] ?: 1
            val exif = ByteBuffer.allocate(36).putShort(0xFFE1.toShort()).putShort(34).put("Exif\u0000\u0000MM".toByteArray())
                .putShort(42).putInt(8).putShort(1).putShort(0x112).putShort(3).putInt(1).putShort(tag.toShort()).putShort(0).putInt(0)
            return jpeg.copyOfRange(0, 2) + exif.array() + jpeg.copyOfRange(2, jpeg.size)
        }

        private fun plane(rowStride: Int, pixelStride: Int, bytes: ByteArray) = object : Image.Plane() {
            private val buffer = ByteBuffer.wrap(bytes)
            override fun getRowStride() = rowStride
            override fun getPixelStride() = pixelStride
            override fun getBuffer(): ByteBuffer = buffer
        }
    }
}
