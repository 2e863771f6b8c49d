// Name map standing in for the app's shrunk build of Compose UI, which can't be had: g stands for
// ComposeUiNode (internal to Compose, so it is a name of its own here) and g.g_2 for its companion,
// whose members are the real ones.
package androidx.compose.ui.node

import androidx.compose.ComposeCalls

class g private constructor() {
    companion object {
        @JvmField val g_2 = Members
    }

    object Members {
        @JvmStatic fun a() = ComposeCalls.applyOnDeactivatedNodeAssertion()
        @JvmStatic fun b() = ComposeCalls.nodeConstructor<g>()
        @JvmStatic fun c() = ComposeCalls.setCompositeKeyHash()
        @JvmStatic fun d() = ComposeCalls.setMeasurePolicy<androidx.compose.ui.layout.MeasurePolicy>()
        @JvmStatic fun e() = ComposeCalls.setModifier<androidx.compose.ui.Modifier>()
        @JvmStatic fun f() = ComposeCalls.setResolvedCompositionLocals<androidx.compose.runtime.CompositionLocalMap>()
    }
}
