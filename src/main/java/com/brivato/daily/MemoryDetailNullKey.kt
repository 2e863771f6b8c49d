/*
 * A key function that ignores its item and always returns null.
 */
package com.brivato.daily

internal object MemoryDetailNullKey : Function1<Any?, Nothing?> {
    override fun invoke(
        it: Any?

    ): Nothing? {
        return null
    }
}
