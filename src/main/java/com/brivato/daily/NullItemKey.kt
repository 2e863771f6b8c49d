package com.brivato.daily

import kotlin.jvm.functions.Function1

/**
 * Key selector, and default content type of the month grid items, that returns null for every
 * item, whatever is passed in.
 */
object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
