/*
 * Click action for an audience chip that sets the audience mode to the chip's group and empties
 * the custom friend ids.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

@Suppress("NewApi", "BanConcurrentHashMap", "BanThreadSleep", "AddJavascriptInterface", "NullSafeMutableLiveData", "LiftReturnOrAssignment", "UnusedUnaryOperator", "PackageManagerGetSignatures", "BanUncheckedReflection", "BanSynchronizedMethods", "DirectSystemCurrencyUse", "UseRequiresApi", "UseSdkSuppress")
internal class AudienceSelectAction(
    private val group: String,
    private val audienceModeState: MutableState<String>,
    private val selectedCustomFriendIdsState: MutableState<Set<String>>,
) : () -> Unit {
    fun applySelection() {
        setAudienceMode(audienceModeState, group)
        // Both the chip's selected look and CaptureCallback's audience choice check the custom set
        // first, so leaving ids here would override the mode.
        setSelectedCustomFriendIds(selectedCustomFriendIdsState, emptySet())
    }

    override fun invoke() {
        applySelection()
    }
}
