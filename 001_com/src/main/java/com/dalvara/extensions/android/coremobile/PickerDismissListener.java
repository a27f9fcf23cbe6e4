/*
 * Handles the dialog being cancelled, such as by the back key, by sending the same canceled result
 * as the cancel button.
 */
package com.dalvara.extensions.android.coremobile;

import android.content.DialogInterface;

final class PickerDismissListener implements android.content.DialogInterface.OnCancelListener
{
	final CoreMobileContext owner;
	final PickerState picker;

	PickerDismissListener(CoreMobileContext c, PickerState p) {
		owner = c;
		picker = p;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		picker.sendResult(true);
	}
}
