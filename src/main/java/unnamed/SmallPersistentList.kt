/*
 * An immutable list held in one flat array of up to 32 elements. Every change copies the array and
 * returns a new instance, and the receiver is never altered. When a result passes 32 elements, add
 * and append build a TrieVector directly, while addAll goes through the builder. Results that end
 * up empty reuse the shared EMPTY.
 */
package unnamed

// Flat-array persistent list of at most 32 elements; larger results move to TrieVector.
class SmallPersistentList(private val items: Array<Any?>) : PersistentListBase() {
    companion object {
        val EMPTY = SmallPersistentList(emptyArray())
    }

    init {
        items.size
    }

    override val size: Int
        get() = items.size

    override fun get(index: Int): Any? {
        checkElementIndex(index, size)
        return items[index]
    }

    /**
     * Returns the first index whose element equals the argument, or -1 if none does.
     */
    override fun indexOf(element: Any?): Int = items.indexOf(element)

    /**
     * Scans from the end and returns the first match found. Null and non-null elements are checked
     * in separate loops. For example, [a, null, a] with a gives 2, and an empty array skips both
     * loops and returns -1.
     */
    override fun lastIndexOf(element: Any?): Int {
            val l = items
            if (element == null) {
                var i = l.size - 1
                if (i >= 0) {
                    while (true) {
                        val i1 = i - 1
                        if (l[i] == null) {
                            return i
                        }
                        if (i1 < 0) {
                            return -1
                        }
                        i = i1
                    }
                }
            } else {
                var i = l.size - 1
                if (i >= 0) {
                    while (true) {
                        val i1 = i - 1
                        if (element == l[i]) {
                            return i
                        }
                        if (i1 < 0) {
                            return -1
                        }
                        i = i1
                    }
                }
            }
            return -1
        }

    override fun listIterator(index: Int): ListIterator<Any?> {
        // index may equal size, which yields an iterator positioned after the last element.
        checkPositionIndex(index, size)
        return ListIteratorImpl(items, index, size)
    }

    override fun add(index: Int, element: Any?): PersistentListBase {
        checkPositionIndex(index, size)
        // Inserting at the end goes through append, which also handles growing past 32.
        if (index == size) {
            return append(element)
        }
        val size = size
        val l = items
        // Example: size 3, index 1. Slot 0 is copied, l[1..2] moves to slots 2..3, and slot 1
        // receives the element.
        if (size < 32) {
            val array = arrayOfNulls<Any?>(size + 1)
            l.copyInto(array, 0, 0, index)
            l.copyInto(array, index + 1, index, size)
            array[index] = element
            return SmallPersistentList(array)
        }
        // The list is full at 32. Everything from index shifts right within 32 slots, and the old last
        // element l[31] starts the new tail. The result holds 33 elements.
        val os = l.copyOf()
        // Example: index 0. os[1..31] receives l[0..30], and os[0] receives the element.
        l.copyInto(os, index + 1, index, size - 1)
        os[index] = element
        return TrieVector(os, arrayOfNulls<Any?>(32).also { it[0] = l[31] }, size + 1, 0)
    }

    override fun append(element: Any?): PersistentListBase {
        val size = size
        val l = items
        if (size < 32) {
            // copyOf(size + 1) pads the copy with one null slot, which is then filled with the
            // element.
            return SmallPersistentList(l.copyOf(size + 1).also { it[size] = element })
        }
        // A full 32-element array becomes the trie's first leaf, and element becomes the first tail
        // slot.
        return TrieVector(l, arrayOfNulls<Any?>(32).also { it[0] = element }, size + 1, 0)
    }

    override fun addAll(collection: Collection<Any?>): PersistentListBase {
        val addedSize = collection.size
        val size = size
        // The result fits in 32, so a flat copy is enough. Otherwise the builder takes care of
        // growing past 32.
        if (addedSize + size <= 32) {
            val size = size
            val result = items.copyOf(size + collection.size)
            var position = size
            for (element in collection) {
                result[position] = element
                position++
            }
            return SmallPersistentList(result)
        } else {
            return builder().also { it.addAll(collection) }.build()
        }
    }

    override fun set(index: Int, element: Any?): PersistentListBase {
        checkElementIndex(index, size)
        // The new element goes into a copy, and the receiver stays unchanged.
        return SmallPersistentList(items.copyOf().also { it[index] = element })
    }

    override fun removeAt(index: Int): PersistentListBase {
        checkElementIndex(index, size)
        // Removing the only element returns the shared EMPTY.
        if (size == 1) {
            return EMPTY
        }
        val l = items
        val array = l.copyOf(size - 1)
        // Example: size 4, index 1. copyOf(3) holds l[0..2], then l[2..3] moves into slots 1..2,
        // which drops l[1].
        l.copyInto(array, index, index + 1, size)
        return SmallPersistentList(array)
    }

    /**
     * Drops the elements for which predicate is true. The array is copied only at the first match,
     * so with no matches the same instance is returned. Example: [a, b, c] with b matching gives
     * [a, c].
     */
    override fun removeAll(predicate: (Any?) -> Boolean): PersistentListBase {
        val size = size
        var rawSize = size
        // Works as a flag: 0 until the first match, then 1.
        var removedAny = 0
        val l = items
        var result = l

        for (i in 0 until size) {
            val element = l[i]
            if (predicate(element)) {
                if (removedAny == 0) {
                    result = l.copyOf()
                    // Writing restarts at the first match's position, so later kept elements
                    // overwrite the copy in place.
                    rawSize = i
                    removedAny = 1
                }
            } else if (removedAny != 0) {
                result[rawSize] = element
                ++rawSize
            }
        }
        if (rawSize == size) return this
        // Every element matched, so the shared EMPTY is returned.
        if (rawSize == 0) {
            return EMPTY
        }
        // Cuts the copy down to the kept elements.
        return SmallPersistentList(result.copyOfRange(0, rawSize))
    }

    override fun builder(): PersistentListBuilder =
        PersistentListBuilder(this, null, items, 0)
}
