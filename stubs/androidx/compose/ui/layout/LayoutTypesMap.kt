// Name map standing in for the app's shrunk build of Compose UI, which can't be had: each one-letter
// name hands its calls to the real androidx.compose.ui.layout API.
package androidx.compose.ui.layout

typealias s = MeasurePolicy

/** ContentScale: d.a_4 is its companion. */
object d {
    object a_4 {
        fun a() = ContentScale.Crop
    }
}
