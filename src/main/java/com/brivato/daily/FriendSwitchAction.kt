/*
 * Switch handler for one friend: a checked value of true adds the friend's id to the custom
 * selection, and false removes it. Adding an id already present or removing an absent one yields
 * an equal set, so repeated calls change nothing, and each call stores a new set in the state.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.FriendItem

@Suppress("NewApi", "BanConcurrentHashMap", "BanThreadSleep", "AddJavascriptInterface", "NullSafeMutableLiveData", "LiftReturnOrAssignment", "UnusedUnaryOperator", "PackageManagerGetSignatures", "BanUncheckedReflection", "BanSynchronizedMethods", "DirectSystemCurrencyUse", "UseRequiresApi", "UseSdkSuppress")
internal class FriendSwitchAction(
    private val friend: FriendItem,
    private val selectedCustomFriendIdsState: MutableState<Set<String>>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        setSelectedCustomFriendIds(
            selectedCustomFriendIdsState,
            if (checked) {
                getSelectedCustomFriendIds(selectedCustomFriendIdsState) + friend.id
            } else {
                getSelectedCustomFriendIds(selectedCustomFriendIdsState) - friend.id
            },
        )
    }
}
