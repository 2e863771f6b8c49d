// Name map standing in for the app's shrunk build of the Material icons, which can't be had: each
// one-letter name hands out a real androidx.compose.material.icons.filled icon. The shrunk names
// follow the icons' alphabetical order (o0 StarBorder before p0 Star); f marks a selected friend
// (the app's other "selected" badges use Check) and y leads the "Cancel Request" menu row (the
// app's cancel glyph is Close).
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons

object f {
    fun a(icons: Icons.Filled) = icons.Check
}

object o0 {
    fun a(icons: Icons.Filled) = icons.StarBorder
}

object p0 {
    fun a(icons: Icons.Filled) = icons.Star
}

object y {
    fun a(icons: Icons.Filled) = icons.Close
}
