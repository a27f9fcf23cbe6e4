package com.qualetra.sdk.useragreement;

import android.app.Activity;

public class UserAgreementActivity extends Activity {

    @Override
    protected void onStart(){
        super.onStart();
        UserAgreement.setActivity(this);
        UserAgreementDialog userAgreementDialog = new UserAgreementDialog();
        userAgreementDialog.showUserAgreementDialog();
    }
}
