// Name map standing in for the app's shrunk build of Compose UI, which can't be had: the one-letter
// name stands for the real androidx.compose.ui.input.pointer type.
package androidx.compose.ui.input.pointer

typealias b = PointerInputScope
