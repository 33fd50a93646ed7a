/*
 * Builds a popup keyboard in code: a title, a line echoing the entry, and rows of keys. show
 * stores the length limits, rebuilds the keys and pops up at the bottom of the parent. Each key's
 * tag carries its value, and onClick dispatches on it, editing the PswdEntity or calling the OK or
 * cancel listener, then redraws the echo line.
 */
package com.solvetec.froadsqbk.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;

/**
 * 从界面底部弹出的数字密码键盘。确定键只在位数介于最小和最大长度之间时有效；plaintext 为 true 时显示明文，否则显示圆点。
 */
public class PswdKeyBoardWin extends PopupWindow implements View.OnClickListener {
    private static final String KEY_DELETE = "delete";
    private static final String KEY_CLOSE = "close";
    private static final String KEY_OK = "ok";
    private final Activity mActivity;
    private final PswdEntity mEntity = new PswdEntity();
    private final TextView mInputView;
    private final LinearLayout mKeysLayout;
    private int mMinLength;
    private int mMaxLength;
    private boolean mPlaintext;
    private PswdKeyboard.OnOKClickListener mOkListener;
    private PswdKeyboard.OnCancelLinstener mCancelListener;

    public PswdKeyBoardWin(String title, Activity activity) {
        super(activity);
        mActivity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(activity);
        // A null or empty title falls back to the default title string resource.
        titleView.setText(title == null || title.length() == 0 ? activity.getString(R.string.passwordkey_title) : title);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);
        mInputView = new TextView(activity);
        mInputView.setGravity(Gravity.CENTER);
        mInputView.setTextColor(Color.BLACK);
        content.addView(mInputView);
        mKeysLayout = new LinearLayout(activity);
        mKeysLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(mKeysLayout);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take input focus while it is shown.
        setFocusable(true);
    }

    public void setONokLister(PswdKeyboard.OnOKClickListener listener) {
        mOkListener = listener;
    }

    public void setCancelLister(PswdKeyboard.OnCancelLinstener listener) {
        mCancelListener = listener;
    }

    /**
     * type 为键盘类型，"1"（数字键盘）之外的类型也显示数字键盘。
     */
    public void show(View parent, int minLength, int maxLength, int type, boolean plaintext) {
        // The type argument is not read; every call shows digit keys.
        mMinLength = minLength;
        mMaxLength = maxLength;
        mPlaintext = plaintext;
        // Keys are removed and recreated on every show, so repeated shows do not stack rows.
        buildDigitKeys();
        updateInput();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void buildDigitKeys() {
        mKeysLayout.removeAllViews();
        // Five rows: three of digits, then close, 0 and delete, then a lone OK key that fills its
        // row.
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {KEY_CLOSE, "0", KEY_DELETE}, {KEY_OK}};
        for (String[] row : rows) {
            LinearLayout rowLayout = new LinearLayout(mActivity);
            for (String key : row) {
                View keyView;
                if (KEY_DELETE.equals(key)) {
                    ImageButton deleteButton = new ImageButton(mActivity);
                    deleteButton.setImageResource(R.drawable.sq_base_number_del);
                    keyView = deleteButton;
                } else {
                    Button button = new Button(mActivity);
                    button.setText(KEY_CLOSE.equals(key) ? mActivity.getString(R.string.password_input_close)
                            : KEY_OK.equals(key) ? mActivity.getString(R.string.sq_base_btn_ok) : key);
                    if (KEY_OK.equals(key)) {
                        button.setBackgroundResource(R.drawable.sq_base_pass_btn_confirm);
                    }
                    keyView = button;
                }
                // The tag is the key's value and is what onClick reads; the visible text for close
                // and OK differs from it.
                keyView.setTag(key);
                keyView.setOnClickListener(this);
                // Zero width with weight 1 splits each row equally among its keys.
                rowLayout.addView(keyView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            mKeysLayout.addView(rowLayout);
        }
    }

    private void updateInput() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < mEntity.getCurrentIndex(); i++) {
            // Plaintext echoes each typed character; otherwise one black circle is shown per
            // character, so three digits show three dots.
            shown.append(mPlaintext ? mEntity.getText().charAt(i) : '\u25CF');
        }
        mInputView.setText(shown);
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        if (KEY_DELETE.equals(key)) {
            mEntity.deleteLast();
        } else if (KEY_CLOSE.equals(key)) {
            // Close only notifies the cancel listener; the popup is not dismissed here.
            if (mCancelListener != null) {
                mCancelListener.onCancel();
            }
        } else if (KEY_OK.equals(key)) {
            int length = mEntity.getCurrentIndex();
            // OK fires only inside the inclusive range: with limits 6 and 6, five digits do
            // nothing and six pass the entry to the listener.
            if (length >= mMinLength && length <= mMaxLength && mOkListener != null) {
                mOkListener.onOKClick(mEntity);
            }
        } else if (mEntity.getCurrentIndex() < mMaxLength) {
            mEntity.append(key);
        }
        // The echo line is redrawn after every key, including close and OK.
        updateInput();
    }
}
