/*
 * Gives null as the result for every item; the argument is never used.
 */
package com.brivato.daily

object FriendsItemsDefaultContentType : (@ParameterName(name = "item") Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
