/*
 * Builds the chain of agreement dialogs on the activity that UserAgreement holds. The agreement
 * dialog leads to UserAgreement.triggerAcceptCallback on accept, to an info dialog on deny, and to
 * a quit dialog on back. The quit and info dialogs either call UserAgreement.triggerQuitCallback
 * or rebuild the agreement dialog. Every dialog is non-cancelable and consumes all key events, so
 * the user can only leave through these buttons. A fresh dialog is built each time one is
 * reopened, and the old one is dismissed.
 */
package com.qualetra.sdk.useragreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.qualetra.sdk.flaresdk.R;

public class UserAgreementDialog {
    /**
     * This is read once, when the object is constructed, so UserAgreement.setActivity must already
     * have been called; UserAgreementActivity does this in onCreate.
     */
    private Activity activity = UserAgreement.getActivity();

    public void showUserAgreementDialog() {

        // An empty container that is passed to the builder now and filled with the inflated body
        // once the dialog exists.
        FrameLayout frameView = new FrameLayout(activity);

        AlertDialog.Builder alertDialogBuilder = getAlertDialogBuilder();

        Resources res = activity.getResources();
        // Making it non-cancelable stops outside touches from closing it, while the key listener
        // below handles the back key.
        alertDialogBuilder.setView(frameView)
                .setTitle(res.getString(R.string.AgrementDialogTitle))
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the key-down half of a back press opens the quit dialog. The up
                        // half is still consumed, so it opens nothing a second time.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                            showQuitApplicationDialog();
                            dialog.dismiss();
                        }
                        // consume the event
                        return true;
                    }
                })
                .setPositiveButton(res.getString(R.string.AgreementDialogAccept),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, close
                                // current activity
                                dialog.dismiss();
                                // Dismissing first and then recording acceptance lets the callback
                                // finish the agreement activity.
                                UserAgreement.triggerAcceptCallback();
                            }
                        })
                .setNegativeButton(res.getString(R.string.AgreementDialogDeny),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, show the info dialog
                                showInfoDialog();
                                dialog.dismiss();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // The body is inflated into the container after create(), using the dialog's own inflater.
        setCustomView(alertDialog, frameView);

        // show it
        alertDialog.show();
    }

    /**
     * From API level 23 (M) on, the device default light alert theme is used; older levels use the
     * Holo light theme.
     */
    private AlertDialog.Builder getAlertDialogBuilder() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                : new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
    }

    private void setCustomView(AlertDialog alertDialog, FrameLayout frameView) {
        // set custom body for dialog
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        inflater.inflate(R.layout.useragreementbody, frameView);
        setButtonOpenUrl(frameView, R.id.privacyPolicyButton, R.string.LinkPrivacyPolicy);
    }

    /**
     * The button and the url are resource ids. If the inflated layout has no such button, no link
     * is set up and nothing fails.
     */
    private void setButtonOpenUrl(FrameLayout frameLayout, int button, final int url) {
        Button agreementButton = frameLayout.findViewById(button);
        if (agreementButton != null) {
            agreementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(url);
                }
            });
        }
    }

    /**
     * Resolves the url string only when the user clicks, then hands it to whatever app handles a
     * view intent.
     */
    private void openUrl(int id) {
        String stringUrl = activity.getResources().getString(id);
        Uri uriUrl = Uri.parse(stringUrl);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        activity.startActivity(launchBrowser);
    }

    /**
     * Offers a final choice: quit, or return to a freshly built agreement dialog.
     */
    private void showQuitApplicationDialog() {

        AlertDialog.Builder alertDialogBuilder = getAlertDialogBuilder();

        Resources res = activity.getResources();
        alertDialogBuilder.setTitle(res.getString(R.string.QuitDialogTitle))
                .setMessage(res.getString(R.string.QuitDialogMessage))
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // On this screen the back key means quit rather than go back.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                            UserAgreement.triggerQuitCallback();
                            dialog.dismiss();
                        }
                        // consume the event
                        return true;
                    }
                })
                .setPositiveButton(res.getString(R.string.QuitDialogAccept),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                                UserAgreement.triggerQuitCallback();
                            }
                        })
                .setNegativeButton(res.getString(R.string.QuitDialogBack),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, go back
                                // to the agreement dialog
                                showUserAgreementDialog();
                                dialog.dismiss();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();


        alertDialog.show();
    }

    /**
     * Shown after the user denies; its button and the back key both return to a newly built
     * agreement dialog.
     */
    private void showInfoDialog() {

        AlertDialog.Builder alertDialogBuilder = getAlertDialogBuilder();


        Resources res = activity.getResources();
        alertDialogBuilder.setTitle(res.getString(R.string.InfoDialogTitle))
                .setMessage(res.getString(R.string.InfoDialogMessage))
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                            showUserAgreementDialog();
                            dialog.dismiss();
                        }
                        // consume the event
                        return true;
                    }
                })
                .setNeutralButton(res.getString(R.string.InfoDialogAccept),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, go back
                                // to the agreement dialog
                                showUserAgreementDialog();
                                dialog.dismiss();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
