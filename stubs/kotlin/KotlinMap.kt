// Name map standing in for the app's shrunk build of the Kotlin standard library, which can't be
// had: each one-letter name stands for the real kotlin type (g0 Unit, r Pair).
package kotlin

typealias g0 = Unit
typealias r<A, B> = Pair<A, B>
