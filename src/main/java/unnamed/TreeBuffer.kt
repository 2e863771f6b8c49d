/*
 * One holder whose data, count and extra fields change meaning with the constructor used. The
 * range constructor fills a key-to-index map and a key array for a slice of intervals. The
 * no-argument constructor keeps an interval list with a one-entry lookup cache. Another
 * constructor holds pointer changes with a type and event. The LongArray methods treat data as
 * records of three longs: packed corners, plus a word with id, parent id, child distance and
 * flags. They treat extra as a same-sized stack. Each method casts data to the shape it expects
 * and throws ClassCastException on the wrong one.
 */
package unnamed

import android.view.MotionEvent
import java.util.ArrayList
import java.util.Arrays

/**
 * kind only changes toString, where 2 selects toPath; the other methods depend on data's runtime
 * type.
 */
class TreeBuffer(@JvmField val kind: Byte) {

    @JvmField
    var data: Any? = null

    @JvmField
    var count: Int = 0

    @JvmField
    var extra: Any? = null

    /**
     * Collects keys for indices first..last, with last clipped to the interval count. For example,
     * range 2..10 with 6 items gives last 5 and four keys.
     */
    constructor(
        nearestRange: kotlin.ranges.d,
        sourceSchema: sn0
    ) : this(4) {
        val intervals = sourceSchema.F()
        val first = nearestRange.g()
        if (first < 0) {
            r81.c("negative nearestRange.first")
        }
        val last = Math.min(nearestRange.h(), intervals.count - 1)
        // An empty slice stores s82.a and an empty key array, with count 0.
        if (last < first) {
            data = s82.a
            extra = arrayOfNulls<Any>(0)
            count = 0
        } else {
            val size = last - first + 1
            extra = arrayOfNulls<Any>(size)
            // count holds the first index, so a key for index i is stored at extra[i - count].
            count = first
            val keyToIndex = b42(size)
            val vector = intervals.data as x42<eb1>
            if (first < 0 || first >= intervals.count) {
                r81.e(uc0.a(first, "Index ", ", size ").append(intervals.count).toString())
            }
            if (last < 0 || last >= intervals.count) {
                r81.e(uc0.a(last, "Index ", ", size ").append(intervals.count).toString())
            }
            if (last < first) {
                r81.a("toIndex ($last) should be not smaller than fromIndex ($first)")
            }
            // iq0.h gives the interval where the scan starts; each pass then moves to the next
            // interval and its start grows by that interval's length b.
            var position = iq0.h(first, vector)
            var intervalStart = (vector.l[position] as eb1).a
            while (intervalStart <= last) {
                val interval = vector.l[position] as eb1
                val keyFactory = interval.c.key
                val offset = interval.a
                var index = Math.max(first, offset)
                // An interval covers a..a+b-1. For example, a=3, b=4 with first 5 and last 10
                // visits only 5 and 6.
                val end = Math.min(last, interval.b + offset - 1)
                if (index <= end) {
                    while (true) {
                        // Keys come from the interval's factory with the index local to the
                        // interval, or from jc0(index) when it has none.
                        val key = keyFactory?.invoke(index - offset) ?: jc0(index)
                        keyToIndex.g(index, key)
                        (extra as Array<Any?>)[index - count] = key
                        if (index == end) {
                            break
                        }
                        index++
                    }
                }
                intervalStart += interval.b
                position++
            }
            data = keyToIndex
        }
    }

    /**
     * After k0.l, an empty change list ends construction with a NullPointerException.
     */
    constructor(changes: ArrayList<*>, type: Int, motionEvent: MotionEvent) : this(0) {
        data = changes
        count = type
        extra = motionEvent
        if (changes.isEmpty()) {
            k0.l("changes cannot be empty")
            throw NullPointerException()
        }
    }

    /**
     * count is the total length covered by the intervals added so far.
     */
    constructor() : this(3) {
        data = x42(arrayOfNulls<eb1>(16))
    }

    constructor(source: ev3) : this(1) {
        data = source
    }

    /**
     * Appends an interval starting at the current total. Lengths 3 then 5 give 0..2 and 3..7, with
     * count 8. A zero length adds nothing.
     */
    fun addRange(length: Int, attribution: qp1) {
        if (length < 0) {
            r81.a("size should be >=0")
        }
        if (length == 0) return

        val segment = eb1(count, length, attribution)
        count += length
        (data as x42<eb1>).b(segment)
    }

    fun getRange(index: Int): eb1 {
        if (index < 0 || index >= count) {
            r81.e(uc0.a(index, "Index ", ", size ").append(count).toString())
        }

        // The last looked-up range is cached in [extra].
        val lastSegment = extra as eb1?
        if (lastSegment != null) {
            val start = lastSegment.a
            // The cached interval matches when a <= index < a + b.
            if (index < lastSegment.b + start && start <= index) {
                return lastSegment
            }
        }
        val segments = data as x42<eb1>
        val pos = iq0.h(index, segments)
        val segment = segments.l[pos] as eb1
        extra = segment
        return segment
    }

    /**
     * Returns the index stored for [element], or -1 if it is not found.
     */
    fun indexOf(element: Any?): Int {
        // map.a returns a slot for element or a negative value; c at that slot holds the stored
        // index.
        val map: r82 = data as b42
        val pos = map.a(element)
        if (pos >= 0) {
            return map.c[pos]
        }
        return -1
    }

    override fun toString(): String {
        return when (kind.toInt()) {
            2 -> toPath()
            else -> super.toString()
        }
    }

    /**
     * Begins with $ and visits count + 1 tokens. For a descriptor token, a list kind adds [i]
     * unless the index is -1; any other kind adds .name from token.f(index) when the index is
     * non-negative. Other tokens except m1.K add ['token']. A field whose f(1) is b, followed by
     * list index 0, gives $.b[0].
     */
    fun toPath(): String {
        val path = StringBuilder("$")
        val depth = count + 1
        for (i in 0 until depth) {
            val token = (data as Array<Any?>)[i]
            if (token is kotlinx.serialization.descriptors.c) {
                val isList = token.k() == ua3.n
                val indices = extra as IntArray
                if (isList) {
                    if (indices[i] != -1) {
                        path.append("[")
                        path.append(indices[i])
                        path.append("]")
                    }
                } else {
                    val index = indices[i]
                    if (index >= 0) {
                        path.append(".")
                        path.append(token.f(index))
                    }
                }
            } else if (token !== m1.K) {
                path.append("['")
                path.append(token)
                path.append("']")
            }
        }
        return path.toString()
    }

    fun insertRecord(
        id: Int,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        parentId: Int = -1,
        isSelected: Boolean,
        isActive: Boolean,
        isVirtual: Boolean,
        lastSibling: Int = -1,
    ) {
        val records = data as LongArray
        val base = count
        val end = base + 3
        count = end
        val capacity = records.size
        if (capacity <= end) {
            // The capacity at least doubles. For example, capacity 6 with base 3 needs 6 words and
            // grows to 12; extra grows with it, so the walk stack in shiftOffsets always fits.
            val newSize = Math.max(capacity shl 1, end)
            data = Arrays.copyOf(records, newSize)
            extra = Arrays.copyOf(extra as LongArray, newSize)
        }
        val segment = data as LongArray
        // top is masked to 32 bits so a negative value cannot overwrite left: left 1, top -1 gives
        // 0x00000001FFFFFFFF.
        segment[base] = (left.toLong() shl 32) or (top.toLong() and 0xffffffffL)
        segment[base + 1] = (right.toLong() shl 32) or (bottom.toLong() and 0xffffffffL)
        // Third word: flags in bits 60-63, parent id in bits 25-49, id in bits 0-24.
        val parent = parentId and 0x1ffffff
        segment[base + 2] = ((if (isVirtual) 1L else 0L) shl 63) or
                ((if (isActive) 1L else 0L) shl 62) or
                ((if (isSelected) 1L else 0L) shl 61) or
                // Bit 60 is always set on a new record.
                0x1000000000000000L or
                (parent.toLong() shl 25) or
                (id and 0x1ffffff).toLong()

        // Scans back from lastSibling, or from the previous record, to the nearest record whose id
        // equals the parent. A later child overwrites the distance stored there; a parent that is
        // not found leaves no link.
        if (parentId >= 0) {
            var i = lastSibling
            if (i == -1) {
                i = base - 3
            }
            while (i >= 0) {
                val flagsIndex = i + 2
                val flags = segment[flagsIndex]
                if ((flags.toInt() and 0x1ffffff) == parent) {
                    // Store on the parent the distance, in records, to this record (capped at 1023).
                    val relative = (base - i) / 3
                    segment[flagsIndex] = (flags and hr2.a) or (Math.min(relative, 1023).toLong() shl 50)
                    return
                }
                i -= 3
            }
        }
    }

    /**
     * 设置记录的标志位
     */
    fun setVirtual(id: Int, flag: Boolean) {
        // Only the first record with this id is changed. The mask clears bits 63 and 60, then both
        // are set when flag is true.
        val src = id and 0x1ffffff
        val buffer = data as LongArray
        val limit = count
        var pos = 0
        // The size - 2 bound keeps the read at pos + 2 inside the array.
        while (pos < buffer.size - 2 && pos < limit) {
            val flagsIndex = pos + 2
            val flags = buffer[flagsIndex]
            if ((flags.toInt() and 0x1ffffff) == src) {
                val bit = if (flag) 1L else 0L
                buffer[flagsIndex] = (flags and 0x6fffffffffffffffL) or (1152921504606846976L * bit) or (bit * Long.MIN_VALUE)
                return
            }
            pos += 3
        }
    }

    /**
     * Walks a subtree without recursion, using extra as a stack. Each entry packs a parent id in
     * bits 0-24, a start word in bits 25-49 and a child distance in bits 50-59. Each matching
     * child has its corners shifted and, if it has children, is pushed with a start just after
     * itself.
     */
    fun shiftOffsets(deltaX: Int, deltaY: Int, rootEntry: Long) {
        val segment = data as LongArray
        val buffer = extra as LongArray
        buffer[0] = rootEntry

        var stackSize = 1
        while (stackSize > 0) {
            stackSize--
            val entry = buffer[stackSize]
            val parentId = entry.toInt() and 0x1ffffff
            var position = (entry shr 25).toInt() and 0x1ffffff
            val childDistance = (entry shr 50).toInt() and 0x3ff
            // The scan stops childDistance records after the start. The capped value 1023 scans to
            // count instead.
            val limit = if (childDistance == 1023) count else childDistance * 3 + position

            // A negative start ends the whole walk, including any entries still on the stack.
            if (position < 0) {
                break
            }

            while (position < segment.size - 2 && position < limit) {
                val flagsIndex = position + 2
                val flags = segment[flagsIndex]
                if (((flags shr 25).toInt() and 0x1ffffff) == parentId) {
                    // This is a packed form of two ints
                    val start = segment[position]
                    val endIndex = position + 1
                    val end = segment[endIndex]
                    // Each half is added as a 32-bit Int, so overflow wraps: corner (10, 20) with
                    // delta (5, -3) becomes (15, 17).
                    segment[position] = (((start shr 32).toInt() + deltaX).toLong() shl 32) or
                            ((start.toInt() + deltaY).toLong() and 0xffffffffL)
                    segment[endIndex] = (((end shr 32).toInt() + deltaX).toLong() shl 32) or
                            ((end.toInt() + deltaY).toLong() and 0xffffffffL)

                    // Copy bit 63 into bit 60.
                    segment[flagsIndex] = (((flags shr 63) and 1L) shl 60) or flags
                    if (((flags shr 50).toInt() and 0x3ff) > 0) {
                        buffer[stackSize] = (flags and hr2.b) or (((position + 3) and 0x1ffffff).toLong() shl 25)
                        stackSize++
                    }
                }
                position += 3
            }
        }
    }

    /**
     * Calls function with left, top, right and bottom of the first record with this id; nothing is
     * called if none matches.
     */
    fun applyHandler(id: Int, function: (Int, Int, Int, Int) -> Unit) {
        val src = id and 0x1ffffff
        val buffer = data as LongArray
        val limit = count
        var position = 0
        while (position < buffer.size - 2 && position < limit) {
            if ((buffer[position + 2].toInt() and 0x1ffffff) == src) {
                val start = buffer[position]
                val end = buffer[position + 1]
                function(
                    (start shr 32).toInt(),
                    start.toInt(),
                    (end shr 32).toInt(),
                    end.toInt()
                )
                return
            }
            position += 3
        }
    }
}
