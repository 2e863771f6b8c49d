// Name map standing in for the app's shrunk build of the Kotlin standard library, which can't be
// had: b hands its call to the real kotlin.io API.
package kotlin.io

import java.io.File

/** FilesKt */
object b {
    fun d(file: File) = file.readBytes()
}
