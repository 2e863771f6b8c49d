/*
 * Generic form of the same adapter, mapping an index to its item's content type.
 */
package com.brivato.daily

internal class MemoriesItemContentTypeOfSecond<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
