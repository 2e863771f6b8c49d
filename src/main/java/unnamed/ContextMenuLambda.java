/*
 * Unpacks the Object-typed arguments of a composable call and builds a dirty bitmask with one slot
 * per argument. It then forwards to ContextMenuItems.item with the slots reordered to match that
 * method's parameter order.
 */
package unnamed;

public final class ContextMenuLambda implements ComposableLambda {
    @Override // unnamed.ComposableLambda
    public final Object invoke(Object modifierObject, String label, Boolean enabled, ContextMenuState contextMenuState, Object contentObject, Object actionObject, androidx.compose.runtime.g composer, Integer changedFlags) {
        androidx.compose.ui.h modifier = (androidx.compose.ui.h) modifierObject;
        boolean isEnabled = enabled;
        kotlin.jvm.functions.d content = (kotlin.jvm.functions.d) contentObject;
        kotlin.jvm.functions.a action = (kotlin.jvm.functions.a) actionObject;
        int changed = changedFlags;
        int dirty;
        // Each argument owns a three-bit slot: modifier in bits 1-2, and each next argument three
        // bits higher. A slot the caller left zero in changed is filled from a composer query,
        // e.g. 4 or 2 for modifier and 32 or 16 for label.
        if ((changed & 6) == 0) {
            dirty = (composer.V(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.V(label) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.c(isEnabled) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composer.V(contextMenuState) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= composer.k(content) ? 16384 : 8192;
        }
        if ((changed & 196608) == 0) {
            dirty |= composer.k(action) ? 131072 : 65536;
        }
        // composer.D gets whether the masked dirty bits differ from 599186, plus bit 0; when it
        // returns false the item is skipped and composer.A() runs.
        if (composer.D((dirty & 599187) != 599186, dirty & 1)) {
            if (androidx.compose.runtime.h.c()) {
                androidx.compose.runtime.h.h(-1571120048, dirty, -1,
                        "androidx.compose.foundation.contextmenu.ComposableSingletons$ContextMenuUiKt.lambda$-1571120048.<anonymous> (ContextMenuUi.kt:136)");
            }
            // Label, enabled and state move down three bits (>>3 & 1022), modifier moves up nine
            // into bits 10-12, and content and action keep their bits; e.g. label's 32 becomes 4.
            ContextMenuItems.item(label, isEnabled, contextMenuState, modifier, content, action, composer,
                    dirty >> 3 & 1022 | dirty << 9 & 7168 | 57344 & dirty | dirty & 458752);
            if (androidx.compose.runtime.h.c()) {
                androidx.compose.runtime.h.g();
            }
        } else {
            composer.A();
        }
        return kotlin.g0.a;
    }
}
