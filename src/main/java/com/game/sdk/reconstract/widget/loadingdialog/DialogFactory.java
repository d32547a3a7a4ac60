/*
 * Shows and hides a single ProgressDialog for the given activity. The dialog is created on first
 * use and reused after that.
 */
package com.game.sdk.reconstract.widget.loadingdialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载框。
 */
public class DialogFactory {

    private Activity mActivity;
    private ProgressDialog loadingDialog;

    public DialogFactory(Activity activity) {
        mActivity = activity;
    }

    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mActivity);
        }
        // The message is updated even while the dialog is showing, so a second call only changes
        // the text.
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
