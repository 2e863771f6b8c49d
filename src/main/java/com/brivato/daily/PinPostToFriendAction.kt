/*
 * A click action that asks the view model to pin a post to a friend's widget. It passes a callback
 * that reports the result and closes the picker on success.
 */
package com.brivato.daily

import android.content.Context
import androidx.compose.runtime.MutableState
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem

internal class PinPostToFriendAction(
    private val post: DailyPost,
    private val viewModel: DailyViewModel,
    private val targetFriend: FriendItem,
    private val context: Context,
    private val showPinPickerSheet: MutableState<Boolean>,
    private val friendToPinTo: MutableState<FriendItem?>,
) : () -> Unit {
    override fun invoke() {
        // A post without an id is skipped, so nothing is requested and no callback runs.
        post.id?.let { postId ->
            viewModel.pinPostToFriendWidget(
                targetFriend.id,
                postId,
                PinToFriendWidgetCallback(
                    context,
                    targetFriend,
                    showPinPickerSheet,
                    friendToPinTo,
                ),
            )
        }
    }
}
