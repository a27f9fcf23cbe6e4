/*
 * Dismiss listener for dialogs that only writes a debug log entry; the stored context is kept but
 * not read here.
 */
package com.dalvara.extensions.android.coremobile;

import android.content.DialogInterface;
import android.util.Log;

/**
 * logs when the dialog is dismissed.
 */
final class DialogDismissListener implements	DialogInterface.OnDismissListener { 
	DialogDismissListener(CoreMobileContext c) {
		owner=c;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		Log.d(CoreMobileContext.TAG,"On dimsiss");
	}

	final CoreMobileContext owner;

}
