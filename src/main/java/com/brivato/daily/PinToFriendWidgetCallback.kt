/*
 * Handles the result of a pin request. It shows a toast either way, and only on success hides the
 * pin picker sheet and clears the chosen friend.
 */
package com.brivato.daily

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.brivato.daily.data.model.FriendItem

class PinToFriendWidgetCallback(
    private val context: Context,
    private val targetFriend: FriendItem,
    private val showPinPickerSheet: MutableState<Boolean>,
    private val friendToPinTo: MutableState<FriendItem?>,
) : (Boolean, String?) -> Unit {
    override fun invoke(
        success: Boolean,
        error: String?,
    ) {
        if (success) {
            Toast
                .makeText(
                    context,
                    "\uD83C\uDF89 Pinned photo to " + targetFriend.name + "'s widget!",
                    Toast.LENGTH_LONG,
                ).show()
            // Because these are reset only on success, the sheet and the target friend stay in
            // place after a failure.
            showPinPickerSheet.value = false
            friendToPinTo.value = null
        } else {
            // A null error message falls back to the word Error.
            Toast
                .makeText(
                    context,
                    "Could not pin: " + (error ?: "Error"),
                    Toast.LENGTH_SHORT,
                ).show()
        }
    }
}
