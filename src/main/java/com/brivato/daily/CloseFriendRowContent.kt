package com.brivato.daily

import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.l0
import androidx.compose.foundation.layout.n0
import androidx.compose.material.icons.filled.o0
import androidx.compose.material.icons.filled.p0
import androidx.compose.runtime.e
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.runtime.l
import androidx.compose.ui.b
import androidx.compose.ui.layout.s
import androidx.compose.ui.unit.d
import androidx.compose.ui.unit.i

import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt

import kotlin.g0
import kotlin.jvm.functions.a
import kotlin.jvm.functions.c

/**
 * Menu row for the close-friend toggle: icon, 10.dp spacer, then label. All three depend on
 * item.isCloseFriend.
 */
internal class CloseFriendRowContent(
    private val friend: FriendItem,
) : c<g, Int, g0> {
    override fun invoke(
        composer: g,
        changed: Int,
    ): g0 {
        h.d(composer, "C3678@179929L933:MainActivity.kt#153vh0")
        // The body is skipped only when the low two bits of changed equal 2 and skipping is
        // permitted.
        if (composer.D((changed and 3) != 2, changed and 1)) {
            if (h.c()) {
                h.h(830575695, changed, -1, "com.brivato.daily.FriendsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:3678)")
            }
            val verticalAlignment: b.c = b.a_4.g()
            val item = friend
            // Row with icon, spacer and label
            h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val rowModifier: androidx.compose.ui.h = androidx.compose.ui.h.a_4
            // The row's measure policy is built from the arrangement and the vertically centred
            // alignment chosen above.
            val measurePolicy: s = i0.a(androidx.compose.foundation.layout.g.a.f(), verticalAlignment, composer, 48)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val compositeKeyHash = e.b(composer, 0).hashCode()
            val localMap: l = composer.H()
            val modifier = androidx.compose.ui.g.c(composer, rowModifier)
            val factory: a<androidx.compose.ui.node.g> = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            // e.c() is called when the applier is not the expected type.
            if (composer.u() !is androidx.compose.runtime.a) {
                e.c()
            }
            composer.r()
            // A new node is created only while inserting. Otherwise the existing node is reused.
            if (composer.l()) {
                composer.w(factory)
            } else {
                composer.J()
            }
            val updater: g = k0.a(composer)
            k0.d(updater, measurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(updater, localMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(updater, compositeKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(updater, androidx.compose.ui.node.g.g_2.a())
            k0.d(updater, modifier, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val rowScope: androidx.compose.foundation.layout.k0 = l0.a
            h.f(composer, 216403183, "C3679@180019L417,3685@180473L40,3686@180550L278:MainActivity.kt#153vh0")
            // Icon, tint and label all read the same isCloseFriend flag, so they always agree.
            // When it is true, the row offers removal in the primary tint.
            val icon: androidx.compose.ui.graphics.vector.a =
                if (item.isCloseFriend) p0.a(androidx.compose.material.icons.a.a_4.a()) else o0.a(
                    androidx.compose.material.icons.a.a_4.a(),
                )
            val tint = if (item.isCloseFriend) ColorKt.getDailyPrimary() else ColorKt.getDailyOutline()
            // No content description is given, because the adjacent label states the action.
            androidx.compose.material3.s.b(
                icon,
                null,
                n0.n(androidx.compose.ui.h.a_4, d.c(18.0f)),
                tint,
                composer,
                432,
                0,
            )
            androidx.compose.foundation.layout.o0.a(
                n0.r(androidx.compose.ui.h.a_4, d.c(10.0f)),
                composer,
                6,
            )
            val label = if (item.isCloseFriend) "Remove Close Friend" else "Make Close Friend"
            androidx.compose.material3.p0.b(
                label,
                null,
                ColorKt.getDailyOnSurface(),
                null,
                i.d(13),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                24960,
                0,
                262122,
            )
            // Closes the row's groups in reverse order. Each h.f needs one h.e, and composer.r
            // needs composer.T.
            h.e(composer)
            h.e(composer)
            composer.T()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Trace end runs only when tracing was started.
            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
        return g0.a
    }
}
