/*
 * Scans a QR or bar code from the camera preview and returns its text as the activity result, and
 * can swap the preview for a manual-entry screen. The preview surface's callbacks open and release
 * the camera, and each preview frame goes to a ZXing reader. The first decoded text, or a typed
 * code that is not empty, goes through returnResult, which releases the camera, sets
 * SCANNIN_RESULT_CODE and finishes. mCamera is the shared state. releaseCamera checks it for null
 * and then sets it to null, so each exit path can call it again without harm.
 */
package com.solvetec.app.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.solvetec.qrscansdk.R;

/**
 * 扫码界面：从相机预览中识别二维码或条形码；need_maunual_input 为 true 时可以手动输入。识别或输入的文字以
 * SCANNIN_RESULT_CODE 返回，键为 ValueAddedStandardMainActivity.SCANNIN_GREQUEST_KEY。
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * One reader is used for every frame. It is reset after each attempt, so state kept by
	 * decodeWithState never carries over into the next frame.
	 */
	private final MultiFormatReader mReader = new MultiFormatReader();
	private Camera mCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		View manualInput = findViewById(R.id.input_manual);
		// A missing extra means the button is hidden. The key's spelling must match exactly what
		// callers put into the intent.
		manualInput.setVisibility(getIntent().getBooleanExtra("need_maunual_input", false) ? View.VISIBLE : View.GONE);
		manualInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showManualInput();
			}
		});
	}

	private void showManualInput() {
		// The preview is stopped and the camera freed before setContentView removes the surface it
		// draws on.
		releaseCamera();
		setContentView(R.layout.activity_manual_input);
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = ((EditText) findViewById(R.id.pay_number)).getText().toString().trim();
				// Input that is empty or only whitespace is ignored, and the manual screen stays
				// open.
				if (code.length() > 0) {
					returnResult(code);
				}
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() opens the first back-facing camera. Any exception, including one
			// thrown because no camera was returned, frees whatever was opened and shows a toast
			// instead of crashing.
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			releaseCamera();
			Toast.makeText(this, R.string.sq_camera_open_fail_toast, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is decoded: no crop offset, the full preview width and height, and no
		// horizontal flip. The source reads only the luminance bytes of the preview data.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			// On success returnResult clears the preview callback, so frames already queued after
			// this one are not decoded again.
			returnResult(mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText());
		} catch (ReaderException e) {
			// 这一帧没有识别出码，等下一帧
		} finally {
			mReader.reset();
		}
	}

	private void returnResult(String text) {
		// The camera is freed before the result is set and the activity finishes.
		releaseCamera();
		Intent data = new Intent();
		data.putExtra(ValueAddedStandardMainActivity.SCANNIN_GREQUEST_KEY, text);
		setResult(ValueAddedStandardMainActivity.SCANNIN_RESULT_CODE, data);
		finish();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is only released here when the activity is finishing. A plain pause leaves it
		// open, and surfaceDestroyed releases it when the surface goes away.
		if (isFinishing()) {
			releaseCamera();
		}
	}
}
