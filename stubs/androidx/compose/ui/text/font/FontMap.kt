// Name map standing in for the app's shrunk build of Compose UI text, which can't be had: g stands
// for the real androidx.compose.ui.text.font.FontWeight, g.m for its companion.
package androidx.compose.ui.text.font

typealias g = FontWeight

