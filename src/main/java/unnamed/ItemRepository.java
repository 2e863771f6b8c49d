/*
 * Lookup contract returning items for a ScopeInfo; one variant also narrows by a ContextRef.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface ItemRepository {
    List listItems(ScopeInfo scopeInfo);

    Collection collectItems(ScopeInfo scopeInfo);

    List findItems(ScopeInfo scopeInfo);

    List findItemsFor(ContextRef contextRef, ScopeInfo scopeInfo);
}
