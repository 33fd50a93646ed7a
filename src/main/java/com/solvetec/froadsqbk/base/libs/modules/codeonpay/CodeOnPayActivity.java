/*
 * Shows the pay code from the intent's parameter map as text, a CODE_128 barcode and a QR code,
 * and when the screen closes posts a message carrying a small JSON result to the current UI.
 * CodeOnPayManager supplies the map under EXTRA_PARAMS. onCreate reads payCode once into mPayCode,
 * which both encode and finish then use.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.util.Map;

/**
 * 付款码界面：把页面参数 payCode 显示为条形码、二维码和文字。关闭界面时把结果交给页面。
 */
public class CodeOnPayActivity extends Activity {
    /**
     * Intent extra key for the serialized Map<String, String> of page parameters.
     */
    static final String EXTRA_PARAMS = "com.solvetec.froadsqbk.base.libs.modules.codeonpay.PARAMS";
    static final String KEY_PAY_CODE = "payCode";
    private String mPayCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 与 BaseActivity 相同：设置不允许截屏时，禁止截屏和录屏。
        if (!SQApplication.getApp().getSocialBank().isCaptureScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.sq_code_on_pay_activity);
        @SuppressWarnings("unchecked")
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        // A missing map or a missing payCode key leaves every view at its layout default, and
        // finish then reports the text "null" as the pay code.
        mPayCode = params == null ? null : params.get(KEY_PAY_CODE);
        if (mPayCode != null) {
            ((TextView) findViewById(R.id.code_on_pay_bar_code_txt)).setText(mPayCode);
            ((ImageView) findViewById(R.id.code_on_pay_barcode_img)).setImageBitmap(encode(BarcodeFormat.CODE_128, 600, 160));
            ((ImageView) findViewById(R.id.code_on_pay_qrcode_img)).setImageBitmap(encode(BarcodeFormat.QR_CODE, 400, 400));
        }
    }

    /**
     * Renders mPayCode into an ARGB bitmap with one pixel per matrix cell, set cells black and
     * unset cells white, and returns null when ZXing rejects the content for the format.
     */
    private Bitmap encode(BarcodeFormat format, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(mPayCode, format, width, height);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // Row-major index: in a 600-wide matrix, cell x=5, y=2 lands at 2*600+5 =
                    // 1205.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            SQLog.e("CodeOnPayActivity", "encode " + format + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 关闭界面即付款码流程结束：结果 {"payCode":..,"state":"closed"} 以 PAY_CODE_RESULT_CODE 消息发给当前界面。
     */
    @Override
    public void finish() {
        // Runs on every close path, including the back key through Activity's default handling, so
        // the page always receives the closed state.
        Intent result = new Intent();
        result.putExtra("result", "{\"payCode\":\"" + mPayCode + "\",\"state\":\"closed\"}");
        Bundle data = new Bundle();
        data.putParcelable(ValueAddedStandardMainActivity.REQUEST_FOR_ACTIVITY_SWITCH, result);
        Message msg = Message.obtain();
        msg.what = ValueAddedStandardMainActivity.PAY_CODE_RESULT_CODE;
        msg.setData(data);
        // Delivered through UIHandlerManger rather than setResult, so the receiver is whichever UI
        // it reports as current at this moment.
        UIHandlerManger.getInstance().postToCurrentUI(msg);
        super.finish();
    }
}
