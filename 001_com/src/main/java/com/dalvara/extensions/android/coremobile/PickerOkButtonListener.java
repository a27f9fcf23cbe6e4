/*
 * OK-button handler: it sends PICKER_SELECTED with the picker's current selectedIndex, which
 * clears the active picker, and then dismisses the dialog.
 */
package com.dalvara.extensions.android.coremobile;

import android.content.DialogInterface;

final class PickerOkButtonListener implements android.content.DialogInterface.OnClickListener
{
	final CoreMobileContext owner;
	final PickerState picker;

	PickerOkButtonListener(CoreMobileContext c, PickerState p) {
		owner = c;
		picker = p;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		picker.sendResult(false);
		dialog.dismiss();
	}
}
