/*
 * Turns a position into a content type by applying contentType to items[index].
 */
package com.brivato.daily

class FriendsItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * A null from contentType is returned as is; an index outside items throws.
     */
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
