// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share): a plain dialog
// showing the link, which the user posts or cancels. A link that isn't http(s) fails at once. Each
// post gets the next id of the posts kept in the app's preferences "com.facebook.share".
// The SDK is served, but it talks only to Facebook's service, which can't be reached from here, and
// no test may send anything off this machine.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class ShareDialog {

    private final Activity activity;
    private final String title;
    private final String action;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this(activity, "Share on Facebook", "Post");
    }

    ShareDialog(Activity activity, String title, String action) {
        this.activity = activity;
        this.title = title;
        this.action = action;
    }

    /**
     * The Facebook SDK's registerCallback also takes a CallbackManager, through which results
     * arrive; here the dialog calls the callback straight.
     */
    public void registerCallback(FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * The Facebook SDK's show takes a ShareContent, not a bare Uri.
     */
    public void show(Uri contentUrl) {
        String scheme = contentUrl == null ? null : contentUrl.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            callback.onError(new FacebookException("Content Url must be an http:// or https:// url"));
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(contentUrl.toString())
                .setPositiveButton(action, (dialog, which) -> callback.onSuccess(new Sharer.Result(post())))
                .setNegativeButton("Cancel", (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }

    private String post() {
        SharedPreferences posts = activity.getSharedPreferences("com.facebook.share", Context.MODE_PRIVATE);
        int id = posts.getInt("posts", 0) + 1;
        posts.edit().putInt("posts", id).commit();
        return String.valueOf(id);
    }
}
