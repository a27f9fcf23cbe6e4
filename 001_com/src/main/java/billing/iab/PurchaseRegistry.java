package billing.iab;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds two maps; only the values of secondary are read here, as PurchaseEntry.
 */
public final class PurchaseRegistry
{
    Map            primary;
    Map            secondary;
    
    PurchaseRegistry()
    {
        this.primary = new HashMap();
        this.secondary = new HashMap();
    }
    
    /**
     * Builds a new list, empty when nothing matches. Order follows HashMap iteration and is
     * unspecified. A null productId on any entry throws.
     */
    final List listMatching(String item)
    {
        List lst = new ArrayList();
        for (PurchaseEntry entry : (Collection<PurchaseEntry>) this.secondary.values())
        {
            if (entry.productId.equals(item))
            {
                lst.add(entry.purchase);
            }
        }
        return lst;
    }
    
    /**
     * Returns the live map, so callers' changes alter the registry.
     */
    public final Map getPrimary()
    {
        return this.primary;
    }
    
    public final Map getSecondary()
    {
        return this.secondary;
    }
}
