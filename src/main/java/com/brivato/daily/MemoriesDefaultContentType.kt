/*
 * Content-type function that gives every item the same type, null.
 */
package com.brivato.daily

internal object MemoriesDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
