package com.brivato.daily

import android.content.Context
import android.widget.Toast
import com.brivato.daily.data.model.FriendItem

/**
 * Accept or Decline on an incoming category request: answers it through onRespondCategoryRequest
 * (friend, accept, result) and toasts the outcome.
 */
internal class CategoryRequestResponseAction(
    private val onRespondCategoryRequest: (FriendItem, Boolean, (Boolean) -> Unit) -> Unit,
    private val friend: FriendItem,
    private val context: Context,
    private val accept: Boolean,
) : () -> Unit {
    override fun invoke() {
        onRespondCategoryRequest(friend, accept) { ok ->
            val text = when {
                !ok -> "Could not answer the category request"
                accept -> "Added to ${friend.incomingCategoryRequest}"
                else -> "Declined the category request"
            }
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }
}
