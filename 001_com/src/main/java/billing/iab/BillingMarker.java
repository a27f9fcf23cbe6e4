/*
 * Methodless type; PendingTask casts values of it to ItemResultListener.
 */
package billing.iab;

public interface BillingMarker
{
    
}
