package com.brivato.daily

/** Maps an item index to the content type of the item at that index. */
class `MainActivityKt$TakeoverDestinationSheet$lambda$754$lambda$753$lambda$752$lambda$751$$inlined$items$default$3`(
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
