/*
 * When run in a disposable-effect scope, adds composeView to its z container with layout params A.
 * It then calls l with the content, properties, tag and density, and returns a p3 built over the
 * view with tag 3.
 */
package unnamed

class WindowContentLambda(
    @JvmField val composeView: bk2,
    @JvmField val content: () -> Unit,
    @JvmField val properties: androidx.compose.ui.window.c,
    @JvmField val tag: String,
    @JvmField val density: androidx.compose.ui.unit.h
) : (sh0) -> p3 {

    override fun invoke(disposableEffectScope: sh0): p3 {
        composeView.z.addView(composeView, composeView.A)
        composeView.l(content, properties, tag, density)
        return p3(composeView, 3.toByte())
    }
}
