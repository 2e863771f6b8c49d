/*
 * Fetches a signed URL for path from the view model and stores it in resolvedUrls under path; a
 * null result leaves the map, including any earlier entry, unchanged.
 */
package com.brivato.daily

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal suspend fun resolveFeedUrl(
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
