/*
 * Represents an intersection of types as an insertion-ordered set without duplicates, copied from
 * the given collection. Equality compares only these sets, and the hash is taken once at
 * construction. Members that return null, empty lists or false give the intersection no
 * declaration, no parameters and no flag. toString renders the members with ye.K, sorts them and
 * joins them.
 */
package unnamed

import java.util.AbstractCollection
import java.util.LinkedHashSet

class IntersectionType(
    collection: AbstractCollection<out Any?>,
) : rn3, sn3 {
    @JvmField
    var relatedType: al1? = null

    @JvmField
    val types: LinkedHashSet<Any?>

    @JvmField
    val hash: Int

    init {
        collection.isEmpty()
        this.types = LinkedHashSet<Any?>(collection)
        // The hash is fixed here, so mutating types afterwards would make hashCode disagree with
        // equals.
        this.hash = types.hashCode()
    }

    override fun a(): f00? {
        return null
    }

    override fun b(): Collection<Any?> {
        return types
    }

    override fun c(): List<Any?> {
        return emptyList()
    }

    override fun d(): Boolean {
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntersectionType) return false

        return types == other.types
    }

    fun memberScope(): u43 =
        eq0.g0(
            mn3.n,
            this,
            emptyList(),
            false,
            rg3.a("member scope for intersection type", types),
            unnamed.f(this, 12.toByte())
        )

    /**
     * Uses the first member's q0().g(); on an empty set, next() throws NoSuchElementException.
     */
    override fun g(): rk1 = (types.iterator().next() as al1).q0().g()

    fun renderTypes(render: (Any?) -> Any?): String {
        val comparator = cb1(render, 0.toByte())
        // Members are ordered by the cb1 comparator over render and shown in braces, e.g. two
        // members give {X & Y}.
        return types.sortedWith(comparator).joinToString(" & ", "{", "}", transform = c21(render, 1.toByte()))
    }

    override fun hashCode(): Int = hash
    override fun toString(): String = renderTypes(ye.K)
}
