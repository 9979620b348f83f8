/*
 * Manages one app-wide indeterminate, non-cancelable progress dialog with a custom message layout.
 * The dialog is held in a static field so start and stop can be called from any screen, and start
 * dismisses any previous dialog before it creates the next one.
 */
package info.synergy.naidisharaebareli.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import info.synergy.naidisharaebareli.R;

public class Progress {

    static ProgressDialog dialog;

    public static void start(Context context, String message) {

        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);

        // A BadTokenException from showing the dialog on an invalid window is swallowed, and the
        // setup below still runs on the unshown dialog.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // The custom layout is set after show, and the message view is then looked up inside that
        // layout.
        dialog.setContentView(R.layout.progressdialog);

        TextView mView = (TextView) dialog.findViewById(R.id.messageTextView);
        mView.setText(message);


    }

    public static void stop() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
