package air;

import android.app.Activity;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Does the AIR runtime's part in a test: loads an extension, calls its functions, hears its events. */
public final class AirHost {

    public final Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
    public final List<String> events = new ArrayList<>();
    public final FREContext context;
    private final Map<String, FREFunction> functions;

    public AirHost(FREExtension extension, String type) {
        FREContext.hostActivity = activity;
        FREContext.statusListener = (ctx, code, level) -> events.add(code + " " + level);
        extension.initialize();
        context = extension.createContext(type);
        functions = context.getFunctions();
    }

    /** Calls a function by name; arguments are String, Integer, Double, Boolean, List or null. */
    public FREObject call(String name, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = object(args[i]);
        }
        return functions.get(name).call(context, objects);
    }

    private static FREObject object(Object value) throws Exception {
        if (value instanceof List) {
            List<FREObject> items = new ArrayList<>();
            for (Object item : (List<?>) value) {
                items.add(object(item));
            }
            return new FREArray(items);
        } else if (value instanceof String) {
            return FREObject.newObject((String) value);
        } else if (value instanceof Integer) {
            return FREObject.newObject((Integer) value);
        } else if (value instanceof Double) {
            return FREObject.newObject((Double) value);
        } else if (value instanceof Boolean) {
            return FREObject.newObject((Boolean) value);
        }
        return null;
    }
}
