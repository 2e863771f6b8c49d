/*
 * Maps a lazy list index to the content type of that filter label.
 */
package com.brivato.daily

class FilterItemsContentType(
    private val contentType: (item: String) -> Any?,
    private val items: List<String>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int) = contentType(items[p1])
}
