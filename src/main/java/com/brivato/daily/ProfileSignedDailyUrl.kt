/*
 * Suspends while viewModel.getSignedDailyUrl resolves path, returning its nullable result
 * unchanged.
 */
package com.brivato.daily

internal suspend fun profileSignedDailyUrl(viewModel: DailyViewModel, path: String): String? =
    viewModel.getSignedDailyUrl(path)
