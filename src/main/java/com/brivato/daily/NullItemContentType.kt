/*
 * A content type function that gives null for every item.
 */
package com.brivato.daily

object NullItemContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
