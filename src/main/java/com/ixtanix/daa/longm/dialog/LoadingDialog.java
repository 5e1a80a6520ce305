/*
 * Builds a modal dialog, themed with the NewDialog style, whose only content is a spinning
 * progress bar, and shows it in one call.
 */
package com.ixtanix.daa.longm.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import com.ixtanix.daa.longm.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.NewDialog);
    }

    /**
     * Title, cancel flag and cancel listener are set before show, so on a cancelable dialog a back
     * press reaches cancelListener. The dialog is returned already showing, and the caller must
     * dismiss it.
     */
    public static LoadingDialog createAndShow(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dlg = new LoadingDialog(context);

        dlg.setTitle(title);
        dlg.setCancelable(cancelable);
        dlg.setOnCancelListener(cancelListener);

        ProgressBar bar = new ProgressBar(context);
        // WRAP_CONTENT on both axes keeps the bar at its natural size instead of stretching it
        // across the dialog.
        dlg.addContentView(bar, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));

        dlg.show();

        return dlg;
    }
}
