/*
 * Draws a friend's avatar inside a composition. With a non-blank avatarUrl it shows a Coil
 * AsyncImage of that URL, cropped to fill and clipped to a circle, with friend.name as its content
 * description. Otherwise it builds a centered Box holding a single initial, which is passed to
 * p0.b in Bold with getDailyOnPrimary. Each branch sits in its own replace group with a distinct
 * key, so when the URL appears or disappears the composer replaces the old branch's content
 * instead of reusing it.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.e
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.materialize
import androidx.compose.ui.text.font.FontWeight

import coil.compose.SingletonAsyncImageKt

import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt

import java.util.Locale

/**
 * Wraps one FriendItem, whose avatarUrl and name are read on every run. The friend field is the
 * only state.
 */
internal class FriendAvatarContent(
    private val friend: FriendItem
) : Function2<Any?, Any?, Any?> {

    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any {
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

    fun invoke(
        composer: Composer,
        changed: Int
    ) {
        h.d(composer, "C:MainActivity.kt#153vh0")
        // Worked case: for changed = 6, changed and 3 is 2 and changed and 1 is 0, so
        // shouldExecute gets false and 0. Only skipToGroupEnd then runs.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (h.c()) {
                h.h(
                    -93331385, changed,
                    -1,
                    "com.brivato.daily.WidgetSettingsDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:7142)")
            }

            // A null avatarUrl always takes the initial branch. Otherwise the result of isBlank on
            // the value decides.
            val avatarUrl: CharSequence? = friend.avatarUrl
            // An empty or whitespace-only URL such as " " is blank and also takes the initial
            // branch.
            if (avatarUrl != null && !avatarUrl.isBlank()) {
                // Circular avatar image loaded from the friend's URL
                composer.startReplaceGroup(-1591349023)
                h.d(composer, "7143@351602L442")
                // ContentScale.Crop scales the image to cover the whole area and trims the
                // overflow. The circle clip is applied after fillMaxSize, so the crop fills the
                // clipped circle.
                SingletonAsyncImageKt.AsyncImage_gl8XCv8(
                    friend.avatarUrl,
                    friend.name,
                    androidx.compose.ui.Modifier.Companion.fillMaxSize().clip(CircleShape),
                    null,
                    null,
                    null,
                    ContentScale.Crop,
                    0.0f,
                    null,
                    0,
                    false,
                    null,
                    composer,
                    1572864, 0, 4024)
                composer.endReplaceGroup()
            } else {
                // No avatar: show the upper-cased first letter of the name, or "F"
                composer.startReplaceGroup(-1590808073)
                h.d(composer, "7150@352146L484")
                val alignment = Alignment.Center
                val item = friend
                h.f(composer, 1042775818,
                    "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
                // The bare Modifier is materialized here, so this Box adds no padding of its own.
                val modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier.Companion
                val measurePolicy = q.c(alignment, false)
                h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
                // hashCode folds the key into an Int. For a Long it XORs the high and low 32 bits,
                // so 0x1_0000_0002 gives 3.
                val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalMap
                val materializedModifier = composer.materialize(modifier)
                val factory = androidx.compose.ui.node.g.g_2.b()
                h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                if (composer.applier !is androidx.compose.runtime.Applier<*>) {
                    e.c()
                }
                composer.startReusableNode()
                // While inserting, a fresh node is built from factory. On recomposition useNode
                // takes the node already at this position.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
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
                // firstOrNull falls back to "F".
                val initial = item.name.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "F"
                val fontWeight = FontWeight.Bold
                p0.b(initial, null, ColorKt.getDailyOnPrimary(), null, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, null, composer, 1573248, 0, 262074)
                // These five h.e calls match the five h.f calls opened from the Box onward, and
                // composer.endNode pairs with composer.startReusableNode.
                h.e(composer)
                h.e(composer)
                composer.endNode()
                h.e(composer)
                h.e(composer)
                h.e(composer)
                // The replace group with key -1590808073 closes only after the Box node and all
                // its groups have been closed.
                composer.endReplaceGroup()
            }
            if (h.c()) {
                h.g()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
