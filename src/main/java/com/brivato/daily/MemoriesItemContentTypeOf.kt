/*
 * Adapts a per-post content-type function to the index-based form a lazy list takes by looking up
 * items[index].
 */
package com.brivato.daily

import com.brivato.daily.data.model.DailyPost

internal class MemoriesItemContentTypeOf(
    private val contentType: (DailyPost) -> Any?,
    private val items: List<DailyPost>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
