package com.brivato.daily

import androidx.compose.foundation.layout.n0
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.shape.b
import androidx.compose.material3.p0
import androidx.compose.runtime.e
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.draw.a
import androidx.compose.ui.layout.d

import coil.compose.SingletonAsyncImageKt

import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt

import java.util.Locale

import kotlin.g0
import kotlin.jvm.functions.c
import kotlin.text.k

/**
 * Draws either an image or a one-letter initial for friend, which stays fixed for the life of the
 * instance.
 */
internal class FriendAvatarContent(
    private val friend: FriendItem
) : c<Any?, Any?, Any?> {

    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any {
        invoke(p1 as g, (p2 as Number).toInt())
        return g0.a
    }

    fun invoke(
        composer: g,
        changed: Int
    ) {
        h.d(composer, "C:MainActivity.kt#153vh0")
        if (composer.D((changed and 3) != 2, changed and 1)) {
            if (h.c()) {
                h.h(
                    -93331385, changed,
                    -1,
                    "com.brivato.daily.WidgetSettingsDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:7142)")
            }

            // A null avatarUrl always takes the initial branch. Otherwise the result of k.Q0 on
            // the value decides.
            val avatarUrl: CharSequence? = friend.avatarUrl
            if (avatarUrl != null && !k.Q0(avatarUrl)) {
                // Circular avatar image loaded from the friend's URL
                composer.W(-1591349023)
                h.d(composer, "7143@351602L442")
                SingletonAsyncImageKt.AsyncImage_gl8XCv8(
                    friend.avatarUrl,
                    friend.name,
                    a.a(n0.e(androidx.compose.ui.h.a_4, 0.0f, 1, null), b.c()),
                    null,
                    null,
                    null,
                    d.a_4.a(),
                    0.0f,
                    null,
                    0,
                    false,
                    null,
                    composer,
                    1572864, 0, 4024)
                composer.K()
            } else {
                // No avatar: show the upper-cased first letter of the name, or "F"
                composer.W(-1590808073)
                h.d(composer, "7150@352146L484")
                val alignment = androidx.compose.ui.b.a_4.e()
                val item = friend
                h.f(composer, 1042775818,
                    "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
                // Unlike the chip boxes, this box gets no padding or size of its own, only the
                // plain modifier.
                val modifier: androidx.compose.ui.h = androidx.compose.ui.h.a_4
                val measurePolicy = q.c(alignment, false)
                h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
                val compositeKeyHash = e.b(composer, 0).hashCode()
                val localMap = composer.H()
                val materializedModifier = androidx.compose.ui.g.c(composer, modifier)
                val factory = androidx.compose.ui.node.g.g_2.b()
                h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                if (composer.u() !is androidx.compose.runtime.a<*>) {
                    e.c()
                }
                composer.r()
                if (composer.l()) {
                    composer.w(factory)
                } else {
                    composer.J()
                }
                val updater = k0.a(composer)
                k0.d(updater, measurePolicy, androidx.compose.ui.node.g.g_2.d())
                k0.d(updater, localMap, androidx.compose.ui.node.g.g_2.f())
                k0.b(updater, compositeKeyHash, androidx.compose.ui.node.g.g_2.c())
                k0.c(updater, androidx.compose.ui.node.g.g_2.a())
                k0.d(updater, materializedModifier, androidx.compose.ui.node.g.g_2.e())
                h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
                h.f(composer, -446984513, "C7151@352241L339:MainActivity.kt#153vh0")
                // Locale.ROOT makes the result independent of the device locale, so "i" gives "I"
                // even under a Turkish default. One letter can grow: "ß" becomes "SS". A null from
                // k.B1 falls back to "F".
                val initial = k.B1(item.name)?.toString()?.uppercase(Locale.ROOT) ?: "F"
                val fontWeight = androidx.compose.ui.text.font.g.m.a()
                p0.b(initial, null, ColorKt.getDailyOnPrimary(), null, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, null, composer, 1573248, 0, 262074)
                // These five h.e calls match the five h.f calls opened from the Box onward, and
                // composer.T pairs with composer.r.
                h.e(composer)
                h.e(composer)
                composer.T()
                h.e(composer)
                h.e(composer)
                h.e(composer)
                composer.K()
            }
            if (h.c()) {
                h.g()
            }
            return
        }
        composer.A()
    }
}
