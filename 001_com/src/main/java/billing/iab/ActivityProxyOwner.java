/*
 * Registers a callback for the host activity's results by reflection, since the wrapper class is
 * only looked up at run time. The constructor finds the wrapper singleton and builds a dynamic
 * proxy of its listener interface whose calls go to an ActivityResultProxy, then adds it. release
 * later removes that same proxy instance. Setup failures are only logged.
 */
package billing.iab;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hooks the host activity's results: AIR's activity wrapper takes listeners of its own interface,
 * so a proxy of that interface passes them on to the callback.
 */
public final class ActivityProxyOwner
{
    static final String WRAPPER = "com.adobe.air.AndroidActivityWrapper";
    Object wrapper;
    Method remove;
    Object proxy;
    
    public ActivityProxyOwner(ActivityResultCallback callback)
    {
        super();
        try
        {
            Class type = Class.forName(WRAPPER);
            Class listenerType = Class.forName(WRAPPER + "$ActivityResultCallback");
            // The getter is static, so it is invoked with a null target.
            wrapper = type.getMethod("GetAndroidActivityWrapper").invoke(null);
            // Resolved before the listener is added, so release has it; if setup throws earlier,
            // release meets null fields and only logs the exception.
            remove = type.getMethod("removeActivityResultListener", listenerType);
            proxy = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class[] { listenerType },
                    new ActivityResultProxy(this, callback));
            type.getMethod("addActivityResultListener", listenerType).invoke(wrapper, proxy);
        }
        catch (Exception ex)
        {
            Log.e("[IABExtension]", "no activity results: " + ex);
        }
    }
    
    public final void release()
    {
        try
        {
            remove.invoke(wrapper, proxy);
        }
        catch (Exception ex)
        {
            Log.e("[IABExtension]", "no activity results: " + ex);
        }
    }
}
