// Name map standing in for the app's shrunk library build (see README.md): the one helper its
// composable stand-ins share, and which the pieces that call real composables in a plain invoke
// (EmojiItemContent, QrThemeItemContent, SearchFriendMenuContent) run them with.
package androidx.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable

/**
 * Runs the real composable body with the caller's composer. A composable lambda written outside a
 * composable is compiled to a Function2(Composer, Int); invoking it through that type composes
 * its body in place, in a group of its own.
 */
@Suppress("UNCHECKED_CAST")
internal fun emitWith(composer: Composer, body: @Composable () -> Unit) {
    (body as (Composer, Int) -> Unit).invoke(composer, 0)
}
