// Name map standing in for the app's shrunk build of the Material icons, which can't be had: a.a_4
// hands out the real androidx.compose.material.icons.Icons.Filled.
package androidx.compose.material.icons

object a {
    object a_4 {
        fun a() = Icons.Filled
    }
}
