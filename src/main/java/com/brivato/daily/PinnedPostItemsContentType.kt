package com.brivato.daily

import com.brivato.daily.data.model.DailyPost

class PinnedPostItemsContentType(
    private val contentType: (item: DailyPost) -> Any?,
    private val items: List<DailyPost>
) : Function1<Int, Any?> {
    /**
     * Maps an index to the caller's content type for that post; null results pass through.
     */
    override fun invoke(p1: Int) = contentType(items[p1])
}
