/*
 * Starts network watching on the CoreMobileContext given at construction. The context AIR passes
 * to call and all arguments are ignored.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Implements FREFunction directly, so unlike FunctionBase subclasses an exception here is neither
 * caught nor logged.
 */
final class StartWatchingNetworkFunction implements FREFunction {
     /**
      * Set once in the constructor, so every call acts on this same context.
      */
     final CoreMobileContext owner;

     StartWatchingNetworkFunction(CoreMobileContext owner) {
          this.owner = owner;
     }

     @Override
     public final FREObject call(FREContext context, FREObject[] args) {
          CoreMobileContext.startWatchingNetwork(owner);
          return null;
     }
}
