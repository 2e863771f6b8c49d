/*
 * Runs a user data export to a zip through UserDataExportHelper and feeds its progress into
 * Compose state. The friend and memory lists are read from their State holders once, as arguments,
 * so changes made during the export are not seen. The helper gets two callbacks: a suspend one
 * that passes each step number to the view model's logExportStep, and one that writes the progress
 * fraction and status text into the mutable states. Once the helper returns, the exporting flag is
 * cleared and the second element of its result is shown as a long toast.
 */
package com.brivato.daily

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.data.model.Profile
import com.brivato.daily.util.UserDataExportHelper

@Suppress("NOTHING_TO_INLINE")
private inline fun exportViewModelBlock(viewModel: DailyViewModel): suspend (Int) -> Unit =
    { viewModel.logExportStep(it) }

@Suppress("NOTHING_TO_INLINE")
private inline fun friendListOf(state: State<List<FriendItem>>): List<FriendItem> =
    state.value

@Suppress("NOTHING_TO_INLINE")
private inline fun userMemoriesOf(state: State<List<DailyPost>>): List<DailyPost> =
    state.value

@Suppress("NOTHING_TO_INLINE")
private inline fun setExportProgress(
    progress: MutableFloatState,
    value: Float,
) {
    progress.floatValue = value
}

@Suppress("NOTHING_TO_INLINE")
private inline fun setExportStatusText(text: MutableState<String>, value: String) {
    text.value = value
}

@Suppress("NOTHING_TO_INLINE")
private inline fun setIsExportingData(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

internal suspend fun exportUserData(
    context: Context,
    profile: Profile,
    friendList: State<List<FriendItem>>,
    userMemories: State<List<DailyPost>>,
    viewModel: DailyViewModel,
    exportProgress: MutableFloatState,
    exportStatusText: MutableState<String>,
    isExportingData: MutableState<Boolean>,
) {
    val result = UserDataExportHelper.exportUserDataZip(
        context,
        profile,
        friendListOf(friendList),
        userMemoriesOf(userMemories),
        exportViewModelBlock(viewModel),
        { progress: Float, status: String ->
            setExportProgress(exportProgress, progress)
            setExportStatusText(exportStatusText, status)
        }
    )
    // The flag is cleared only after the helper returns, so the exporting flag stays true for the
    // whole export.
    setIsExportingData(isExportingData, false)
    Toast.makeText(context, result.second, Toast.LENGTH_LONG).show()
}
