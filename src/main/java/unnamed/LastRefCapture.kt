package unnamed

import kotlin.jvm.internal.Ref

// Keeps the node in target and returns false to stop; returns true to keep going.
class LastRefCapture(private val target: Ref.ObjectRef<Any?>) : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        val node = p1
        p1 as androidx.compose.ui.h.b
        // The first node with l.y set is stored, and returning false stops the walk there.
        if (p1.l.y) {
            target.element = node
            return false
        }
        return true
    }
}
