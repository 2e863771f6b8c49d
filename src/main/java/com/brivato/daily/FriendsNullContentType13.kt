/*
 * Returns null for every item, whatever value it is given.
 */
package com.brivato.daily

object FriendsNullContentType13 : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
