package com.brivato.daily

/**
 * Returns null for every argument, so each pinned post gets a null key.
 */
object PinnedPostItemsDefaultKey : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = null
}
