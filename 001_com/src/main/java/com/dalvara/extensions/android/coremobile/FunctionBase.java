/*
 * Base for the ANE functions: call() forwards the arguments to the subclass's invoke() and wraps
 * it, so any exception is logged and turned into a null result rather than passed to the runtime.
 * The owning context is stored twice, as owner and as context, and subclasses read it through
 * context.
 */
package com.dalvara.extensions.android.coremobile;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

abstract class FunctionBase implements FREFunction {
     final CoreMobileContext owner;    
     /**
      * The context with which we can communicate to AS.
      */
     protected CoreMobileContext context;
     
     public FunctionBase(CoreMobileContext owner) {
          this.owner = owner;
          this.context=owner;
     }

     protected abstract FREObject invoke(FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException ;

     @Override
     public FREObject call(FREContext freContext, FREObject[] args)  {
       FREObject result = null;

       try {
          result = invoke(args);
        } 
        catch(Exception e) {
        Log.d(CoreMobileContext.TAG, "Call failed");
        Log.e(CoreMobileContext.TAG,e.getMessage());
        e.printStackTrace();
        }
        return result;
     }

}
