package com.brivato.daily

import android.content.Context
import android.widget.Toast
import com.brivato.daily.data.model.Friendship
import com.brivato.daily.data.model.Profile

/**
 * Accept or Decline on an incoming friend request: answers it through onRespondRequest
 * (friendshipId, accept, done); an accepted request names the new friend in a toast. A friendship
 * without an id does nothing.
 */
internal class FriendRequestResponseAction(
    private val friendship: Friendship,
    private val onRespondRequest: (String, Boolean, () -> Unit) -> Unit,
    private val context: Context,
    private val profile: Profile?,
    private val accept: Boolean,
) : () -> Unit {
    override fun invoke() {
        val friendshipId = friendship.id ?: return
        onRespondRequest(friendshipId, accept) {
            if (accept && profile != null) {
                Toast.makeText(context, "You and ${profile.displayName} are now friends", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
