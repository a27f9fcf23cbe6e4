// Stand-in for the AIR runtime's activity wrapper (not served anywhere): AIR's activity hands it
// its activity results, and it passes them on to the listeners that extensions add.
package com.adobe.air;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class AndroidActivityWrapper {

    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    static AndroidActivityWrapper wrapper = new AndroidActivityWrapper();
    private final List<ActivityResultCallback> listeners = new ArrayList<>();

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return wrapper;
    }

    public void addActivityResultListener(ActivityResultCallback listener) {
        listeners.add(listener);
    }

    public void removeActivityResultListener(ActivityResultCallback listener) {
        listeners.remove(listener);
    }

    void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (ActivityResultCallback listener : new ArrayList<>(listeners)) {
            listener.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
