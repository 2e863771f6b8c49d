/*
 * Maps every item, including null, to null, without reading the argument.
 */
package com.brivato.daily

object FriendsItemsDefaultKey : (@ParameterName(name = "item") Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
