/*
 * Draws one square grid cell per DailyPost in items. Each cell keeps a remembered signed-URL state
 * that starts at null and is keyed on the post's imagePath. A loader that calls
 * loadFriendPostSignedUrl with that state is handed to m.c together with the image path. The
 * cell's content is FriendPostImageContent, which gets the same state. Clicking the cell runs a
 * remembered PinPostToFriendAction built from the post, the view model, targetFriend, the context
 * and the two MutableState fields shared with the caller.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import android.content.Context
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.b
import androidx.compose.material3.k0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.h
import androidx.compose.runtime.m
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Shape
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt.dailyOutlineVariant
import com.brivato.daily.ui.theme.ColorKt.dailySurfaceContainerHigh
import kotlin.jvm.functions.Function4

/**
 * showPinPickerSheet and friendToPinTo go to every click action but are not remember keys, since
 * these vals hold the same objects for the life of this instance.
 */
class PostGridItem(
    private val items: List<DailyPost>,
    private val viewModel: DailyViewModel,
    private val targetFriend: FriendItem,
    private val context: Context,
    private val showPinPickerSheet: MutableState<Boolean>,
    private val friendToPinTo: MutableState<FriendItem?>
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var changed: Int = changed
        h.d(composer, "CN(it)539@23988L22:LazyGridDsl.kt#7791vq")
        // When the caller's flags leave the change status of scope or index unknown, the composer
        // is asked and the answer is recorded in changed.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            changed = changed or (if (composer.changed(index)) 32 else 16)
        }
        // Skips the grid cell when none of its inputs changed
        if (composer.shouldExecute((changed and 147) != 146, changed and 1)) {
            if (h.c()) h.h(
                -1117249557,
                changed,
                -1,
                "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:539)"
            )
            // index must lie within items, or List.get throws.
            val post: DailyPost = this@PostGridItem.items.get(index)
            composer.startReplaceGroup(-861402189)
            h.d(
                composer,
                "CN(post)*4189@203988L58,4190@204106L119,4190@204075L150,4197@204569L924,4212@205593L1938,4193@204254L3277:MainActivity.kt#153vh0"
            )
            val imagePath: String? = post.imagePath
            h.f(composer, -581979454, "CC(remember):MainActivity.kt#9igjgp")
            // When the post at this slot has a different path, a new state starting at null
            // replaces the old one, so a URL resolved for the previous image is no longer used.
            val invalid: Boolean = composer.changed(imagePath)
            var cached: Any? = composer.rememberedValue()
            if (invalid || cached == Composer.Empty) {
                cached = mutableStateOf(null)
                composer.updateRememberedValue(cached)
            }
            // Holds the signed URL resolved for the post's image
            val signedUrlState = cached as MutableState<String?>
            h.e(composer)
            val effectKey: String? = post.imagePath
            h.f(composer, -581975617, "CC(remember):MainActivity.kt#9igjgp")
            val capturedViewModel: DailyViewModel = this@PostGridItem.viewModel
            // The loader is rebuilt when the state object, the view model instance or the post
            // changes; it only forwards these three to loadFriendPostSignedUrl.
            val invalid2: Boolean = composer.changed(signedUrlState) or (composer.changedInstance(
                capturedViewModel
            )) or (composer.changed(post))
            var cached2: Any? = composer.rememberedValue()
            if (invalid2 || cached2 == Composer.Empty) {
                val loader: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
                    loadFriendPostSignedUrl(capturedViewModel, post, signedUrlState)
                }
                cached2 = loader
                composer.updateRememberedValue(cached2)
            }
            val loadSignedUrl: suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
                cached2 as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
            h.e(composer)
            // effectKey is read from post.imagePath again, so it matches the key used for
            // signedUrlState above.
            m.c(
                effectKey,
                loadSignedUrl,
                composer,
                0
            )
            // Every cell shares this look: a shape from b.a with 14, dailySurfaceContainerHigh and
            // a border from dailyOutlineVariant. aspectRatio(1.0f) makes the cell as tall as it is
            // wide.
            val shape: RoundedCornerShape = b.a(androidx.compose.ui.unit.d.c(14.0f))
            val containerColor: Long = dailySurfaceContainerHigh
            val border: androidx.compose.foundation.BorderStroke = androidx.compose.foundation.e.a(
                androidx.compose.ui.unit.d.c(1.0f),
                androidx.compose.ui.graphics.j.c(dailyOutlineVariant, 0.35f)
            )
            val cardModifier: androidx.compose.ui.Modifier =
                androidx.compose.ui.Modifier.Companion.aspectRatio(1.0f, false)
            val capturedViewModel2: DailyViewModel = this@PostGridItem.viewModel
            val capturedTargetFriend: FriendItem = this@PostGridItem.targetFriend
            val capturedContext: Context = this@PostGridItem.context
            h.f(composer, -581959996, "CC(remember):MainActivity.kt#9igjgp")
            // The click action is rebuilt when the post, view model, target friend or context
            // changes, and it is also handed the caller's two MutableState objects.
            val invalid3: Boolean = composer.changed(post) or (composer.changedInstance(
                capturedViewModel2
            )) or (composer.changed(
                capturedTargetFriend
            )) or (composer.changedInstance(capturedContext))
            var cached3: Any? = composer.rememberedValue()
            if (invalid3 || cached3 == Composer.Empty) {
                cached3 = PinPostToFriendAction(
                    post,
                    capturedViewModel2,
                    capturedTargetFriend,
                    capturedContext,
                    showPinPickerSheet,
                    friendToPinTo
                )
                composer.updateRememberedValue(cached3)
            }
            h.e(composer)
            val onClick: () -> Unit =
                cached3 as Function0<Unit>
            // FriendPostImageContent gets signedUrlState, the same object passed to the loader, so
            // a URL stored there is available to the cell's content.
            k0.b(
                onClick,
                cardModifier,
                false,
                shape as Shape,
                containerColor,
                0,
                0.0f,
                0.0f,
                border,
                null,
                androidx.compose.runtime.internal.b.d(
                    -269313475,
                    true,
                    FriendPostImageContent(post, signedUrlState),
                    composer,
                    54
                ),
                composer,
                100687920,
                6,
                740
            )
            // Must stay paired with startReplaceGroup above.
            composer.endReplaceGroup()
            if (h.c()) h.g()
        } else {
            // When skipped, no remember block runs, so the stored state, loader and click action
            // stay as they were.
            composer.skipToGroupEnd()
        }
    }
}
