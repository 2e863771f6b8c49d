/*
 * Renders one entry of a lazy list of reactions: a full-width rounded row holding the reacting
 * profile's circular avatar, or an uppercase initial when no avatar URL is usable, beside a
 * display name and an @username, with the reaction's emoji at the far end. MemoryDetailItem
 * captures the list once and is invoked per index. It first folds scope and index changes into
 * dirty bits, then either skips to the group end or reads items[index] and emits nested nodes:
 * row, inner row, avatar box, then column. Each composer.startReusableNode is closed by an endNode
 * in reverse order, so the open and close runs must stay aligned.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.f0
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.n0
import androidx.compose.foundation.layout.o0
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.layout.v
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.materialize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.d
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.i

import coil.compose.SingletonAsyncImageKt

import com.brivato.daily.data.model.Profile
import com.brivato.daily.data.model.Reaction
import com.brivato.daily.ui.theme.ColorKt

import java.util.Locale

internal class MemoryDetailItem(
    private val items: List<Pair<Reaction, Profile?>>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * scope is read only by composer.changed for the dirty bits. index both feeds the dirty bits
     * and selects the entry, so it must lie in 0 until items.size or items[index] throws
     * IndexOutOfBoundsException.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // dirty starts as the caller's flags and only gains bits below; bits the caller already
        // set are kept as given, and composer.changed is not called for them.
        var dirty = changed
        // When the caller left bits 0x6 at zero, 4 or 2 is recorded for scope, depending on
        // composer.changed(scope).
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // Likewise bits 0x30 for index: 32 or 16, depending on composer.changed(index).
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // 0x93 keeps bits 0x80, 0x10, 0x2 and 0x1. The masked value equals 146 (0x92) only when
        // bits 0x80, 0x10 and 0x2 are set and 0x1 is clear. An example is 2 from scope plus 16 from
        // index plus 128. When composer.shouldExecute returns false, only composer.skipToGroupEnd
        // at the end runs.
        if (composer.shouldExecute(dirty and 0x93 != 146, dirty and 0x1)) {
            // h.h runs only when h.c() returns true, and the closing h.g near the end sits behind
            // the same test, so the two guards must stay identical.
            if (h.c()) {
                h.h(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // partnerProfile is the pair's nullable second half; every later read of it goes
            // through ?. so a null profile reaches the fallbacks instead of throwing.
            val (reaction, partnerProfile) = items[index]
            // Matched by composer.endReplaceGroup after the emoji; the whole row sits between these
            // two calls.
            composer.startReplaceGroup(864916875)
            h.d(composer, "C*4778@229904L3791:MainActivity.kt#153vh0")

            // Outer row: rounded card holding the profile row and the emoji
            val rowModifier = f0.g(
                androidx.compose.foundation.b.c(
                    androidx.compose.ui.Modifier.Companion.fillMaxWidth().clip(
                        androidx.compose.foundation.shape.b.a(d.c(12.0f)),
                    ),
                    ColorKt.getDailySurfaceContainerHigh(), null, 2, null,
                ),
                d.c(12.0f),
                d.c(8.0f),
            )
            // SpaceBetween puts the first child at the start edge and the last at the end edge;
            // the inner row is emitted first and the emoji last, so any spare width falls between
            // them.
            val rowArrangement = Arrangement.SpaceBetween
            val rowAlignment = Alignment.CenterVertically
            // Five h.f calls and one composer.startReusableNode open the outer row here. Five h.e
            // calls and one composer.endNode close it, after the emoji.
            h.f(
                composer, 844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo",
            )
            val rowMeasurePolicy = i0.a(rowArrangement, rowAlignment, composer, 54)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val rowHash = composer.compositeKeyHashCode.hashCode()
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = composer.materialize(rowModifier)
            val rowFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            composer.startReusableNode()
            // inserting is true when this slot is composed for the first time, so a new node is
            // built from rowFactory; otherwise useNode reuses the node from the earlier pass and
            // rowUpdater works on that one. The inner row, avatar box and column repeat the same
            // test.
            if (composer.inserting) {
                composer.createNode(rowFactory)
            } else {
                composer.useNode()
            }
            val rowUpdater = k0.a(composer)
            k0.d(rowUpdater, rowMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(rowUpdater, rowLocals, androidx.compose.ui.node.g.g_2.f())
            k0.b(rowUpdater, rowHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(rowUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(rowUpdater, rowMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            h.f(composer, -1556611906, "C4787@230465L3121,4835@233620L45:MainActivity.kt#153vh0")

            // Inner row: avatar, spacer and name column
            val innerAlignment = Alignment.CenterVertically
            h.f(
                composer, 844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo",
            )
            // A bare Modifier gives the inner row no size of its own, so its size follows its
            // children, and the outer row places it by that width.
            val innerModifier = androidx.compose.ui.Modifier.Companion
            val innerMeasurePolicy = i0.a(Arrangement.Start, innerAlignment, composer, 48)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val innerHash = composer.compositeKeyHashCode.hashCode()
            val innerLocals = composer.currentCompositionLocalMap
            val innerMaterialized = composer.materialize(innerModifier)
            val innerFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(innerFactory)
            } else {
                composer.useNode()
            }
            val innerUpdater = k0.a(composer)
            k0.d(innerUpdater, innerMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(innerUpdater, innerLocals, androidx.compose.ui.node.g.g_2.f())
            k0.b(innerUpdater, innerHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(innerUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(innerUpdater, innerMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            h.f(composer, 1915215117, "C4788@230555L1494,4811@232086L40,4812@232163L1389:MainActivity.kt#153vh0")

            // Circular avatar box
            val avatarModifier = androidx.compose.foundation.b.c(
                n0.n(androidx.compose.ui.Modifier.Companion, d.c(36.0f)).clip(
                    CircleShape,
                ),
                ColorKt.getDailySurfaceContainerHighest(), null, 2, null,
            )
            // Alignment.Center places the single child, image or initial, in the middle of the
            // circle; fillMaxSize on the image takes the box's full constraints, so centring shows
            // mainly for the initial.
            val boxAlignment = Alignment.Center
            // The avatar box opens with five h.f calls and one composer.startReusableNode. The run
            // of five h.e calls and one composer.endNode after the image or initial closes it.
            // Changing either side's count shifts every later close.
            h.f(
                composer, 1042775818,
                "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo",
            )
            val boxMeasurePolicy = q.c(boxAlignment, false)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val boxHash = composer.compositeKeyHashCode.hashCode()
            val boxLocals = composer.currentCompositionLocalMap
            val boxMaterialized = composer.materialize(avatarModifier)
            val boxFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(boxFactory)
            } else {
                composer.useNode()
            }
            val boxUpdater = k0.a(composer)
            k0.d(boxUpdater, boxMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(boxUpdater, boxLocals, androidx.compose.ui.node.g.g_2.f())
            k0.b(boxUpdater, boxHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(boxUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(boxUpdater, boxMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            h.f(composer, 1595264548, "C:MainActivity.kt#153vh0")
            val avatarUrl: CharSequence? = partnerProfile?.avatarUrl
            // Read once into a local for the test. A null profile or a null avatarUrl gives the
            // initial. The image is shown only when the URL is non-null and isBlank returns false.
            if (avatarUrl != null && !avatarUrl.isBlank()) {
                // Each branch opens with its own composer.startReplaceGroup key and ends with
                // composer.endReplaceGroup, so the branches stay distinct.
                composer.startReplaceGroup(1595289502)
                h.d(composer, "4796@231070L433")
                // The URL is read again through partnerProfile?.avatarUrl rather than from the
                // local, and displayName, possibly null, goes as the second argument. The image is
                // clipped to CircleShape and scaled with ContentScale.Crop, which fills the circle
                // and trims overflow instead of letterboxing.
                SingletonAsyncImageKt.AsyncImage_gl8XCv8(
                    partnerProfile?.avatarUrl,
                    partnerProfile?.displayName,
                    androidx.compose.ui.Modifier.Companion.fillMaxSize().clip(
                        CircleShape,
                    ),
                    null, null, null,
                    ContentScale.Crop,
                    0.0f, null, 0, false, null, composer, 1572864, 0, 4024,
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1595810395)
                h.d(composer, "4803@231597L372")
                // Fallback: first letter of the display name, or "?"
                val initial = partnerProfile?.displayName?.let { it.take(1) }?.uppercase(Locale.ROOT) ?: "?"
                // Trace of initial: displayName "sam" gives take(1) "s", then "S"; a null profile
                // or displayName gives "?". An empty displayName gives "", since take(1) on "" is
                // "" and the elvis reacts only to null. Locale.ROOT keeps the case mapping
                // independent of the device locale.
                p0.b(
                    initial, null, ColorKt.getDailyOnSurface(), null, i.d(14), null,
                    FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, null, composer, 1597824, 0, 262058,
                )
                composer.endReplaceGroup()
            }
            // The two h.e calls before endNode pair with the two h.f calls after the box's
            // updater, and the three after it pair with the Box, Layout and ReusableComposeNode
            // h.f calls, in reverse order.
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            o0.a(n0.r(androidx.compose.ui.Modifier.Companion, d.c(10.0f)), composer, 6)

            // Name column
            val columnArrangement = Arrangement.spacedBy(1.dp)
            // The name column opens with five h.f calls and one composer.startReusableNode, closed
            // by the h.e/T run after the username.
            h.f(
                composer, 1341605231,
                "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo",
            )
            val columnModifier = androidx.compose.ui.Modifier.Companion
            // spacedBy(1.dp) leaves 1 dp between adjacent children, and Alignment.Start lines them
            // up on the start edge, so the name and username stack flush with that edge.
            val columnMeasurePolicy = v.a(columnArrangement, Alignment.Start, composer, 6)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val columnHash = composer.compositeKeyHashCode.hashCode()
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materialize(columnModifier)
            val columnFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnFactory)
            } else {
                composer.useNode()
            }
            val columnUpdater = k0.a(composer)
            k0.d(columnUpdater, columnMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(columnUpdater, columnLocals, androidx.compose.ui.node.g.g_2.f())
            k0.b(columnUpdater, columnHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(columnUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(columnUpdater, columnMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            h.f(composer, -799560268, "C4818@232628L7,4813@232262L645,4827@233235L7,4823@232948L566:MainActivity.kt#153vh0")
            // Falls back to "Friend" only when the profile or its displayName is null; an empty
            // displayName is kept as is.
            val displayName = partnerProfile?.displayName ?: "Friend"
            val nameStyleLocal = p0.c()
            h.f(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
            // The consumed value is cast with as, so anything that is not a TextStyle throws
            // ClassCastException; the h.f before and the h.e after bracket only this read.
            val nameStyle = composer.consume(nameStyleLocal) as androidx.compose.ui.text.TextStyle
            h.e(composer)
            // PlatformTextStyle(false) sets includeFontPadding to false, dropping Android's extra
            // font padding above and below the glyphs; the username below is styled the same way
            // from its own consumed style.
            p0.b(
                displayName, null, ColorKt.getDailyOnSurface(), null, i.d(13), null,
                FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                androidx.compose.ui.text.TextStyle.a(
                    nameStyle, 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                    null, null, null, 0, 0, i.d(15), null, androidx.compose.ui.text.PlatformTextStyle(false), null, 0, 0, null,
                    16121855, null,
                ),
                composer, 1597824, 0, 130986,
            )
            // Always prefixed with "@": username "sam" gives "@sam", and a null profile or
            // username gives "@user".
            val username = "@${partnerProfile?.username ?: "user"}"
            val usernameStyleLocal = p0.c()
            h.f(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
            val usernameStyle = composer.consume(usernameStyleLocal) as androidx.compose.ui.text.TextStyle
            h.e(composer)
            p0.b(
                username, null, ColorKt.getDailyOutline(), null, i.d(11), null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null,
                androidx.compose.ui.text.TextStyle.a(
                    usernameStyle, 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                    null, null, null, 0, 0, i.d(13), null, androidx.compose.ui.text.PlatformTextStyle(false), null, 0, 0, null,
                    16121855, null,
                ),
                composer, 24960, 0, 131050,
            )
            // The two h.e before this endNode and the three after it close the column; the next
            // two h.e and endNode close the inner row, whose three remaining h.e follow, leaving
            // the outer row open for the emoji.
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Emitted after the inner row closes and before the outer row does, so the emoji is
            // the outer row's last child and lands at the end edge; reaction.emoji is read with no
            // fallback.
            p0.b(
                reaction.emoji, null, 0L, null, i.d(24), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 24576, 0, 262126,
            )
            // These close the outer row in the same pattern of two h.e, endNode, three h.e; after
            // them only the replace group opened at the start of the item remains.
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            composer.endReplaceGroup()
            if (h.c()) {
                h.g()
            }
        } else {
            // When shouldExecute returns false the whole item, including the items[index] read, is
            // skipped, and the nodes from the last execution stay as they were.
            composer.skipToGroupEnd()
        }
    }
}
