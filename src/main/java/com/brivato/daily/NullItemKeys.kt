/*
 * A key function that returns null for any item passed in.
 */
package com.brivato.daily

internal object NullItemKeys : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? = null
}
