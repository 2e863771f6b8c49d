// Name map standing in for the app's shrunk build of the Kotlin standard library, which can't be
// had: k hands its calls to the real kotlin.text API.
package kotlin.text

/** StringsKt */
object k {
    @JvmStatic fun B1(text: CharSequence) = text.firstOrNull()
    fun F1(text: String, n: Int) = text.take(n)
    fun Q0(text: CharSequence) = text.isBlank()
    fun u0(text: String?, other: String?, ignoreCase: Boolean) = text.equals(other, ignoreCase)
}
