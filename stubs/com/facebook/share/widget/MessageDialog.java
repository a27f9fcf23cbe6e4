// Stand-in for the Facebook SDK's MessageDialog (com.facebook.share): the share dialog's
// plain stand-in, sending the link in a message.
// The SDK is served, but it talks only to Facebook's service, which can't be reached from here, and
// no test may send anything off this machine.
package com.facebook.share.widget;

import android.app.Activity;

public class MessageDialog extends ShareDialog {
    public MessageDialog(Activity activity) {
        super(activity, "Send in Messenger", "Send");
    }
}
