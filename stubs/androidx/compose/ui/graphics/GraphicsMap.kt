// Name map standing in for the app's shrunk build of Compose UI graphics, which can't be had: each
// one-letter name hands its calls to the real androidx.compose.ui.graphics API. A Color travels in
// its JVM form, the packed Long.
package androidx.compose.ui.graphics

/** Color */
object j {
    fun a(value: Long) = Color(value.toULong())

    object b {
        fun a() = Color.Black.value.toLong()
    }

    /** copy(alpha, red, green, blue); each bit of mask keeps that channel of the colour. */
    fun c(color: Long, alpha: Float, red: Float, green: Float, blue: Float, mask: Int, marker: Any?): Long {
        val source = Color(color.toULong())
        return source.copy(
            alpha = if (mask and 1 != 0) source.alpha else alpha,
            red = if (mask and 2 != 0) source.red else red,
            green = if (mask and 4 != 0) source.green else green,
            blue = if (mask and 8 != 0) source.blue else blue,
        ).value.toLong()
    }

    fun c(color: Long, alpha: Float) = c(color, alpha, 0f, 0f, 0f, 14, null)
}

/** ColorKt */
object l {
    fun c(argb: Long) = Color(argb).value.toLong()
}
