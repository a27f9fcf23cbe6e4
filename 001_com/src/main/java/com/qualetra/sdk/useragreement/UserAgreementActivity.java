/*
 * Shows the agreement dialog on creation, after first registering itself so that the dialog can
 * read it.
 */
package com.qualetra.sdk.useragreement;

import android.app.Activity;
import android.os.Bundle;

public class UserAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        UserAgreement.setActivity(this);
        new UserAgreementDialog().showUserAgreementDialog();
    }
}
