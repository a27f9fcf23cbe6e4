/*
 * Handles calls made on a dynamic proxy. Calls to onActivityResult are unpacked from the argument
 * array and forwarded to the callback, and equals compares by identity with the proxy. Every other
 * method, and onActivityResult itself, returns null.
 */
package billing.iab;

import android.content.Intent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class ActivityResultProxy
    implements InvocationHandler
{
    final ActivityProxyOwner owner;
    final ActivityResultCallback listener;
    
    ActivityResultProxy(ActivityProxyOwner owner, ActivityResultCallback listener)
    {
        super();
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public final Object invoke(Object proxy, Method method, Object args[])
    {
        String name = method.getName();
        if (name.equals("onActivityResult"))
        {
            // Arguments arrive boxed, and the casts expect request code, result code, then intent.
            listener.onActivityResult((Integer)args[0], 
                    (Integer)args[1], (Intent)args[2]);
        } else
        if (name.equals("equals"))
        {
            // True only when the argument is the proxy itself.
            if (args[0] == null)
                return false;
            else
            if (args[0] == proxy)
                return true;
            else
                return false;
        }
        return null;
    }
}
