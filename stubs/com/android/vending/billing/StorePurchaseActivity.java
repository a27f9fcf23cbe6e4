// Stand-in for the store app's purchase screen, which can't be had here: it ends at once with the
// outcome the billing service stand-in gave the flow (unpaid unless a test marked it paid).
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StorePurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int response = getIntent().getIntExtra("RESPONSE_CODE", 1);
        setResult(response == 0 ? RESULT_OK : RESULT_CANCELED, new Intent().putExtras(getIntent()));
        finish();
    }
}
