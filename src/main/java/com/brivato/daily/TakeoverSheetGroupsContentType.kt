package com.brivato.daily

/** Maps an item index to the content type of the item at that index. */
class TakeoverSheetGroupsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Any?) -> Any? {
    override fun invoke(
        index: Any?,
    ): Any? {
        // A non-Number index throws ClassCastException; an index outside items fails at
        // items[index].
        return invoke((index as Number).toInt())
    }

    fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
