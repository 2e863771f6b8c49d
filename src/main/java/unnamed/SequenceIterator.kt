/*
 * Iterates lazily over a sequence that a builder produces. Kind 0 uses TreeSequenceBuilder and any
 * other kind uses ListSequenceBuilder; each builder receives this iterator, so it can reach the
 * public index. remove() deletes source.list[index] and then sets index back to -1.
 */
package unnamed

// Mutable iterator over a lazily built sequence; remove() drops the element at index from the source.
class SequenceIterator private constructor(
    private val source: Any,
    private val kind: Byte,
) : MutableIterator<Any?> {
    var index = -1
    private val delegate: Iterator<Any?> = when (kind) {
        0.toByte() -> iterator(TreeSequenceBuilder(source as TreeSource, this))
        else -> iterator(ListSequenceBuilder(source as ListSource, this))
    }

    constructor(source: ListSource) : this(source, 1)

    constructor(source: TreeSource) : this(source, 0)

    override fun hasNext(): Boolean = when (kind) {
        0.toByte() -> delegate.hasNext()
        else -> delegate.hasNext()
    }

    override fun next(): Any? = when (kind) {
        0.toByte() -> delegate.next()
        else -> delegate.next()
    }

    override fun remove() {
        when (kind) {
            0.toByte() -> {
                // -1 means there is no element to remove. Resetting it after a removal makes a
                // second remove without a new element do nothing.
                if (index != -1) {
                    (source as TreeSource).list.removeAt(index)
                    index = -1
                }
            }
            else -> {
                if (index != -1) {
                    (source as ListSource).list.removeAt(index)
                    index = -1
                }
            }
        }
    }
}
