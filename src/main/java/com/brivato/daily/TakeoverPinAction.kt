/*
 * When invoked, asks viewModel.pinPostToFriendWidget to pin this post for the friend, and hands it
 * a TakeoverPinResultToast built from the same friend, context and onDismiss to report the
 * outcome.
 */
package com.brivato.daily

import android.content.Context

import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem

internal class TakeoverPinAction(
    private val post: DailyPost,
    private val viewModel: DailyViewModel,
    private val friend: FriendItem,
    private val context: Context,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // With a null post id nothing runs: there is no request, no toast and no onDismiss.
        post.id?.let { postId ->
            viewModel.pinPostToFriendWidget(
                friend.id,
                postId,
                TakeoverPinResultToast(context, friend, onDismiss),
            )
        }
    }
}
