/*
 * Runs as a two-argument composable callback: the first argument must be a composer and the second
 * a Number, which is cast and then ignored. Mode 0 hands owner as an AndroidOwner to the platform
 * entry, and any other mode hands owner to the window entry. Both pass the stored changed value
 * with bit 0 set and return Unit.
 */
package unnamed

class ModeFunction2(
    private val owner: Any?,
    private val content: (Any?, Any?) -> Any?,
    private val changed: Int,
    private val mode: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as androidx.compose.runtime.g
        (p2 as Number).toInt()
        return when (mode) {
            0.toByte() -> {
                androidx.compose.ui.platform.a.a(
                    owner as AndroidOwner,
                    content as androidx.compose.runtime.internal.a,
                    composer,
                    androidx.compose.runtime.a0.a(changed or 1)
                )
                Unit
            }
            else -> {
                androidx.compose.ui.window.a.b(
                    owner as androidx.compose.ui.h,
                    content,
                    composer,
                    androidx.compose.runtime.a0.a(changed or 1)
                )
                Unit
            }
        }
    }
}
