/*
 * Function that unpacks seven ActionScript arguments and opens a picker through
 * CoreMobileContext.showPicker. The arguments are an array of item strings, a selected index, the
 * OK and cancel labels, two position numbers and a request id.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class ShowPickerFunction extends FunctionBase
{

     ShowPickerFunction(CoreMobileContext context) {
          super(context);
     }

     @Override
     protected final FREObject invoke(FREObject[] args)
    		 throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException {

          FREArray array = (FREArray)args[0];
          // Each element is converted with getAsString, so a non-String element throws and the
          // picker is never shown.
          int len = (int)array.getLength();
          String[] items = new String[len];
          for(int i=0;i<len;i++) {
               items[i] = array.getObjectAt(i).getAsString();
          }               
          // selectedIndex is passed on without being checked against the item count.
          int selectedIndex = args[1].getAsInt();
          String okLabel = args[2].getAsString();
          String cancelLabel = args[3].getAsString();
          // position arguments are read but not used on Android
          args[4].getAsDouble();
          args[5].getAsDouble();
          String requestID = args[6].getAsString();

          CoreMobileContext.showPicker(context,items, selectedIndex, okLabel, cancelLabel, requestID);
          return null;
     }
}
