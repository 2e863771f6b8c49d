/*
 * Composes one entry of a lazy list by calling the Composer directly rather than through
 * composable functions; the opt-in lets the file use runtime APIs marked InternalComposeApi.
 * ProfileListItem is handed to the list as a four-argument function. Each call takes the Profile
 * at the given index and builds an outer row holding an inner row and a button. The inner row
 * nests an avatar box, a gap and a column with two text lines. Groups and nodes are opened and
 * closed strictly in nesting order, and the button's click action is kept in the composer's
 * remembered slot between recompositions.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.f0
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.n0
import androidx.compose.foundation.layout.o0
import androidx.compose.foundation.layout.v
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.f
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
import androidx.compose.ui.unit.i

import coil.compose.SingletonAsyncImageKt

import com.brivato.daily.ui.theme.ColorKt.dailyOnPrimaryContainer as DailyOnPrimaryContainer
import com.brivato.daily.ui.theme.ColorKt.dailyOnSurface as DailyOnSurface
import com.brivato.daily.ui.theme.ColorKt.dailyOutline as DailyOutline
import com.brivato.daily.ui.theme.ColorKt.dailyPrimaryContainer as DailyPrimaryContainer
import com.brivato.daily.ui.theme.ColorKt.dailySurfaceContainerHigh as DailySurfaceContainerHigh
import com.brivato.daily.ui.theme.ColorKt.dailySurfaceContainerHighest as DailySurfaceContainerHighest

import java.util.Locale

/**
 * Draws the entry for items[index]: the avatar or an initial, the display name, "@" plus the
 * username, and a button whose click runs an UnblockUserAction built from viewModel, the profile
 * and context.
 */
class ProfileListItem(
    private val items: List<Pair<*, *>>,
    private val viewModel: DailyViewModel,
    private val context: Context,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * changed carries bit flags: bits 2 and 4 are set from it, bits 16 and 32 from index, and bit
     * 1 is passed on to composer.shouldExecute.
     */
    override fun invoke(
        it: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // A local var shadows the parameter so the bits derived below can be ORed in, and the
        // later checks read this combined value. Example: changed = 0 with neither argument
        // changed ends as 0 or 2 or 16 = 18; 18 and 147 is 18, not 146, so the content still runs.
        var changed = changed
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Filled only when neither bit of 6 (2 or 4) came in, so a flag supplied by the caller is
        // never overwritten: 4 if composer.changed(it) is true, else 2.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(it)) 4 else 2)
        }
        // Same rule for index with mask 48 (16 or 32): 32 if composer.changed(index) is true, else 16.
        if ((changed and 48) == 0) {
            changed = changed or (if (composer.changed(index)) 32 else 16)
        }
        // 147 is 128+16+2+1 and 146 is 128+16+2, so the first argument is false only when flags 2,
        // 16 and 128 are set and flag 1 is not. When composer.shouldExecute returns true the
        // content below runs; otherwise composer.skipToGroupEnd() runs instead.
        if (composer.shouldExecute((changed and 147) != 146, changed and 1)) {
            // h.h runs only when h.c() is true, and the h.g() at the end of this branch sits
            // behind the same check, so the two stay paired.
            if (h.c()) {
                h.h(
                    802480018,
                    changed,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            // Throws if index is outside items, or if the second of that element is null or not a
            // Profile.
            val profile = items[index].second as com.brivato.daily.data.model.Profile
            // Matched by the composer.endReplaceGroup() at the end of this item.
            composer.startReplaceGroup(1140080515)
            h.d(composer, "C*7775@379012L4417:MainActivity.kt#153vh0")
            // Starts from fillMaxWidth, so the entry spans the width the list gives it before
            // androidx.compose.foundation.b.b and f0.g add the DailySurfaceContainerHigh color,
            // the shape built from 12.0f, and the 12.0f and 8.0f values.
            val rowMod =
                f0.g(
                    androidx.compose.foundation.b.b(
                        androidx.compose.ui.Modifier.Companion.fillMaxWidth(),
                        DailySurfaceContainerHigh,
                        androidx.compose.foundation.shape.b.a(d.c(12.0f)),
                    ),
                    d.c(12.0f),
                    d.c(8.0f),
                )
            // The inner row and the button are this row's only two children, so SpaceBetween puts
            // the first at the start edge and the second at the end edge, with any spare width
            // between them.
            val rowArrangement = Arrangement.SpaceBetween
            val rowAlign = Alignment.CenterVertically
            // From here on, each h.f and each composer.startReusableNode() is closed by an h.e or a
            // composer.endNode() further down, last opened first. Adding or removing one without
            // its partner leaves them unbalanced.
            h.f(
                composer,
                844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo",
            )
            val rowMeasure = i0.a(rowArrangement, rowAlign, composer, 54)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh",
            )
            // These three values are read before the node is started below, and the k0 calls write
            // them, with rowMeasure, into the node once it has been created or reused. hashCode()
            // turns the key into the Int that k0.b receives.
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val rowModified = composer.materialize(rowMod)
            val factory = androidx.compose.ui.node.g.g_2.b()
            h.f(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp",
            )
            if (composer.applier !is androidx.compose.runtime.Applier) androidx.compose.runtime.e.c()
            // On first composition (composer.inserting) a node is built from factory. On later
            // passes useNode() reuses the node already in this slot, so the writes that follow
            // update that node in place.
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(factory) else composer.useNode()
            // The same five writes follow each of the four nodes in this item, in this order:
            // measure, local map, key hash, the k0.c call, then the materialized modifier.
            val rowUpdater = k0.a(composer)
            k0.d(rowUpdater, rowMeasure, androidx.compose.ui.node.g.g_2.d())
            k0.d(rowUpdater, localMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(rowUpdater, keyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(rowUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(rowUpdater, rowModified, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val rowScope = androidx.compose.foundation.layout.l0.a
            h.f(
                composer,
                -689952860,
                "C7783@379531L2586,7837@382839L210,7827@382205L515,7826@382151L1248:MainActivity.kt#153vh0",
            )
            // rowScope is read only here, passed with 1.0f and false to build the inner row's
            // modifier. The inner row itself uses Arrangement.Start, so its children are packed
            // from the start edge.
            val innerRowMod = androidx.compose.foundation.layout.k0.b(rowScope, androidx.compose.ui.Modifier.Companion, 1.0f, false, 2, null)
            val innerRowAlign = Alignment.CenterVertically
            val innerRowArrange = Arrangement.Start
            h.f(
                composer,
                844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo",
            )
            val innerRowMeasure = i0.a(innerRowArrange, innerRowAlign, composer, 48)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh",
            )
            val keyHash2 = composer.compositeKeyHashCode.hashCode()
            val localMap2 = composer.currentCompositionLocalMap
            val innerRowModified = composer.materialize(innerRowMod)
            val factory2 = androidx.compose.ui.node.g.g_2.b()
            h.f(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp",
            )
            if (composer.applier !is androidx.compose.runtime.Applier) androidx.compose.runtime.e.c()
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(factory2) else composer.useNode()
            val innerRowUpdater = k0.a(composer)
            k0.d(innerRowUpdater, innerRowMeasure, androidx.compose.ui.node.g.g_2.d())
            k0.d(innerRowUpdater, localMap2, androidx.compose.ui.node.g.g_2.f())
            k0.b(innerRowUpdater, keyHash2, androidx.compose.ui.node.g.g_2.c())
            k0.c(innerRowUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(innerRowUpdater, innerRowModified, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val innerRowScope = androidx.compose.foundation.layout.l0.a
            h.f(
                composer,
                2104771656,
                "C7787@379759L1507,7810@381303L40,7811@381380L703:MainActivity.kt#153vh0",
            )
            val avatarSize: androidx.compose.ui.Modifier = n0.n(androidx.compose.ui.Modifier.Companion, d.c(36.0f))
            val avatarShape = CircleShape
            // The clip comes first, so whatever b.c adds with DailySurfaceContainerHighest stays
            // inside the circle. The letter or image is then placed in it with Alignment.Center.
            val avatarMod = androidx.compose.foundation.b.c(avatarSize.clip(avatarShape), DailySurfaceContainerHighest, null, 2, null)
            val boxAlign = Alignment.Center
            h.f(
                composer,
                1042775818,
                "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo",
            )
            val boxMeasure = androidx.compose.foundation.layout.q.c(boxAlign, false)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh",
            )
            val keyHash3 = composer.compositeKeyHashCode.hashCode()
            val localMap3 = composer.currentCompositionLocalMap
            val boxModified = composer.materialize(avatarMod)
            val factory3 = androidx.compose.ui.node.g.g_2.b()
            h.f(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp",
            )
            if (composer.applier !is androidx.compose.runtime.Applier) androidx.compose.runtime.e.c()
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory3)
            } else {
                composer.useNode()
            }
            val boxUpdater = k0.a(composer)
            k0.d(boxUpdater, boxMeasure, androidx.compose.ui.node.g.g_2.d())
            k0.d(boxUpdater, localMap3, androidx.compose.ui.node.g.g_2.f())
            k0.b(boxUpdater, keyHash3, androidx.compose.ui.node.g.g_2.c())
            k0.c(boxUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(boxUpdater, boxModified, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            val boxScope = androidx.compose.foundation.layout.s.a
            h.f(composer, 1205370021, "C:MainActivity.kt#153vh0")
            // Without an avatar URL, show the display name's first letter (or "U")
            if (profile.avatarUrl.isNullOrBlank()) {
                // The two branches use different replace-group keys. When a profile gains or loses
                // its avatar URL, the group's content is swapped out rather than reusing the other
                // branch's slots.
                composer.startReplaceGroup(1205912985)
                h.d(composer, "7802@380798L388")
                val displayName = profile.displayName
                // firstOrNull() is null only for an empty name, which falls back to "U".
                // Locale.ROOT keeps the case mapping the same whatever the device locale is.
                // Example: "zoe" gives "Z" and "" gives "U".
                val ch = displayName.firstOrNull()
                val text =
                    ch?.toString()?.uppercase(Locale.ROOT)
                        ?: "U"
                p0.b(
                    text,
                    null,
                    DailyOnSurface,
                    null,
                    i.d(14),
                    null,
                    FontWeight.Bold,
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
                    1597824,
                    0,
                    262058,
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1205393518)
                h.d(composer, "7795@380273L431")
                // Coil loads profile.avatarUrl and uses displayName as the content description.
                // The image fills the avatar box, clipped to a circle, and ContentScale.Crop
                // scales it to cover that area, cutting off whatever overflows.
                SingletonAsyncImageKt.AsyncImage_gl8XCv8(
                    profile.avatarUrl,
                    profile.displayName,
                    androidx.compose.ui.Modifier.Companion.fillMaxSize().clip(
                        CircleShape,
                    ),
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
                    1572864,
                    0,
                    4024,
                )
                composer.endReplaceGroup()
            }
            // Closes the avatar box: two groups, its node, then three more groups, undoing the
            // opens made around boxMeasure in reverse order.
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Sits between the avatar box and the text column inside the inner row, with a
            // modifier built from 10.0f.
            o0.a(n0.r(androidx.compose.ui.Modifier.Companion, d.c(10.0f)), composer, 6)
            h.f(
                composer,
                1341605231,
                "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo",
            )
            val colMod2 = androidx.compose.ui.Modifier.Companion
            val colArrange2 = Arrangement.Top
            val colAlign = Alignment.Start
            val colMeasure2 = v.a(colArrange2, colAlign, composer, 0)
            h.f(
                composer,
                -1159599143,
                "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh",
            )
            val keyHash4 = composer.compositeKeyHashCode.hashCode()
            val localMap4 = composer.currentCompositionLocalMap
            val colModified2 = composer.materialize(colMod2)
            val factory4 = androidx.compose.ui.node.g.g_2.b()
            h.f(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp",
            )
            if (composer.applier !is androidx.compose.runtime.Applier) androidx.compose.runtime.e.c()
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(factory4) else composer.useNode()
            val colUpdater2 = k0.a(composer)
            k0.d(colUpdater2, colMeasure2, androidx.compose.ui.node.g.g_2.d())
            k0.d(colUpdater2, localMap4, androidx.compose.ui.node.g.g_2.f())
            k0.b(colUpdater2, keyHash4, androidx.compose.ui.node.g.g_2.c())
            k0.c(colUpdater2, androidx.compose.ui.node.g.g_2.a())
            k0.d(colUpdater2, colModified2, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            val colScope2 = androidx.compose.foundation.layout.y.a
            h.f(
                composer,
                197754558,
                "C7812@381429L326,7818@381796L249:MainActivity.kt#153vh0",
            )
            // The display name goes on the first line in SemiBold, and "@" plus the username
            // follows in DailyOutline. Example: username "sam" shows "@sam", and an empty username
            // still shows "@".
            p0.b(
                profile.displayName,
                null,
                DailyOnSurface,
                null,
                i.d(13),
                null,
                FontWeight.SemiBold,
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
                1597824,
                0,
                262058,
            )
            p0.b(
                "@" + profile.username,
                null,
                DailyOutline,
                null,
                i.d(11),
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
            // Closes the column's node and groups, then the inner row's node and groups. After
            // this the button is emitted as the outer row's second child.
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
            val buttonShape = CircleShape
            val buttonColors =
                androidx.compose.material3.d.a.a(
                    DailyPrimaryContainer,
                    DailyOnPrimaryContainer,
                    0L,
                    0L,
                    composer,
                    (androidx.compose.material3.d.f shl 12) or 54,
                    12,
                )
            val buttonPadding = f0.a(d.c(12.0f), d.c(4.0f))
            val buttonModifier = n0.h(androidx.compose.ui.Modifier.Companion, d.c(30.0f))
            // In the check below, or is used instead of || so all three changedInstance calls run
            // on every pass. Each call also stores its argument in the composer's slots, and
            // skipping one would put later comparisons out of step.
            h.f(composer, -1130552986, "CC(remember):MainActivity.kt#9igjgp")
            // Click handler is rebuilt only when the view model, profile or context change
            val invalid = composer.changedInstance(viewModel) or composer.changedInstance(profile) or composer.changedInstance(context)
            // Besides a key change, a new action is also built when the value read equals
            // Composer.Empty.
            var cur = composer.rememberedValue()
            // rememberedValue() returns Composer.Empty on first composition, before anything has
            // been stored in this slot.
            if (invalid || cur == Composer.Empty) {
                // A new UnblockUserAction captures the current viewModel, profile and context.
                // When this entry is reused for another profile, the click therefore never acts on
                // the old one.
                cur = UnblockUserAction(viewModel, profile, context)
                // Stored so the next pass reads back the same instance and, when nothing has
                // changed, hands the button an identical action.
                composer.updateRememberedValue(cur)
            }
            h.e(composer)
            // cur is cast back to () -> Unit and passed together with buttonModifier, false, the
            // shape, colors and padding built above, and
            // MainActivitySingletons.unblockButtonLabel.
            f.a(cur as () -> Unit, buttonModifier, false, buttonShape, buttonColors, null, null, buttonPadding, null, MainActivitySingletons.unblockButtonLabel, composer, 817889328, 356)
            // Closes the outer row's remaining groups and its node, in reverse of the order they
            // were opened after rowMeasure.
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
            // When shouldExecute returns false, skipToGroupEnd() leaves this item's previously
            // composed content in place, so the entry keeps showing what it drew last.
            composer.skipToGroupEnd()
        }
    }
}
