package billing.iab;

import com.billing.extensions.android.iab.ProductInfo;
import com.billing.extensions.android.iab.PurchaseInfo;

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
    Map<String, ProductInfo>  primary;
    Map<String, PurchaseInfo> secondary;
    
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
        for (PurchaseInfo entry : (Collection<PurchaseInfo>) this.secondary.values())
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
    public final Map<String, ProductInfo> getPrimary()
    {
        return this.primary;
    }
    
    public final Map<String, PurchaseInfo> getSecondary()
    {
        return this.secondary;
    }
}
