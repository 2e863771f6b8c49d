/*
 * Builds the "expected but got" message when invoked, reading owner.expected at that moment.
 */
package unnamed

class UnexpectedCharMessage(
    private val owner: ParserState,
    private val actualChar: Char,
) : () -> Any {
    override fun invoke(): Any = "Expected ${owner.expected} but got $actualChar"
}
