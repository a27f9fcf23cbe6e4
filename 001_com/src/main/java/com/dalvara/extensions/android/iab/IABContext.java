/*
 * Bridges ActionScript billing calls to an IABStore. The registered function objects drive setup,
 * purchase, subscribe, consume, queryInventory and release on this context. setup must come first,
 * because the others dereference store. release disposes the billing holder and unregisters the
 * context, and both dispose and a repeated setup run it. A static list of live contexts lets
 * disposeAll release every one. Events from the billing code come back through send as status
 * events, and setCallback keeps at most one ActivityProxyOwner for activity results.
 */
package com.dalvara.extensions.android.iab;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.billing.extensions.android.iab.PurchaseInfo;

import billing.iab.ActivityBridge;
import billing.iab.ActivityProxyOwner;
import billing.iab.ActivityResultCallback;
import billing.iab.BridgeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class IABContext extends FREContext implements BridgeListener
{
	/**
	 * Shared by all contexts. setup adds this context after release has removed it, so each
	 * context appears at most once.
	 */
	static final List<IABContext> contexts = new ArrayList<IABContext>();
	IABStore store;
	ActivityProxyOwner proxyOwner;
	/**
	 * The counter behind queryInventory's ids. It starts at 0, so the first id is 1, and it counts
	 * for this context only.
	 */
	int requests;

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("setup", new SetupFunction(this));
		functions.put("purchase", new PurchaseFunction(this));
		functions.put("subscribe", new SubscribeFunction(this));
		functions.put("consume", new ConsumeFunction(this));
		functions.put("getInventory", new GetInventoryFunction(this));
		functions.put("restore", new RestoreFunction(this));
		functions.put("dispose", new DisposeFunction(this));
		return functions;
	}

	@Override
	public void dispose()
	{
		release();
	}

	/**
	 * Binds the store's billing service; a store set up before is released first.
	 */
	final void setup(String publicKey)
	{
		release();
		store = new IABStore(new ActivityBridge(getActivity(), this));
		contexts.add(this);
		store.holder.startSetup(new SetupListener(store));
	}

	final void purchase(String productId, int requestId)
	{
		store.holder.purchase(productId, new PurchaseListener(store, requestId, productId), productId);
	}

	final void subscribe(String productId, String base64Key, String devId, int requestId)
	{
		store.holder.subscribe(productId, new SubscriptionListener(store, requestId, productId), devId);
	}

	/**
	 * Only a purchase this context saw owned (bought, or in the inventory) is consumed.
	 */
	final void consume(boolean disableApp, String productId, int requestId)
	{
		PurchaseInfo purchase = store.purchases.get(productId);
		if (purchase == null)
		{
			Log.d(IABStore.TAG, "not owned " + productId);
			return;
		}
		// A one-element list is consumed with store as listener, so store.onItemResult hears the
		// outcome.
		store.holder.consume(Collections.singletonList(purchase), store);
	}

	/**
	 * Starts the inventory query; its events carry the request id returned here.
	 */
	final int queryInventory()
	{
		// The pre-increment gives ids 1, 2, 3 on successive calls.
		int requestId = ++requests;
		store.holder.queryInventory(new InventoryListener(store, requestId));
		return requestId;
	}

	final void release()
	{
		// Safe to call twice or before setup: with no store it only clears the list entry.
		if (store != null)
			store.holder.dispose();
		store = null;
		contexts.remove(this);
	}

	static void disposeAll()
	{
		// Iterates a copy because release removes from contexts, and changing the list while
		// looping over it would throw.
		for (IABContext context : new ArrayList<IABContext>(contexts))
			context.release();
	}

	@Override
	public void send(String code, String level)
	{
		dispatchStatusEventAsync(code, level);
	}

	@Override
	public void setCallback(ActivityResultCallback callback)
	{
		// The previous owner is released before it is replaced, so only one proxy is live. A null
		// callback only clears it.
		if (proxyOwner != null)
			proxyOwner.release();
		proxyOwner = callback == null ? null : new ActivityProxyOwner(callback);
	}
}
