// Stand-in for the AIR runtime's activity (not served anywhere): each one gets a new activity
// wrapper, and its activity results go to that wrapper's listeners, as in AIR.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppEntry extends Activity {

    private AndroidActivityWrapper wrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wrapper = AndroidActivityWrapper.wrapper = new AndroidActivityWrapper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        wrapper.onActivityResult(requestCode, resultCode, data);
    }
}
