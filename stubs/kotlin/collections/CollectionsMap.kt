// Name map standing in for the app's shrunk build of the Kotlin standard library, which can't be
// had: each one-letter name hands its calls to the real kotlin.collections API.
package kotlin.collections

/** SetsKt */
object b0 {
    fun <T> b(): Set<T> = emptySet()
    fun <T> f(set: Set<T>, element: T) = set - element
    fun <T> h(set: Set<T>, element: T) = set + element
}

/** CollectionsKt */
object i {
    fun <T> N(items: Iterable<T>, separator: CharSequence) = items.joinToString(separator)
}
