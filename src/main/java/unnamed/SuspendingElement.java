/*
 * getKey defaults to the shared ElementKeys.key; execute takes a block and a continuation.
 */
package unnamed;

public interface SuspendingElement extends kotlin.coroutines.g.a {
    @Override // kotlin.coroutines.g.a
    default kotlin.coroutines.g.b getKey() {
        return ElementKeys.key;
    }

    Object execute(kotlin.jvm.functions.b block, kotlin.coroutines.d continuation);
}
