package com.brivato.daily

import com.brivato.daily.data.model.DailyPost

class PinnedPostItemsKey(
    private val key: (item: DailyPost) -> Any,
    private val items: List<DailyPost>
) : Function1<Int, Any> {
    /**
     * Maps a lazy-list index to the caller's key for that post; the index must be within items.
     */
    override fun invoke(p1: Int) = key(items[p1])
}
