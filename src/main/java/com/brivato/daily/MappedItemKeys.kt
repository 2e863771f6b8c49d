/*
 * Returns the key computed from the item at the given index.
 */
package com.brivato.daily

internal class MappedItemKeys<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])
}
