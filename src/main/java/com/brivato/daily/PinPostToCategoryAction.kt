/*
 * Pins a post to a category through the view model and reports the result in a toast; it serves as
 * a no-argument click action.
 */
package com.brivato.daily

import android.content.Context
import android.widget.Toast

import com.brivato.daily.data.model.DailyPost

internal class PinPostToCategoryAction(
    private val post: DailyPost,
    private val viewModel: DailyViewModel,
    private val cat: String,
    private val context: Context,
    private val onDismiss: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // A post without an id does nothing: no call, no toast and no dismiss.
        val postId = post.id ?: return
        viewModel.pinPostToCategory(cat, postId) { count, error ->
            if (count > 0) {
                Toast.makeText(
                    context,
                    "🎉 Pinned to " + count + " friend(s) in " + cat + "!",
                    Toast.LENGTH_LONG
                ).show()
                onDismiss()
            } else {
                // A null error falls back to a message naming the category; onDismiss is not
                // called on this path.
                val msg = error ?: ("No friends with Takeover mode in " + cat)
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
