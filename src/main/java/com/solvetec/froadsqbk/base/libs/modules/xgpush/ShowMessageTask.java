/*
 * Runnable posted to the current screen's UI handler. It builds an alert with the shared title,
 * the pushed text and a confirm button whose null listener just closes the dialog.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import android.app.AlertDialog;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

/**
 * 在当前界面用对话框显示推送的消息。
 */
final class ShowMessageTask implements Runnable {
    final BaseActivity activity;
    final String message;

    ShowMessageTask(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(activity).setTitle(R.string.sq_alert_dialog_title).setMessage(message)
                .setPositiveButton(R.string.sq_alert_dialog_comfirm, null).show();
    }
}
