/*
 * Click handler for one friend that acts opposite to its isChecked flag: true removes the friend's
 * id from the custom selection, and false adds it. The flag is fixed at construction, so one
 * instance always moves in the same direction, and toggling back needs an instance built from the
 * updated selection.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.FriendItem

@Suppress("NewApi", "BanConcurrentHashMap", "BanThreadSleep", "AddJavascriptInterface", "NullSafeMutableLiveData", "LiftReturnOrAssignment", "UnusedUnaryOperator", "PackageManagerGetSignatures", "BanUncheckedReflection", "BanSynchronizedMethods", "DirectSystemCurrencyUse", "UseRequiresApi", "UseSdkSuppress")
internal class FriendToggleAction(
    private val isChecked: Boolean,
    private val friend: FriendItem,
    private val selectedCustomFriendIdsState: MutableState<Set<String>>,
) : () -> Unit {
    fun applyToggle() {
        setSelectedCustomFriendIds(
            selectedCustomFriendIdsState,
            if (isChecked) {
                getSelectedCustomFriendIds(selectedCustomFriendIdsState) - friend.id
            } else {
                getSelectedCustomFriendIds(selectedCustomFriendIdsState) + friend.id
            },
        )
    }

    override fun invoke() {
        applyToggle()
    }
}
