package com.brivato.daily

/** Default key for the category items: no key. */
object `MainActivityKt$TakeoverDestinationSheet$lambda$754$lambda$753$lambda$744$lambda$743$$inlined$items$default$1` : (Any?) -> Nothing? {
    override fun invoke(
        item: Any?,
    ): Nothing? {
        // Returns null for every item, null included, so none gets its own key.
        return null
    }
}
