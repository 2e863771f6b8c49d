/*
 * Maps a list index to the caller's key for that label.
 */
package com.brivato.daily

class FilterItemsKey(
    private val key: (item: String) -> Any,
    private val items: List<String>
) : Function1<Int, Any> {
    override fun invoke(p1: Int) = key(items[p1])
}
