/*
 * Closes the given dialog on every click, then hands the same view to the wrapped listener; a null
 * listener is skipped.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.view.View;

/**
 * 先关闭对话框，再执行按钮自己的监听（可为空）。
 */
final class DismissClickListener implements View.OnClickListener {
	final BaseDialog dialog;
	final View.OnClickListener listener;

	DismissClickListener(BaseDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
