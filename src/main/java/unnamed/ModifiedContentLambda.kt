/*
 * Deferred call that passes the stored modifier and content to eb3.b. The flags are derived from
 * changedFlags with bit 0 forced on, via a0.a. The changed argument received in invoke is not
 * used.
 */
package unnamed

class ModifiedContentLambda(
    @JvmField val modifier: androidx.compose.ui.h,
    @JvmField val content: (androidx.compose.runtime.g, Int) -> Unit,
    @JvmField val changedFlags: Int,
    forceRecompose: Int
) : (androidx.compose.runtime.g, Int) -> Unit {

    /**
     * The Int is turned into a Boolean here and back into 1 or 0 when calling eb3.b.
     */
    @JvmField
    val forceRecompose: Boolean = forceRecompose != 0

    override fun invoke(composer: androidx.compose.runtime.g, changed: Int) {

        val bits = androidx.compose.runtime.a0.a(changedFlags or 1)

        eb3.b(modifier, content, composer, bits, if (forceRecompose) 1 else 0)
    }
}
