/*
 * Looks up items[index] and returns contentType's result for that item.
 */
package com.brivato.daily

class FriendsContentTypeIndex3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
