/*
 * Builds the dropdown menu items for one friend, with each item made from a text slot and a click
 * lambda. Each click lambda is cached in the composer's slot table and rebuilt only when the
 * inputs it captures report a change. The category, cancel, pin, remove and block clicks first
 * call setActiveMenuFriendId with null, then either write the friend into a shared MutableState
 * (friendToCategorize, friendToRemove, friendToBlock) or hand it to a callback. Other composables
 * that read those states act on the request. The cancel item's Row is laid out by hand, starting
 * and ending a reusable node, and its node and group calls must stay balanced.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.f0
import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.n0
import androidx.compose.foundation.layout.o0
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.p
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.e
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.d
import androidx.compose.ui.unit.i
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt

// Items of the overflow dropdown menu shown for a friend in the friends list.
internal class FriendMenuContent(
    private val onToggleCloseFriend: (FriendItem) -> Unit,
    private val friend: FriendItem,
    private val onUpdateCategory: (FriendItem, String?) -> Unit,
    private val context: Context,
    private val viewModel: DailyViewModel,
    private val activeMenuFriendId: MutableState<String?>,
    private val friendToCategorize: MutableState<FriendItem?>,
    private val friendToPinTo: MutableState<FriendItem?>,
    private val showPinPickerSheet: MutableState<Boolean>,
    private val takeoverNoticeTarget: MutableState<Pair<FriendItem, String>?>,
    private val friendToRemove: MutableState<FriendItem?>,
    private val friendToBlock: MutableState<FriendItem?>,
) : Function3<ColumnScope, Composer, Int, Unit> {
  /**
   * Items appear in a fixed order: the close-friend toggle, Set Category, Cancel Request (only with
   * a pending category), pin, a divider, then the remove and block items.
   */
  override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
    h.d(composer, "C3677@179895L997,3693@180932L149,3676@179842L1265,3699@181185L662,3710@181887L149,3698@181132L930,3752@184185L149,3740@183541L819,3757@184385L194,3778@185567L145,3761@184604L1134,3800@186716L144,3783@185763L1123:MainActivity.kt#153vh0")
    // The body runs only when the masked changed bits differ from 16 or when bit 0 of changed is
    // set. For example, changed = 16 gives 16 & 0x11 = 16, so the first argument is false and the
    // else branch can reuse the previous output.
    if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
      if (h.c()) {
        h.h(
          732028447,
          changed,
          -1,
          "com.brivato.daily.FriendsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:3676)"
        )
      }
      // This lambda is the toggle item's text slot, built from CloseFriendRowContent so that it
      // can show this friend's current close-friend state.
      val toggleText = androidx.compose.runtime.internal.b.d(
        830575695,
        true,
        CloseFriendRowContent(friend),
        composer,
        54
      ) as (Composer, Int) -> Unit
      h.f(composer, -895263116, "CC(remember):MainActivity.kt#9igjgp")
      // Using or instead of || makes both changed calls run on every pass. Each call records its
      // value in the slot table, so short-circuiting would leave the second value stale.
      val toggleInvalid = composer.changed(onToggleCloseFriend) or composer.changed(friend)
      var toggleClick = composer.rememberedValue()
      // Composer.Empty marks the first composition, when no lambda has been stored yet.
      if (toggleInvalid || toggleClick === Composer.Empty) {
        toggleClick = CloseFriendToggleAction(onToggleCloseFriend, friend, activeMenuFriendId)
        composer.updateRememberedValue(toggleClick)
      }
      h.e(composer)
      androidx.compose.material3.b.b(toggleText, toggleClick as () -> Unit, null, null, null, false, null, null, null, composer, 6, 508)
      val categoryText = androidx.compose.runtime.internal.b.d(
        -1828942408,
        true,
        CategoryRowContent(friend),
        composer,
        54
      ) as (Composer, Int) -> Unit
      h.f(composer, -895232556, "CC(remember):MainActivity.kt#9igjgp")
      // This lambda is rebuilt only when friend changes. The state holders it captures are not
      // part of this key.
      val categoryInvalid = composer.changed(friend)
      var categoryClick = composer.rememberedValue()
      if (categoryInvalid || categoryClick === Composer.Empty) {
        // setActiveMenuFriendId runs before the friend is handed to friendToCategorize.
        categoryClick = {
          setActiveMenuFriendId(activeMenuFriendId, null)
          setFriendToCategorize(friendToCategorize, friend)
        }
        composer.updateRememberedValue(categoryClick)
      }
      h.e(composer)
      androidx.compose.material3.b.b(categoryText, categoryClick as () -> Unit, null, null, null, false, null, null, null, composer, 6, 508)
      // The two branches open replace groups with different keys, so adding or dropping the cancel
      // item doesn't shift the slots of the items after it. endReplaceGroup below closes whichever
      // group was opened.
      if (friend.pendingCategory != null) {
        composer.startReplaceGroup(-1982132782)
        h.d(composer, "3717@182210L925,3733@183179L281,3716@182153L1337")
        val cancelText = androidx.compose.runtime.internal.b.d(
          -290894060,
          true,
          { rowComposer: Composer, rowChanged: Int ->
            h.d(rowComposer, "C3718@182248L853:MainActivity.kt#153vh0")
            // This lambda has its own skip test, which uses mask 3 and value 2 on the row's
            // changed bits.
            if (rowComposer.shouldExecute((rowChanged and 3) != 2, rowChanged and 1)) {
              if (h.c()) {
                h.h(
                  -290894060,
                  rowChanged,
                  -1,
                  "com.brivato.daily.FriendsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:3718)"
                )
              }
              // This is a hand-written Row whose content is aligned to CenterVertically and starts
              // from Arrangement.Start.
              val verticalAlignment: Alignment.Vertical = Alignment.CenterVertically
              h.f(rowComposer, 844473419,
                  "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
              val modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier.Companion
              val measurePolicy: MeasurePolicy = i0.a(Arrangement.Start, verticalAlignment, rowComposer, 48)
              h.f(rowComposer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
              // The key hash, composition locals and materialized modifier are read before the
              // node starts and are then written into it below.
              val keyHash = rowComposer.compositeKeyHashCode.hashCode()
              val localMap: CompositionLocalMap = rowComposer.currentCompositionLocalMap
              val materializedModifier = rowComposer.materialize(modifier)
              val factory = androidx.compose.ui.node.g.g_2.b()
              h.f(rowComposer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
              if (rowComposer.applier !is androidx.compose.runtime.Applier) {
                e.c()
              }
              // On the first composition (inserting) a new node is created from factory. On later
              // passes the existing node is reused.
              rowComposer.startReusableNode()
              if (rowComposer.inserting) {
                rowComposer.createNode(factory)
              } else {
                rowComposer.useNode()
              }
              val updater = k0.a(rowComposer)
              k0.d(updater, measurePolicy, androidx.compose.ui.node.g.g_2.d())
              k0.d(updater, localMap, androidx.compose.ui.node.g.g_2.f())
              k0.b(updater, keyHash, androidx.compose.ui.node.g.g_2.c())
              k0.c(updater, androidx.compose.ui.node.g.g_2.a())
              k0.d(updater, materializedModifier, androidx.compose.ui.node.g.g_2.e())
              h.f(rowComposer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
              h.f(rowComposer, 418445282, "C3719@182342L333,3725@182716L40,3726@182797L266:MainActivity.kt#153vh0")
              val icon = Icons.Filled.Close
              val outline = ColorKt.getDailyOutline()
              androidx.compose.material3.s.b(icon, null, n0.n(androidx.compose.ui.Modifier.Companion, d.c(18.0f)), outline, rowComposer, 3504, 0)
              o0.a(n0.r(androidx.compose.ui.Modifier.Companion, d.c(10.0f)), rowComposer, 6)
              // The label embeds the pending category, so pendingCategory "Family" gives "Cancel
              // Request (Family)".
              val label = "Cancel Request (${friend.pendingCategory})"
              val fontSize = i.d(13)
              p0.b(label, null, ColorKt.getDailyOnSurface(), null, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                  null, null, rowComposer, 24960, 0, 262122)
              h.e(rowComposer)
              h.e(rowComposer)
              // endNode pairs with startReusableNode above and must come after the icon, spacer
              // and text have been emitted into the row.
              rowComposer.endNode()
              h.e(rowComposer)
              h.e(rowComposer)
              h.e(rowComposer)
              if (h.c()) {
                h.g()
              }
            } else {
              // The row content is skipped when its changed bits allow it.
              rowComposer.skipToGroupEnd()
            }
          },
          composer,
          54
        ) as (Composer, Int) -> Unit
        h.f(composer, -895191080, "CC(remember):MainActivity.kt#9igjgp")
        // Context is compared with changedInstance, and the lambda is rebuilt if the callback, the
        // friend or the context differs.
        val cancelInvalid = composer.changed(onUpdateCategory) or composer.changed(friend) or composer.changedInstance(context)
        var cancelClick = composer.rememberedValue()
        if (cancelInvalid || cancelClick === Composer.Empty) {
          // The click passes null as the friend's category to onUpdateCategory, then shows a short
          // toast using the captured context.
          cancelClick = {
            setActiveMenuFriendId(activeMenuFriendId, null)
            onUpdateCategory(friend, null)
            Toast.makeText(context, "Cancelled category request", Toast.LENGTH_SHORT).show()
          }
          composer.updateRememberedValue(cancelClick)
        }
        h.e(composer)
        androidx.compose.material3.b.b(cancelText, cancelClick as () -> Unit, null, null, null, false, null, null, null, composer, 6, 508)
      } else {
        composer.startReplaceGroup(2132124323)
      }
      composer.endReplaceGroup()
      // The pin item's text comes from a shared value in MainActivitySingletons, so that value
      // cannot capture this friend.
      val pinText = MainActivitySingletons.pinToWidgetLabel
      h.f(composer, -895159020, "CC(remember):MainActivity.kt#9igjgp")
      // The click captures viewModel, so viewModel is part of the key together with friend.
      val pinInvalid = composer.changedInstance(viewModel) or composer.changed(friend)
      var pinClick = composer.rememberedValue()
      if (pinInvalid || pinClick === Composer.Empty) {
        // The friend and the pin-related state holders are passed unchanged to
        // onPinToFriendWidget.
        pinClick = {
          setActiveMenuFriendId(activeMenuFriendId, null)
          onPinToFriendWidget(viewModel, friendToPinTo, showPinPickerSheet, takeoverNoticeTarget, friend)
        }
        composer.updateRememberedValue(pinClick)
      }
      h.e(composer)
      androidx.compose.material3.b.b(pinText, pinClick as () -> Unit, null, null, null, false, null, null, null, composer, 6, 508)
      // The divider colour is derived from the theme's outline-variant colour with 0.25.
      val dividerColor = androidx.compose.ui.graphics.j.c(ColorKt.getDailyOutlineVariant(), 0.25f, 0.0f, 0.0f, 0.0f, 14, null)
      p.a(f0.h(androidx.compose.ui.Modifier.Companion, 0.0f, d.c(4.0f), 1, null), 0.0f, dividerColor, composer, 390, 2)
      val removeText = MainActivitySingletons.removeFriendLabel
      h.f(composer, -895114800, "CC(remember):MainActivity.kt#9igjgp")
      // Like the category item, the remove item is keyed only on friend.
      val removeInvalid = composer.changed(friend)
      var removeClick = composer.rememberedValue()
      if (removeInvalid || removeClick === Composer.Empty) {
        // This click only stores the friend in friendToRemove. No removal happens inside this
        // lambda.
        removeClick = {
          setActiveMenuFriendId(activeMenuFriendId, null)
          setFriendToRemove(friendToRemove, friend)
        }
        composer.updateRememberedValue(removeClick)
      }
      h.e(composer)
      androidx.compose.material3.b.b(removeText, removeClick as () -> Unit, null, null, null, false, null, null, null, composer, 6, 508)
      val blockText = MainActivitySingletons.blockFriendLabel
      h.f(composer, -895078033, "CC(remember):MainActivity.kt#9igjgp")
      // The block item is keyed only on friend, the same way as the remove item.
      val blockInvalid = composer.changed(friend)
      var blockClick = composer.rememberedValue()
      if (blockInvalid || blockClick === Composer.Empty) {
        // This click only stores the friend in friendToBlock, after the menu id has been reset.
        blockClick = {
          setActiveMenuFriendId(activeMenuFriendId, null)
          setFriendToBlock(friendToBlock, friend)
        }
        composer.updateRememberedValue(blockClick)
      }
      h.e(composer)
      androidx.compose.material3.b.b(blockText, blockClick as () -> Unit, null, null, null, false, null, null, null, composer, 6, 508)
      if (h.c()) {
        h.g()
      }
    }
    else {
      // When nothing has changed, the items from the previous pass are kept as they are.
      composer.skipToGroupEnd()
    }
  }
}
