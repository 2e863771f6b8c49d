// Name map standing in for the app's shrunk build of Compose foundation, which can't be had: the
// one-letter name stands for the real androidx.compose.foundation.lazy type.
package androidx.compose.foundation.lazy

typealias b = LazyItemScope
