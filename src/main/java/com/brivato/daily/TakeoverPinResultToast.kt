/*
 * Reports the result of a pin request as a toast. On success a long toast names the friend and
 * onDismiss runs; on failure a short toast shows the error text.
 */
package com.brivato.daily

import android.content.Context
import android.widget.Toast

import com.brivato.daily.data.model.FriendItem

internal class TakeoverPinResultToast(
    private val context: Context,
    private val friend: FriendItem,
    private val onDismiss: () -> Unit,
) : (Boolean, String?) -> Unit {
    override fun invoke(
        ok: Boolean,
        err: String?,
    ) {
        if (ok) {
            Toast
                .makeText(
                    context,
                    "🎉 Pinned to ${friend.name}'s widget!",
                    Toast.LENGTH_LONG,
                ).show()
            onDismiss()
        } else {
            // A null err shows "Could not pin: Error". onDismiss is not called on this path, so
            // whatever it closes stays open.
            Toast
                .makeText(
                    context,
                    "Could not pin: ${err ?: "Error"}",
                    Toast.LENGTH_SHORT,
                ).show()
        }
    }
}
