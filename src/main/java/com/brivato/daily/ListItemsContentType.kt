/*
 * Generic form that maps an index to the content type of items[index].
 */
package com.brivato.daily

class ListItemsContentType<T>(
    private val contentType: (item: T) -> Any?,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int) = contentType(items[p1])
}
