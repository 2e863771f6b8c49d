/*
 * Draws one friend row: an outer row that spaces its two children to opposite ends, holding an
 * inner row (avatar, spacer, then a column with name over handle) and an action button. Each of
 * the three layouts follows the same steps: build its measure policy, read the key hash, locals
 * and materialized modifier, start or reuse a node, write those values into it, emit its children,
 * then close it in reverse order. The button's click handler is a TakeoverPinAction built from the
 * post, view model, friend, context and dismiss callback, kept in the composer and rebuilt only
 * when one of those changes.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.f0
import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.l0
import androidx.compose.foundation.layout.n0
import androidx.compose.foundation.layout.o0
import androidx.compose.foundation.layout.v
import androidx.compose.foundation.layout.y
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.f
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.e
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.d
import androidx.compose.ui.unit.i

import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt

/**
 * One friend row of the takeover sheet: avatar, name and handle,
 * followed by an action button.
 */
internal class TakeoverDestinationItem(
    private val post: DailyPost,
    private val viewModel: DailyViewModel,
    private val friend: FriendItem,
    private val context: Context,
    private val onDismiss: () -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * Builds the whole row in one pass; of changed, only the two lowest bits are read.
     */
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The body runs only when composer.shouldExecute returns true for the low bits of changed.
        // Otherwise composer.skipToGroupEnd is called at the end and nothing below is emitted.
        h.d(composer, "C5055@244001L4110:MainActivity.kt#153vh0")
        // Worked example: with changed = 2, (2 and 3) == 2, so the first argument is false; with
        // changed = 0 or 1 it is true.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // The key -530946947, the label and changed go to h.h only when h.c() returns true;
            // the h.g call at the end of the body is guarded by the same test, so the two are made
            // or skipped together.
            if (h.c()) {
                h.h(-530946947, changed, -1,
                    "com.brivato.daily.TakeoverDestinationSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:5055)")
            }
            // Built from the bare Modifier companion, so no modifier from the caller reaches the
            // outer row; 12 and 10 are the only values passed along with it to f0.g.
            val rowModifier = f0.g(androidx.compose.ui.Modifier.Companion, d.c(12.0f), d.c(10.0f))
            // With SpaceBetween and exactly two children, the inner row sits at the start and the
            // button at the end.
            val rowArrangement = Arrangement.SpaceBetween
            val rowAlignment = Alignment.CenterVertically

            // Outer row
            h.f(composer, 844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            // The arrangement and alignment above go to i0.a with composer and 54; the returned
            // policy is the value later written into this node.
            val rowMeasurePolicy: MeasurePolicy = i0.a(rowArrangement, rowAlignment, composer, 54)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            // The key hash, locals and materialized modifier are read before the node is started,
            // because the update steps after it write exactly these values into the node.
            val rowKeyHash = composer.compositeKeyHashCode.hashCode()
            val rowLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val rowMaterialized = composer.materialize(rowModifier)
            val rowFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                e.c()
            }
            composer.startReusableNode()
            // A node is built from rowFactory only when composer.inserting is true; otherwise
            // composer.useNode() runs. The k0 updates below run in both cases, so an existing node also
            // gets the current measure policy, locals and modifier.
            if (composer.inserting) {
                composer.createNode(rowFactory)
            } else {
                composer.useNode()
            }
            // The k0 calls pair each value with a setter from g_2: policy, locals, key hash, a
            // call with no value, then modifier; the inner row and column blocks use the same
            // order, so a change to one block should be made in all three.
            val rowUpdater = k0.a(composer)
            k0.d(rowUpdater, rowMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(rowUpdater, rowLocalMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(rowUpdater, rowKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(rowUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(rowUpdater, rowMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            // rowScope is used only to build the inner row's modifier.
            val rowScope: androidx.compose.foundation.layout.RowScope = l0.a
            h.f(composer, -600581285,
                "C5060@244350L2161,5105@247641L74,5091@246606L908,5090@246548L1529:MainActivity.kt#153vh0")

            // Inner row: avatar and texts, taking the remaining width
            val innerAlignment = Alignment.CenterVertically
            // Made from rowScope with the value 1.0f, so this modifier can only be built inside
            // the outer row's content.
            val innerModifier = androidx.compose.foundation.layout.k0.b(rowScope, androidx.compose.ui.Modifier.Companion, 1.0f, false, 2, null)
            h.f(composer, 844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            // Same steps as the outer row, but with Arrangement.Start and 48 in place of
            // SpaceBetween and 54.
            val innerMeasurePolicy: MeasurePolicy = i0.a(Arrangement.Start, innerAlignment, composer, 48)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val innerKeyHash = composer.compositeKeyHashCode.hashCode()
            val innerLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val innerMaterialized = composer.materialize(innerModifier)
            val innerFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                e.c()
            }
            // Repeats the outer row's start, create-or-reuse and update steps for the inner row
            // node.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(innerFactory)
            } else {
                composer.useNode()
            }
            val innerUpdater = k0.a(composer)
            k0.d(innerUpdater, innerMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(innerUpdater, innerLocalMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(innerUpdater, innerKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(innerUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(innerUpdater, innerMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val innerRowScope: androidx.compose.foundation.layout.RowScope = l0.a
            h.f(composer, -1934548799,
                "C5065@244734L1325,5061@244476L1583,5084@246100L40,5085@246181L292:MainActivity.kt#153vh0")
            // The avatar gets CircleShape and the theme's primary color.
            val avatarShape = CircleShape
            val avatarColor = ColorKt.getDailyPrimary()
            // TakeoverSheetFriendAvatar(friend) is passed to b.d under key -1774461830 and the
            // result is the content argument; the friend shown there is the one given to this
            // object's constructor.
            androidx.compose.material3.k0.a(
                n0.n(androidx.compose.ui.Modifier.Companion, d.c(36.0f)),
                avatarShape as Shape,
                avatarColor,
                0L,
                0.0f,
                0.0f,
                null,
                androidx.compose.runtime.internal.b.d(-1774461830, true,
                    TakeoverSheetFriendAvatar(friend), composer, 54),
                composer,
                12583302,
                120,
            )
            // o0.a gets a modifier built with 10 and sits between the avatar and the name column
            // in the inner row's content.
            o0.a(n0.r(androidx.compose.ui.Modifier.Companion, d.c(10.0f)), composer, 6)

            // Name and handle column
            h.f(composer, 1341605231,
                "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
            val columnModifier = androidx.compose.ui.Modifier.Companion
            // Top arrangement with Start alignment stacks the name above the handle, both against
            // the column's start edge.
            val columnMeasurePolicy: MeasurePolicy = v.a(Arrangement.Top, Alignment.Start, composer, 0)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val columnKeyHash = composer.compositeKeyHashCode.hashCode()
            val columnLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materialize(columnModifier)
            val columnFactory = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                e.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnFactory)
            } else {
                composer.useNode()
            }
            val columnUpdater = k0.a(composer)
            k0.d(columnUpdater, columnMeasurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(columnUpdater, columnLocalMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(columnUpdater, columnKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(columnUpdater, androidx.compose.ui.node.g.g_2.a())
            k0.d(columnUpdater, columnMaterialized, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            val columnScope: ColumnScope = y.a
            h.f(composer, -1467848769, "C5086@246234L93,5087@246372L59:MainActivity.kt#153vh0")
            // Name and handle are read from friend on each run of the body, not cached.
            val name = friend.name
            // The name is drawn at 13 with SemiBold weight in the on-surface color; the handle
            // below uses 11, the outline color and no weight, which sets the name apart.
            val nameSize = i.d(13)
            val nameWeight = FontWeight.SemiBold
            p0.b(name, null, ColorKt.getDailyOnSurface(), null, nameSize, null, nameWeight, null,
                0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597824, 0, 262058,
            )
            val handle = friend.handle
            val handleSize = i.d(11)
            p0.b(
                handle, null, ColorKt.getDailyOutline(), null, handleSize,
                null, null, null, 0L, null, null, 0L, 0, false, 0,
                0, null, null, composer, 24960, 0, 262122,
            )
            // This method makes fifteen h.e and three composer.endNode calls. They pair with the
            // fifteen h.f and three composer.startReusableNode calls above, closing the innermost
            // first: these lines close the column, the block at 183 the inner row, and the block
            // after the button the outer row. Adding or removing a layout needs both sides changed
            // in the same order.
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

            // Action button
            val buttonShape = CircleShape
            // The theme's primary and on-primary colors are the first two arguments; the remaining
            // two color slots get 0L.
            val buttonColors = androidx.compose.material3.d.a.a(
                ColorKt.getDailyPrimary(),
                ColorKt.getDailyOnPrimary(),
                0L,
                0L,
                composer,
                androidx.compose.material3.d.f shl 12 or 0x36,
                12,
            )
            // buttonPadding is built from 12 and 4 and passed to f.a after two nulls;
            // buttonModifier, built with 32, is the only modifier the button receives.
            val buttonPadding = f0.a(d.c(12.0f), d.c(4.0f))
            val buttonModifier = n0.h(androidx.compose.ui.Modifier.Companion, d.c(32.0f))
            h.f(composer, 2058905765, "CC(remember):MainActivity.kt#9igjgp")
            // The checks are joined with 'or' instead of '||', so every changed and
            // changedInstance call runs on every pass and the composer sees the same sequence of
            // checks each time; viewModel and context use changedInstance, the rest changed.
            val invalid = composer.changed(post) or composer.changedInstance(viewModel) or composer.changed(friend) or
                composer.changedInstance(context) or composer.changed(onDismiss)
            var onClick = composer.rememberedValue()
            // A new handler is built when any captured value changed or when the cached value
            // equals Composer.Empty. It captures post, viewModel, friend, context and onDismiss, so
            // keeping the old one after a change would act on stale values.
            if (invalid || onClick == Composer.Empty) {
                onClick = TakeoverPinAction(post, viewModel, friend, context, onDismiss)
                composer.updateRememberedValue(onClick)
            }
            // Pairs with the h.f that opens this remember block just before the change checks.
            h.e(composer)
            // The cached value is cast back without a check. Only the handler stored through
            // composer.updateRememberedValue above is expected here.
            @Suppress("UNCHECKED_CAST")
            f.a(
                onClick as () -> Unit,
                buttonModifier, false,
                buttonShape as Shape,
                buttonColors,
                null, null,
                buttonPadding, null,
                MainActivitySingletons.pinButtonLabel,
                composer, 817889328, 356,
            )
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Checked again with h.c so that h.g runs only when the matching h.h call ran at the
            // start.
            if (h.c()) {
                h.g()
            }
        } else {
            // Taken when shouldExecute returns false: no node is created or updated, and the row
            // already emitted stays as it is.
            composer.skipToGroupEnd()
        }
    }
}
