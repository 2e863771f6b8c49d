// Name map standing in for the app's shrunk build of Compose UI, which can't be had: each
// one-letter name hands its calls to the real androidx.compose.ui API.
package androidx.compose.ui

/** ComposedModifierKt: materialize, for FriendsItemContent.java. */
object g {
    @JvmStatic fun c(composer: androidx.compose.runtime.Composer, modifier: Modifier) = composer.materialize(modifier)
}
