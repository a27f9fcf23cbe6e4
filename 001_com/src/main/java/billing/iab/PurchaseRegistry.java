/*
 * Keeps products and purchases in two string-keyed maps created empty, and lets callers collect
 * purchases by product id.
 */
package billing.iab;

import com.billing.extensions.android.iab.ProductInfo;
import com.billing.extensions.android.iab.PurchaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds two maps; only the values of purchases are read here, as PurchaseInfo.
 */
public final class PurchaseRegistry
{
    Map<String, ProductInfo>  products;
    Map<String, PurchaseInfo> purchases;
    
    PurchaseRegistry()
    {
        this.products = new HashMap();
        this.purchases = new HashMap();
    }
    
    /**
     * Scans every stored purchase and collects the purchase field of those whose productId equals
     * item; the order follows HashMap iteration and is unspecified, and no match gives an empty
     * list.
     */
    final List listMatching(String item)
    {
        List lst = new ArrayList();
        for (PurchaseInfo entry : this.purchases.values())
        {
            if (entry.productId.equals(item))
            {
                lst.add(entry.purchase);
            }
        }
        return lst;
    }
    
    /**
     * Returns the map itself, so a caller's changes alter the registry.
     */
    public final Map<String, ProductInfo> getProducts()
    {
        return this.products;
    }
    
    public final Map<String, PurchaseInfo> getPurchases()
    {
        return this.purchases;
    }
}
