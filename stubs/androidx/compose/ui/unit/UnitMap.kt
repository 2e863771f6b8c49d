// Name map standing in for the app's shrunk build of Compose UI, which can't be had: each one-letter
// name hands its calls to the real androidx.compose.ui.unit API. A Dp travels in its JVM form, a
// Float, and a TextUnit in its packed Long.
package androidx.compose.ui.unit

/** Dp */
object d {
    @JvmStatic fun c(value: Float) = value
}

/** TextUnitKt, and the packing of a TextUnit into its Long (unit type in the high word). */
object i {
    private const val SP = 1L shl 32
    private const val EM = 2L shl 32

    @JvmStatic fun d(value: Int) = SP or (value.toFloat().toRawBits().toLong() and 0xFFFF_FFFFL)

    fun unpack(packed: Long): TextUnit = when (packed and (0xFFL shl 32)) {
        SP -> Float.fromBits(packed.toInt()).sp
        EM -> Float.fromBits(packed.toInt()).em
        else -> TextUnit.Unspecified
    }
}
