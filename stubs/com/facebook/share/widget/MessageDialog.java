// Stand-in for the Facebook SDK's MessageDialog (com.facebook.share, not served): the share dialog's
// plain stand-in, sending the link in a message.
package com.facebook.share.widget;

import android.app.Activity;

public class MessageDialog extends ShareDialog {
    public MessageDialog(Activity activity) {
        super(activity, "Send in Messenger", "Send");
    }
}
