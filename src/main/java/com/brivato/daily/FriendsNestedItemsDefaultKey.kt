/*
 * Ignores its argument and returns null, for any item including null.
 */
package com.brivato.daily

object FriendsNestedItemsDefaultKey : (@ParameterName(name = "item") Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
