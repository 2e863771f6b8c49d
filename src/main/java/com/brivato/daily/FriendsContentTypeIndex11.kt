/*
 * Maps a list index to contentType applied to that index's item.
 */
package com.brivato.daily

class FriendsContentTypeIndex11(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
