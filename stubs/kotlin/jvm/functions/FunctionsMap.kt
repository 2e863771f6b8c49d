// Name map standing in for the app's shrunk build of the Kotlin standard library, which can't be
// had: a, b, c and e stand for the real function types Function0, Function1, Function2 and
// Function4.
package kotlin.jvm.functions

typealias a<R> = () -> R
typealias b<P1, R> = (P1) -> R
typealias c<P1, P2, R> = (P1, P2) -> R
typealias e<P1, P2, P3, P4, R> = (P1, P2, P3, P4) -> R
