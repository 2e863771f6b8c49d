package com.brivato.daily

/** Maps an item index to the key of the item at that index. */
class TakeoverSheetItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Any?) -> Any? {
    override fun invoke(
        index: Any?,
    ): Any? {
        // A non-Number index throws ClassCastException; an out-of-range one fails at items[index].
        return invoke((index as Number).toInt())
    }

    fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
