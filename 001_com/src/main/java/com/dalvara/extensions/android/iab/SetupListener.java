/*
 * Maps the setup result onto IABStore: any status that is not a success dispatches SETUP_FAILED
 * with that status, otherwise SETUP_SUCCEEDED is dispatched with an empty payload.
 */
package com.dalvara.extensions.android.iab;

import com.billing.extensions.android.iab.BillingStatus;
import billing.iab.ItemListener;

final class SetupListener implements ItemListener {
	
	  final IABStore store;
	  
	  SetupListener(IABStore store)
	  {
	    this.store = store;
	  }
	  
	  public final void onItem(BillingStatus result)
	  {
	    if (!result.isSuccess())
	    {
	      store.dispatchError(IABStore.SETUP_FAILED, result);
	      return;
	    }
	    store.dispatchEvent(IABStore.SETUP_SUCCEEDED, "");
	  }
}
