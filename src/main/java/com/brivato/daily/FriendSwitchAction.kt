package com.brivato.daily

import androidx.compose.runtime.v

import com.brivato.daily.data.model.FriendItem

import kotlin.collections.b0

/**
 * Switch handler for a friend row. It builds the new ID set from the current state and the checked
 * value it is given.
 */
@Suppress("NewApi", "BanConcurrentHashMap", "BanThreadSleep", "AddJavascriptInterface", "NullSafeMutableLiveData", "LiftReturnOrAssignment", "UnusedUnaryOperator", "PackageManagerGetSignatures", "BanUncheckedReflection", "BanSynchronizedMethods", "DirectSystemCurrencyUse", "UseRequiresApi", "UseSdkSuppress")
internal class FriendSwitchAction(
    private val friend: FriendItem,
    private val selectedCustomFriendIdsState: v<Set<String>>,
) : (Boolean) -> Unit {
    /**
     * The choice of branch depends only on the checked value passed in, not on the isChecked
     * captured in FriendToggleAction.
     */
    override fun invoke(checked: Boolean) {
        setSelectedCustomFriendIds(
            selectedCustomFriendIdsState,
            if (checked) {
                b0.h(
                    getSelectedCustomFriendIds(selectedCustomFriendIdsState),
                    friend.id,
                )
            } else {
                b0.f(
                    getSelectedCustomFriendIds(selectedCustomFriendIdsState),
                    friend.id,
                )
            },
        )
    }
}
