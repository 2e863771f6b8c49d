/*
 * Composes the image area of a friend's post card: a box filling its parent that holds either the
 * post image or a placeholder, plus an optional caption overlay anchored bottom-end. The signed
 * URL state picks the first child: a non-null URL is loaded by Coil's AsyncImage, cropped to fill
 * and clipped, while a null URL yields a centered box with short text. The caption picks the
 * second child, which is added only when the caption is non-blank. Each choice sits in its own
 * replace group, so the composer can tell the branches apart between runs.
 */
@file:OptIn(InternalComposeApi::class)

package com.brivato.daily

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.q
import androidx.compose.material3.p0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.e
import androidx.compose.runtime.h
import androidx.compose.runtime.k0
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.j
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.d
import androidx.compose.ui.unit.i

import coil.compose.SingletonAsyncImageKt

import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.ui.theme.ColorKt

/**
 * post supplies the caption for the content description, the placeholder text and the overlay;
 * signedUrlDelegate holds the image URL, which may still be null.
 */
internal class FriendPostImageContent(
    private val post: DailyPost,
    private val signedUrlDelegate: MutableState<String?>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ): Unit {
        h.d(composer, "C4213@205627L1874:MainActivity.kt#153vh0")
        // This is the same skip check as in the row contents: changed = 2 lets the composer skip,
        // and changed = 3 runs the body.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (h.c()) {
                h.h(-269313475, changed, -1, "com.brivato.daily.FriendsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:4213)")
            }
            val matchParentSize = androidx.compose.ui.Modifier.Companion.fillMaxSize()
            val friendPost = post
            // Outer Box filling the card
            h.f(composer, 1042775818, "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
            // Alignment.TopStart is the outer box's default, so the image or placeholder sits
            // top-start, and only the overlay moves, through its own BottomEnd alignment.
            val measurePolicy: MeasurePolicy = q.c(Alignment.TopStart, false)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
            // The outer box's modifier is materialized from fillMaxSize, so the box takes the full
            // size offered by its parent.
            val modifier = composer.materialize(matchParentSize)
            val factory: Function0<androidx.compose.ui.node.g> = androidx.compose.ui.node.g.g_2.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is androidx.compose.runtime.Applier) {
                e.c()
            }
            composer.startReusableNode()
            // A first composition builds the outer node from factory; later runs reuse it, so
            // switching between image and placeholder changes only the children.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val updater: Composer = k0.a(composer)
            k0.d(updater, measurePolicy, androidx.compose.ui.node.g.g_2.d())
            k0.d(updater, localMap, androidx.compose.ui.node.g.g_2.f())
            k0.b(updater, compositeKeyHash, androidx.compose.ui.node.g.g_2.c())
            k0.c(updater, androidx.compose.ui.node.g.g_2.a())
            k0.d(updater, modifier, androidx.compose.ui.node.g.g_2.e())
            h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            val boxScope: BoxScope = androidx.compose.foundation.layout.s.a
            h.f(composer, -1355048983, "C:MainActivity.kt#153vh0")
            // The branch depends only on the signed URL, not on the caption: a post with a URL and
            // no caption still shows its image, with a null content description.
            if (getSignedUrl(signedUrlDelegate) != null) {
                // The image and placeholder groups have distinct keys, so a switch between them
                // removes the old group's content instead of reusing it.
                composer.startReplaceGroup(-1355065631)
                h.d(composer, "4215@205769L410")
                // ContentScale.Crop scales the image to cover the whole area and trims the
                // overflow, and the clip modifier then trims it further to its shape.
                SingletonAsyncImageKt.AsyncImage_gl8XCv8(
                    getSignedUrl(signedUrlDelegate),
                    friendPost.caption,
                    androidx.compose.ui.Modifier.Companion.fillMaxSize().clip(
                        androidx.compose.foundation.shape.b.a(d.c(14.0f)),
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
            } else {
                composer.startReplaceGroup(-1354578838)
                h.d(composer, "4222@206265L241")
                // Placeholder Box shown while no image URL is available
                val contentAlignment = Alignment.Center
                val placeholderSize = androidx.compose.ui.Modifier.Companion.fillMaxSize()
                h.f(composer, 1042775818, "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
                // Alignment.Center is used here, unlike in the outer box, so the placeholder text
                // sits in the middle of the area.
                val placeholderPolicy: MeasurePolicy = q.c(contentAlignment, false)
                h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
                val placeholderKeyHash = composer.compositeKeyHashCode.hashCode()
                val placeholderLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
                val placeholderModifier = composer.materialize(placeholderSize)
                val placeholderFactory: Function0<androidx.compose.ui.node.g> = androidx.compose.ui.node.g.g_2.b()
                h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                if (composer.applier !is androidx.compose.runtime.Applier) {
                    e.c()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    // This is the same create-or-reuse step as for the outer box, applied to the
                    // placeholder's own node.
                    composer.createNode(placeholderFactory)
                } else {
                    composer.useNode()
                }
                val placeholderUpdater: Composer = k0.a(composer)
                k0.d(placeholderUpdater, placeholderPolicy, androidx.compose.ui.node.g.g_2.d())
                k0.d(placeholderUpdater, placeholderLocalMap, androidx.compose.ui.node.g.g_2.f())
                k0.b(placeholderUpdater, placeholderKeyHash, androidx.compose.ui.node.g.g_2.c())
                k0.c(placeholderUpdater, androidx.compose.ui.node.g.g_2.a())
                k0.d(placeholderUpdater, placeholderModifier, androidx.compose.ui.node.g.g_2.e())
                h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
                val placeholderScope: BoxScope = androidx.compose.foundation.layout.s.a
                h.f(composer, -127388311, "C4223@206387L77:MainActivity.kt#153vh0")
                // A non-null caption is shortened by take with 6. A null caption falls back to the
                // fixed marker string.
                val text = friendPost.caption?.let { it.take(6) } ?: "\ud83d\udcf7"
                // For example, a caption Morning run shows as Mornin, while an empty caption shows
                // as empty text, since only a null caption falls back to the marker.
                p0.b(
                    text,
                    null,
                    ColorKt.getDailyOnSurface(),
                    null,
                    i.d(10),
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
                // Closes the placeholder's groups in reverse order. Every h.f needs one h.e, and
                // composer.startReusableNode needs composer.endNode, or the slot table goes out of
                // step.
                h.e(composer)
                h.e(composer)
                composer.endNode()
                h.e(composer)
                h.e(composer)
                h.e(composer)
                composer.endReplaceGroup()
            }
            val caption: CharSequence? = friendPost.caption
            // No overlay when the caption is null or isBlank rejects it. The empty group in the else
            // branch keeps group structure consistent.
            if (caption != null && !caption.isBlank()) {
                // This group is reached only for a caption with at least one non-whitespace
                // character, for example " hi" but not "   ".
                composer.startReplaceGroup(-1354172552)
                h.d(composer, "4231@206974L455,4227@206658L771")
                // The overlay is aligned to BottomEnd through boxScope, so it lies over the image
                // or placeholder emitted before it, and its content comes from
                // FriendPostCaptionOverlay built with the same post.
                androidx.compose.material3.k0.a(
                    with(boxScope) { androidx.compose.ui.Modifier.Companion.align(Alignment.BottomEnd) },
                    androidx.compose.foundation.shape.b.b(d.c(6.0f), 0.0f, 0.0f, 0.0f, 14, null),
                    j.c(j.b.a(), 0.65f, 0.0f, 0.0f, 0.0f, 14, null),
                    0L,
                    0.0f,
                    0.0f,
                    null,
                    androidx.compose.runtime.internal.b.d(-1666644310, true, FriendPostCaptionOverlay(friendPost), composer, 54),
                    composer,
                    12583296,
                    120,
                )
            } else {
                composer.startReplaceGroup(-1559162997)
            }
            // Closes whichever replace group was opened above, either the overlay's or the empty
            // one, before the outer box's groups and node are closed.
            composer.endReplaceGroup()
            h.e(composer)
            h.e(composer)
            composer.endNode()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            if (h.c()) {
                h.g()
            }
        } else {
            // When the body is skipped, the image, placeholder and overlay from the previous run
            // stay as they were.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
