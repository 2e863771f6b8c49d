/*
 * A no-argument action that asks the view model to unblock the profile by id, then reports the
 * outcome in a toast.
 */
package com.brivato.daily

import android.content.Context
import com.brivato.daily.data.model.Profile

class UnblockUserAction(
    private val viewModel: DailyViewModel,
    private val profile: Profile,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        viewModel.unblockUser(
            profile.id,
            UnblockToastCallback(context, profile),
        )
    }
}
