// Name map standing in for the app's shrunk build of Compose UI, which can't be had: each
// one-letter name hands its calls to the real androidx.compose.ui API.
package androidx.compose.ui

typealias h = Modifier

/** Alignment: b.a_4 is its companion, b.c the Vertical type. */
object b {
    typealias c = Alignment.Vertical

    object a_4 {
        @JvmStatic fun c() = Alignment.BottomEnd
        @JvmStatic fun e() = Alignment.Center
        @JvmStatic fun g() = Alignment.CenterVertically
        @JvmStatic fun h() = Alignment.Start
        @JvmStatic fun i() = Alignment.Top
        @JvmStatic fun k() = Alignment.TopStart
    }
}

/** ComposedModifierKt */
object g {
    @JvmStatic fun c(composer: androidx.compose.runtime.Composer, modifier: Modifier) = composer.materialize(modifier)
}
