// Name map standing in for the app's shrunk build of Compose UI graphics, which can't be had: the
// one-letter name stands for the real androidx.compose.ui.graphics.vector type.
package androidx.compose.ui.graphics.vector

typealias a = ImageVector
