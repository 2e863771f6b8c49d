package com.brivato.daily

private suspend inline fun removeFriendAndNotify(fId: String?, viewModel: DailyViewModel, crossinline onComplete: (Boolean) -> Unit) {
    // Without an id nothing is removed and the result counts as success
    val success = if (fId != null) viewModel.repository.removeFriend(fId) else true
    // The social graph is refreshed even when removal fails.
    viewModel.refreshSocialGraph()
    onComplete(success)
}
