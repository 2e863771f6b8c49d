package com.brivato.daily

/** Default key for the category items: no key. */
object TakeoverSheetItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(
        item: Any?,
    ): Nothing? {
        // Returns null for every item, null included, so none gets its own key.
        return null
    }
}
