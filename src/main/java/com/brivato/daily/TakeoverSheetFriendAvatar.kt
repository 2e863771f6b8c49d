/*
 * Draws a friend's avatar as a callable composable body. With a non-blank avatarUrl it loads the
 * image through coil's AsyncImage, which fills the space, is clipped to a circle and scaled with
 * crop. Otherwise it builds a centered box around the name's initial. Each call first asks
 * composer.shouldExecute whether to run, and if not, composer.skipToGroupEnd leaves the earlier
 * content in place. The two branches sit in separate replace groups, so switching between image
 * and initial replaces the old content instead of reusing it.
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
import androidx.compose.ui.unit.i

import coil.compose.SingletonAsyncImageKt

import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.ui.theme.ColorKt.dailyOnPrimary

import java.util.Locale

internal class TakeoverSheetFriendAvatar(
    private val friend: FriendItem,
) : (Composer, Int) -> Unit {

    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        h.d(composer, "C:MainActivity.kt#153vh0")
        // The changed flags come from the caller. When shouldExecute returns false, nothing in
        // this branch runs and the else branch is taken.
        if (composer.shouldExecute((changed and 0x3) != 0x2, changed and 0x1)) {
            if (h.c()) {
                h.h(-1774461830, changed, -1, "com.brivato.daily.TakeoverDestinationSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:5066)")
            }
            // isNullOrBlank sends null, "" and "   " alike to the initial branch, so a
            // whitespace-only URL never reaches the image loader.
            if (!friend.avatarUrl.isNullOrBlank()) {
                // Each branch opens under its own key and ends with composer.endReplaceGroup. Keep
                // the two keys different and the closing call in both branches.
                composer.startReplaceGroup(-534797362)
                h.d(composer, "5067@244869L442")
                // friend.name is the content description. clip(CircleShape) comes after
                // fillMaxSize, so the image takes the full parent size and is then cut to a
                // circle.
                SingletonAsyncImageKt.AsyncImage_gl8XCv8(
                    friend.avatarUrl,
                    friend.name,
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
            } else {
                composer.startReplaceGroup(-534254118)
                h.d(composer, "5074@245413L558")
                // No avatar: centered initial instead
                val contentAlignment = Alignment.Center
                h.f(composer, 1042775818, "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
                val boxModifier = androidx.compose.ui.Modifier.Companion
                val boxPolicy = q.c(contentAlignment, false)
                h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
                val boxHash = composer.compositeKeyHashCode.hashCode()
                val boxLocals = composer.currentCompositionLocalMap
                val boxMaterialized = composer.materialize(boxModifier)
                val boxFactory = androidx.compose.ui.node.g.g_2.b()
                h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                // The box node is only built under a Compose Applier; otherwise e.c() runs before
                // any node work.
                if (composer.applier !is androidx.compose.runtime.Applier) {
                    e.c()
                }
                composer.startReusableNode()
                // composer.inserting is true the first time this box is composed, so a node is
                // created from boxFactory. On later recompositions the existing node is reused
                // through useNode and keeps its identity.
                if (composer.inserting) {
                    composer.createNode(boxFactory)
                } else {
                    composer.useNode()
                }
                // The policy, locals, key hash and materialized modifier were all computed before
                // startReusableNode and are pushed into the node here, each through its own g.g_2
                // accessor.
                val boxUpdater = k0.a(composer)
                k0.d(boxUpdater, boxPolicy, androidx.compose.ui.node.g.g_2.d())
                k0.d(boxUpdater, boxLocals, androidx.compose.ui.node.g.g_2.f())
                k0.b(boxUpdater, boxHash, androidx.compose.ui.node.g.g_2.c())
                k0.c(boxUpdater, androidx.compose.ui.node.g.g_2.a())
                k0.d(boxUpdater, boxMaterialized, androidx.compose.ui.node.g.g_2.e())
                h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
                h.f(composer, -1908153822, "C5075@245508L413:MainActivity.kt#153vh0")
                // First letter of the name in upper case, "F" for an empty name
                val initial = friend.name.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "F"
                // The initial goes to p0.b with dailyOnPrimary, a size of 14 through i.d, and
                // FontWeight.Bold.
                p0.b(initial, null, dailyOnPrimary, null, i.d(14), null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597824, 0, 262058)
                // Five h.e calls and composer.endNode close the box's five h.f calls and its
                // composer.startReusableNode, innermost first, before the branch's
                // composer.endReplaceGroup.
                h.e(composer)
                h.e(composer)
                composer.endNode()
                h.e(composer)
                h.e(composer)
                h.e(composer)
                composer.endReplaceGroup()
            }
            // Guarded by the same h.c() check as the h.h call at the top of the executed branch.
            if (h.c()) {
                h.g()
            }
        } else {
            // Reached only when shouldExecute returns false; the avatar composed earlier stays as
            // it was.
            composer.skipToGroupEnd()
        }
    }
}
