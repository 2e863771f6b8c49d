package com.brivato.daily

/** Default key for the friend items: no key. */
object TakeoverSheetGroupsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(
        item: Any?,
    ): Nothing? {
        // Returns null for every item, null included, so none gets its own key.
        return null
    }
}
