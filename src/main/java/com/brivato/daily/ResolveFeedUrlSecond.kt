/*
 * Follows the same steps as resolveFeedUrl: a non-null signed URL replaces any entry for path, and
 * a null result changes nothing.
 */
package com.brivato.daily

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal suspend fun resolveFeedUrlSecond(
    viewModel: DailyViewModel,
    path: String,
    resolvedUrls: SnapshotStateMap<String, String>
) {
    val url: String? = viewModel.getSignedDailyUrl(path)
    if (url != null) {
        resolvedUrls.put(
            path,
            url
        )
    }
}
