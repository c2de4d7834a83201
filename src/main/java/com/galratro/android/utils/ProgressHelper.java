/*
 * Keeps at most one indeterminate ProgressDialog with an empty title for the given context.
 * dismissProgress closes and forgets it, and updateMessage does nothing when no dialog is showing,
 * so both may be called at any time.
 */
package com.galratro.android.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressHelper {
    Context context;
    ProgressDialog progressDialog = null;

    public ProgressHelper(Context context) {
        this.context = context;
    }

    /**
     * Shows a progress dialog with the given text, dismissing any current one first.
     */
    public void showProgress(String text) {
        dismissProgress();
        progressDialog = ProgressDialog.show(context, "", text, true);
    }

    public void updateMessage(String text) {
        if(progressDialog!=null)
            progressDialog.setMessage(text);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
