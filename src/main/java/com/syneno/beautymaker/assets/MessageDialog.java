/*
 * Shows an alert with a dark Holo theme, a title, a message, the launcher icon and a single
 * positive button. showAlert builds and shows a separate AlertDialog from the stored context; it
 * does not show this instance.
 */
package com.syneno.beautymaker.assets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syneno.beautymaker.R;

public final class MessageDialog extends AlertDialog {
    private Context context;
    private DialogInterface.OnClickListener positiveListener;

    public MessageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public final void showAlert(String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setIcon(R.mipmap.ic_launcher);
            // When positiveListener is null, pressing the button only closes the dialog.
            builder.setPositiveButton(R.string.photo_ok, positiveListener);
            // Not cancelable, so back presses and outside touches leave it open; only the button
            // closes it.
            builder.setCancelable(false);
            // Any exception while building or showing is swallowed, so nothing appears and the
            // caller is not told.
            builder.create().show();
        } catch (Exception e) {}
    }
}
