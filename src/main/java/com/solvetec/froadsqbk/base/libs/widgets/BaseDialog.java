/*
 * Two-button dialog built from a fixed layout and style. The title, message and both button texts
 * come from the constructor, and each setter wraps its listener in DismissClickListener.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;

/**
 * 标题、内容和左右两个按钮的对话框（sq_base_dialog_reqpermission）。点击按钮先关闭对话框，再执行设置的监听。
 */
public class BaseDialog extends Dialog {
	private final Button mLeftButton;
	private final Button mRightButton;

	public BaseDialog(Context context, String title, String message, String leftText, String rightText, boolean cancelable) {
		super(context, R.style.PermissionDialog);
		setContentView(R.layout.sq_base_dialog_reqpermission);
		setCancelable(cancelable);
		((TextView) findViewById(R.id.sq_dialog_title_text)).setText(title);
		((TextView) findViewById(R.id.sq_dialog_content_text)).setText(message);
		mLeftButton = (Button) findViewById(R.id.sq_base_dialog_left_btn);
		mRightButton = (Button) findViewById(R.id.sq_base_dialog_right_btn);
		mLeftButton.setText(leftText);
		mRightButton.setText(rightText);
		// Wrapping null listeners here means both buttons already close the dialog before any
		// listener is set.
		setLeftButtonClick(null);
		setRightButtonClick(null);
	}

	public void setLeftButtonClick(View.OnClickListener listener) {
		// Replaces the previous wrapper, so only the latest listener runs; passing null leaves
		// only the closing behavior.
		mLeftButton.setOnClickListener(new DismissClickListener(this, listener));
	}

	public void setRightButtonClick(View.OnClickListener listener) {
		mRightButton.setOnClickListener(new DismissClickListener(this, listener));
	}
}
