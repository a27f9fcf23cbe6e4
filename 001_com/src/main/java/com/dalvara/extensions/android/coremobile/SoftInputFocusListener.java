/*
 * Focus listener tied to one AlertDialog. When the watched view gains focus, it logs and sets the
 * dialog window's soft input mode to always visible. Losing focus changes nothing, so that mode
 * stays set.
 */
package com.dalvara.extensions.android.coremobile;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

/**
 * shows the soft keyboard when the dialog's input gains focus.
 */
final class SoftInputFocusListener implements View.OnFocusChangeListener { 
	final CoreMobileContext owner;
	final AlertDialog dialog;
	
	SoftInputFocusListener(CoreMobileContext c,AlertDialog dialog) {
		owner=c;
		this.dialog=dialog;
	}
	
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                    Log.d(CoreMobileContext.TAG,"Input gained focus.");
                    dialog.getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
    }

}
