// Name map standing in for the app's shrunk build of Compose foundation, which can't be had: each
// one-letter name stands for a real androidx.compose.foundation.lazy.grid type.
package androidx.compose.foundation.lazy.grid

typealias b = GridItemSpan
typealias d = LazyGridItemScope
typealias e = LazyGridItemSpanScope
