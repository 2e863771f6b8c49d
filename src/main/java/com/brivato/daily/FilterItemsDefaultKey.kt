/*
 * Ignores its argument and always returns null as the key.
 */
package com.brivato.daily

object FilterItemsDefaultKey : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = null
}
