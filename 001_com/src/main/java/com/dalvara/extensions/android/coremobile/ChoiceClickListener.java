/*
 * Dialog click listener that records the tapped item's index in a shared PickerState, where other
 * code can read the selection.
 */
package com.dalvara.extensions.android.coremobile;

import android.content.DialogInterface;

/** class that sets the currently selected item index */
final class ChoiceClickListener implements DialogInterface.OnClickListener {
	
    final CoreMobileContext owner;
    final PickerState selection;
	

	
	ChoiceClickListener(CoreMobileContext owner, PickerState selection) {
		this.owner=owner;
		this.selection=selection;
	}
	   @Override
	   public final void onClick(DialogInterface dialog,int item) {
	        // Each click overwrites any earlier index; this listener does not close the dialog.
	        selection.selectedIndex=item;
	    }
}
