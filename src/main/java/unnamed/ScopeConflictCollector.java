/*
 * ScopeStrategy that prepares each registered element and appends it to a caller-supplied list.
 * Any conflict fails with an IllegalStateException naming the owner's container and both elements.
 */
package unnamed;

import java.util.ArrayList;

public final class ScopeConflictCollector extends ScopeStrategy {
    public final ArrayList entries;
    public final ScopeDescriptor owner;

    public ScopeConflictCollector(ArrayList entries, ScopeDescriptor owner) {
        this.entries = entries;
        this.owner = owner;
    }

    @Override // unnamed.ScopeStrategy
    public final void register(ScopeElement element) {
        ArrayList arrayList = this.entries;
        // getClass() makes a null element fail here with NullPointerException before anything is
        // prepared or added.
        element.getClass();
        ScopeElements.prepare(element, null);
        arrayList.add(element);
    }

    @Override // unnamed.ScopeStrategy
    public final void onConflict(ScopeElement first, ScopeElement second) {
        throw new IllegalStateException(("Conflict in scope of " + this.owner.container + ": " + first + " vs " + second).toString());
    }
}
