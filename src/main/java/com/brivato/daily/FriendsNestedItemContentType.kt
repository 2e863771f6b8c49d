/*
 * Maps a position to contentType(items[index]), passing null results through unchanged.
 */
package com.brivato.daily

class FriendsNestedItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException before contentType runs.
     */
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
