// Name map standing in for the app's shrunk build of Compose UI text, which can't be had: each
// one-letter name hands its calls to the real androidx.compose.ui.text API.
package androidx.compose.ui.text

typealias a = PlatformTextStyle
typealias b = TextStyle

