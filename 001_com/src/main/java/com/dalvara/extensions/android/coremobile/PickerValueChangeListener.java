/*
 * Copies each NumberPicker value change into PickerState.selectedIndex, which sendResult later
 * reports.
 */
package com.dalvara.extensions.android.coremobile;

import android.widget.NumberPicker;

final class PickerValueChangeListener implements NumberPicker.OnValueChangeListener 
{
	final CoreMobileContext owner;
	final PickerState picker;

	PickerValueChangeListener(CoreMobileContext c, PickerState p) {
		owner = c;
		picker = p;
	}

	@Override
	public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// The parameter shadows the field, so this. selects the PickerState.
		this.picker.selectedIndex = newVal;
	}
}
