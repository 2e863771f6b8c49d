/*
 * Turns a per-post key function into an index-based key lookup over the item list.
 */
package com.brivato.daily

import com.brivato.daily.data.model.DailyPost

internal class MemoriesItemKeyOf(
    private val key: (DailyPost) -> Any,
    private val items: List<DailyPost>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
