/*
 * Shows a short toast once an unblock attempt ends: success names the profile's username, and
 * failure gives a generic message.
 */
package com.brivato.daily

import android.content.Context
import android.widget.Toast
import com.brivato.daily.data.model.Profile

class UnblockToastCallback(
    private val context: Context,
    private val profile: Profile,
) : (Boolean) -> Unit {
    override fun invoke(unblocked: Boolean) {
        Toast.makeText(
            context,
            if (unblocked) "Unblocked @${profile.username}" else "Could not unblock",
            Toast.LENGTH_SHORT,
        ).show()
    }
}
