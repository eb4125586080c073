/*
 * Keeps at most one progress dialog behind a lazily created shared instance. showProgress
 * dismisses any open dialog before building a titleless one holding a spinner and the message.
 * hideProgress dismisses it and clears the reference, so calling it again does nothing.
 */
package com.mobile.androidapprecharge;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One progress dialog for the whole app, with a message beside the spinner.
 */
public class CustomProgress {

    private static CustomProgress instance;
    private Dialog dialog;

    public static CustomProgress getInstance() {
        if (instance == null) {
            instance = new CustomProgress();
        }
        return instance;
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        // Without this, a second showProgress would overwrite the field and leave the earlier
        // dialog on screen with nothing able to dismiss it.
        hideProgress();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(30, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void hideProgress() {
        if (dialog != null) {
            try {
                // dismiss can throw when the dialog's window is no longer attached, for instance
                // after its activity has gone; the exception is only logged and the reference is
                // still cleared below.
                dialog.dismiss();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
