// Name map standing in for the app's shrunk library build, which can't be had: the one member the
// decompiled files call on a real companion under its shrunk name, TextStyle.a (copy with its
// default mask). Kotlin reaches it only as an extension, so it lives in the files' own package,
// where it resolves without an import, and hands the call to the real copy.
package com.brivato.daily

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.i

/**
 * TextStyle.copy with its 25 parameters and default mask. The files give only lineHeight (bit 17)
 * and platformStyle (bit 19); every other parameter keeps the style's own value, which is copy's
 * default.
 */
@Suppress("UNUSED_PARAMETER")
fun TextStyle.Companion.a(
    style: TextStyle, color: Long, fontSize: Long, fontWeight: Any?, fontStyle: Any?, fontSynthesis: Any?,
    fontFamily: Any?, fontFeatureSettings: String?, letterSpacing: Long, baselineShift: Any?,
    textGeometricTransform: Any?, localeList: Any?, background: Long, textDecoration: Any?, shadow: Any?,
    drawStyle: Any?, textAlign: Int, textDirection: Int, lineHeight: Long, textIndent: Any?,
    platformStyle: PlatformTextStyle?, lineHeightStyle: Any?, lineBreak: Int, hyphens: Int, textMotion: Any?,
    mask: Int, marker: Any?,
) = style.copy(
    lineHeight = if (mask and (1 shl 17) != 0) style.lineHeight else i.unpack(lineHeight),
    platformStyle = if (mask and (1 shl 19) != 0) style.platformStyle else platformStyle,
)
