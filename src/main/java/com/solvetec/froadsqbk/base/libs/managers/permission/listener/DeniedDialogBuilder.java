/*
 * Fluent settings for the dialog shown after a denial. Subclasses bind B to themselves so each
 * setter returns the concrete builder, and build wraps the builder in the listener type L. The
 * settings stay in the builder and are read each time showDialog runs, so changes made after build
 * still affect later dialogs.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener;

import android.content.Context;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.widgets.BaseDialog;

/**
 * 权限被拒绝时弹出的对话框的设置：标题、内容、右边（去设置）和左边（取消）按钮。
 */
public abstract class DeniedDialogBuilder<B extends DeniedDialogBuilder<B, L>, L> {
    protected final Context context;
    /**
     * Title and button texts are string resource ids. Any id left at 0 makes getString throw when
     * the dialog is shown.
     */
    private int titleResId;
    private String message;
    private int buttonTextResId;
    private int cancelButtonTextResId;
    private View.OnClickListener rightListener;
    private View.OnClickListener leftListener;

    protected DeniedDialogBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public B withTitle(int resId) {
        titleResId = resId;
        // This cast is sound only when B is the subclass itself, as in Builder extends
        // DeniedDialogBuilder<Builder, ...>.
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B withMessage(String message) {
        this.message = message;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B withButtonText(int resId) {
        buttonTextResId = resId;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B withCancleButtonText(int resId) {
        cancelButtonTextResId = resId;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B setRightListener(View.OnClickListener listener) {
        rightListener = listener;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B setLeftListener(View.OnClickListener listener) {
        leftListener = listener;
        return (B) this;
    }

    public abstract L build();

    /**
     * 显示设置好的对话框。
     */
    public void showDialog() {
        // The cancel text is passed before the main button text, and the two are wired to
        // leftListener and rightListener respectively.
        BaseDialog dialog = new BaseDialog(context, context.getString(titleResId), message,
                context.getString(cancelButtonTextResId), context.getString(buttonTextResId), false);
        dialog.setRightButtonClick(rightListener);
        dialog.setLeftButtonClick(leftListener);
        dialog.show();
    }
}
