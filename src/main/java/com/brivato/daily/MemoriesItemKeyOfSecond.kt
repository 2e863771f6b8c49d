/*
 * Generic version of the index-to-key adapter for items of any type.
 */
package com.brivato.daily

internal class MemoriesItemKeyOfSecond<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
