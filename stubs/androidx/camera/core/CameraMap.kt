// Name map standing in for the app's shrunk build of CameraX, which can't be had: each one-letter
// name stands for, or hands its calls to, the real androidx.camera.core API.
package androidx.camera.core

typealias c = Camera
typealias m = ImageCaptureException

/** ImageCapture: its save callback (k.b) and the saved file's results (k.d). */
object k {
    typealias b = ImageCapture.OnImageSavedCallback
    typealias d = ImageCapture.OutputFileResults
}
