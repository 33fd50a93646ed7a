/*
 * Hosts one web-view fragment and links Android events to the page's JavaScript. onCreate
 * registers a connectivity receiver. Its handler writes the network type into the fragment's user
 * agent and, when the page handles back presses itself, pushes the state through JsBridgeManager.
 * Results from scanning, login, file choosing, gallery and camera are turned into strings for
 * JsBridgeManager or passed to handlers registered with SocialBankOperationManager. onResume reads
 * a callbackUrl extra once and asks the user before loading it.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.configurations.ConfigUrl;
import com.solvetec.froadsqbk.base.libs.http.NetworkConnectionChangeReceiver;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankHandler;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankLoginHandler;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsMessage;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginManager;
import com.solvetec.froadsqbk.base.libs.utils.NetworkState;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.fragments.SQWebViewFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueAddedStandardMainActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = ValueAddedStandardMainActivity.class
			.getSimpleName();
	public static final String INTENT_WEBVIEW_LOAD_DEFAULT_URL = "com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL";
	/** 网络获取状态 */
	private NetworkConnectionChangeReceiver networkReceiver = null;
	/**
	 * Created in onCreate before the receiver that it is passed to, so the receiver has a target
	 * for its MSG_CHANGE_NETWORK messages from the start.
	 */
	private NetworkChangedHandler networkChangeHandler;

	/**
	 * Expects msg.obj to be a JSON string with a "type" field; messages with any other what are
	 * ignored after the base call.
	 */
	private class NetworkChangedHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == NetworkConnectionChangeReceiver.MSG_CHANGE_NETWORK) {
				String strFromReceiver = (String) msg.obj;
				// A parse failure or missing "type" only skips the user-agent update; the raw
				// string is still pushed to the page below.
				try {
					JSONObject networkJson = new JSONObject(strFromReceiver);
					String networkType = networkJson.getString("type");
					if (webViewFragment != null) {
						webViewFragment.updateUserAgentNetString(networkType);
					}
				} catch (JSONException e) {
					SQLog.d(TAG, e.getMessage());
				}

				// The state reaches the page only while isBackProcessByJs is true, the same flag
				// that onKeyDown uses to route the back key.
				if (webViewFragment != null) {
					if (webViewFragment.isBackProcessByJs()) {
						pushNetworkInfo(strFromReceiver);
					}
				}
			}
		}
	}

	/**
	 * 通知页面网络状态变化
	 * 
	 * @param networkState
	 */
	public void pushNetworkInfo(String networkState) {
		// A handler registered under "netstate" gets the first try; only when dispatchToHandler
		// returns false is the state queued as a message for FFT_GetNetworkInfo_Service_CallBack.
		if (!JsBridgeManager.getInstance().dispatchToHandler(networkState,
				"netstate")) {
			JsMessage jsMessage = new JsMessage(0, networkState,
					"FFT_GetNetworkInfo_Service_CallBack", "");
			JsBridgeManager.getInstance().enqueueMessage(jsMessage, true);
		}
	}

	/** 跳转地址 */
	String strUrlCallBack = "";

	/**
	 * Key under which handleMsg expects the Intent in a message's data Bundle.
	 */
	public static final String REQUEST_FOR_ACTIVITY_SWITCH = "request_for_activity_switch";

	/**
	 * Set by initFragments on first creation or found again by processSavedInstanceState on
	 * restore; most methods below dereference it directly, so it must be set before keys, results
	 * or new intents arrive.
	 */
	protected SQWebViewFragment webViewFragment;

	public ValueAddedStandardMainActivity() {
	}

	/**
	 * mUIhandler belongs to BaseActivity; this UIHandler runs the base handling first and then
	 * sends every message to handleMsg. onCreate calls this after the layout is set.
	 */
	private void initHandler() {
		mUIhandler = new UIHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleMsg(msg);
			}
		};
	}

	/**
	 * Reads the whole file into memory and returns its bytes as Base64 with NO_WRAP, so the text
	 * has no line breaks and can sit inside a JSON string; a 3-byte file gives 4 characters. On
	 * IOException it returns null.
	 */
	private String readFile(String pathString) {
		String data = null;
		try {
			File f = new File(pathString);
			InputStream instream = new FileInputStream(f);
			byte[] b = new byte[1024];
			int n;
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// read returns -1 at end of file, and the last chunk may be shorter than 1024 bytes,
			// hence write(b, 0, n).
			while ((n = instream.read(b)) != -1) {
				buffer.write(b, 0, n);
			}

			// Base64编码
			data = Base64.encodeToString(buffer.toByteArray(),
					Base64.NO_WRAP);
			buffer.close();
			instream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back key: offline gives the default behaviour; online with JS back handling calls the
		// page's callback and consumes the event; otherwise default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!NetworkState.isNetworkAvailable(this)) {
				// Clearing the flag means later back presses take the default path even after the
				// network returns, until the fragment sets the flag again.
				webViewFragment.setBackProcessByJs(false);
				return super.onKeyDown(keyCode, event);
			} else if (webViewFragment.isBackProcessByJs()) {
				goBack();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * "goBack"执行JS方法
	 */
	public void goBack() {
		// Loading a javascript: URL runs window.FFT_Back_Service_CallBack in the page, which
		// decides what back means.
		webViewFragment.loadUrl("javascript:window.FFT_Back_Service_CallBack()");
	}

	@Override
	protected void handleMsg(Message msg) {

		if (msg != null) {
			// RESULT_OK and PAY_CODE_RESULT_CODE messages are replayed as scan results. For
			// example, what = 18 calls onActivityResult(100, 18, intent), and that branch hands
			// the trimmed "result" extra to handleResult.
			switch (msg.what) {
			case RESULT_OK:
			case PAY_CODE_RESULT_CODE:
				Bundle bundle = msg.getData();
				Intent intent = bundle.getParcelable(REQUEST_FOR_ACTIVITY_SWITCH);
				onActivityResult(SCANNIN_GREQUEST_CODE, msg.what, intent);
				break;
			default:
				super.handleMsg(msg);
			}
		}
	}

	/**
	 * 100, 200, 3 and 300 are compared with requestCode; 16, 18, 19 and 20 are compared with
	 * resultCode inside the scan branch. The camera branch uses the literal request code 1.
	 */
	public final static int SCANNIN_GREQUEST_CODE = 100;
	public final static int LOGIN_INFO = 200;
	public final static int SCANNIN_RESULT_CODE = 16;
	public final static int IMAGE_CODE = 3;
	public final static int PAY_CODE_RESULT_CODE = 18;// 支付条码结果码
	public final static int PAY_CODE_SCAN_RESULT_CODE = 19;// 支付扫描码结果码
	public final static int SCANING_RESULT_URL_BUTTON = 20;// 支付结果跳转到第三方
	public final static int FILECHOOSER_RESULTCODE = 300;// 附件结果
	/**
	 * Mutable and static, so a change through setQRResultKey applies to later scan results in
	 * every instance; it is read only for SCANNIN_RESULT_CODE.
	 */
	public static String SCANNIN_GREQUEST_KEY = "Barcode";

	/**
	 * Used only on first creation; after a restore the fragment manager already holds the
	 * fragment.
	 */
	protected void initFragments() {
		webViewFragment = SQWebViewFragment.getWebviewFragment();
		showFragments();
	}

	@Override
	protected void initView() {
	}

	public static void setQRResultKey(String key) {
		SCANNIN_GREQUEST_KEY = key;
	}

	/**
	 * 扫码结果交给页面的 JSON：{"crcodeResult":"..."}，结果文字经转义。
	 */
	public static String getScanResultJson(Object result) {
		// String.valueOf turns null into "null", and quote escapes quotes and backslashes: a"b
		// gives {"crcodeResult":"a\"b"}, and null gives {"crcodeResult":"null"}.
		return "{\"crcodeResult\":" + JSONObject.quote(String.valueOf(result)) + "}";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case FILECHOOSER_RESULTCODE:
			webViewFragment.processActivityResult(FILECHOOSER_RESULTCODE,
					resultCode, data);
			break;
		case LOGIN_INFO:
			// With a registered login-result handler, its onLoginResult decides whether the page
			// is notified; without one, the page is notified only when data is null.
			ISocialBankHandler tmpHandler = SocialBankOperationManager
					.getInstance().getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
			if (tmpHandler != null) {
				ISocialBankLoginHandler loginHandler = (ISocialBankLoginHandler) tmpHandler;
				if (loginHandler.onLoginResult()) {
					SQLog.i(TAG, "login info data = " + data);
					funLoginNotice();
				}
			} else {
				if (data == null) {
					SQLog.i(TAG, "login info data = " + data);
					funLoginNotice();
				}
			}
			break;
		case SCANNIN_GREQUEST_CODE:
			ISocialBankHandler scanHandler = SocialBankOperationManager
					.getInstance().getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_SCAN_BARCODE);
			// SCANNIN_RESULT_CODE reads the configurable key and uses handleResult, while
			// RESULT_OK reads the "result" extra and uses notifyListener instead.
			if (resultCode == SCANNIN_RESULT_CODE) {
				String qrStr = data.getStringExtra(SCANNIN_GREQUEST_KEY);
				// Trims only non-empty text; a null code stays null and becomes "null" in the
				// JSON.
				if (!StringUtil.isEmpty(qrStr)) {
					qrStr = qrStr.trim();
				}
				if (scanHandler != null) {
					scanHandler.doOperation(this, ISocialBankHandler.SOCIAL_BANK_OPERATION_SCAN_BARCODE, qrStr);
				} else {
					String qrReslt = getScanResultJson(qrStr);
					JsBridgeManager.getInstance().handleResult(qrReslt);
					SQLog.e(TAG, "qrStrReslt:" + qrReslt);
				}
			} else {
				if (resultCode == RESULT_OK) {
					String qrStr = data.getExtras().getString("result");
					if (!StringUtil.isEmpty(qrStr)) {
						qrStr = qrStr.trim();
					}
					if (scanHandler != null) {
						scanHandler.doOperation(this, ISocialBankHandler.SOCIAL_BANK_OPERATION_SCAN_BARCODE, qrStr);
					} else {
						String strReslt = getScanResultJson(qrStr);
						SQLog.d(TAG, "strReslt: " + strReslt);

						JsBridgeManager.getInstance().notifyListener(strReslt);
					}
				} else if (resultCode == PAY_CODE_SCAN_RESULT_CODE) {
					String qrStr = data.getExtras().getString("result");
					if (!StringUtil.isEmpty(qrStr)) {
						qrStr = qrStr.trim();
					}
					if (scanHandler != null) {
						scanHandler.doOperation(this, ISocialBankHandler.SOCIAL_BANK_OPERATION_SCAN_BARCODE, qrStr);
					} else {
						String strReslt = getScanResultJson(qrStr);
						JsBridgeManager.getInstance().handleResult(
								strReslt);
					}
				} else if (resultCode == PAY_CODE_RESULT_CODE) {
					String resultbarcode = data.getStringExtra("result");
					if (!StringUtil.isEmpty(resultbarcode)) {
						resultbarcode = resultbarcode.trim();
					}
					// The barcode goes to the page as plain text, not wrapped in crcodeResult
					// JSON, and no scan handler is consulted here.
					JsBridgeManager.getInstance().handleResult(
							resultbarcode);
				} else if (resultCode == SCANING_RESULT_URL_BUTTON) {
					// Redirects only when an intent came back with a non-empty "url" extra.
					if (data != null) {
						String url = data.getStringExtra("url");
						if (!StringUtil.isEmpty(url)) {
							redirectUrl(url);
						}
					}
				}
			}

			break;
		case IMAGE_CODE:
			// Finds the picked image's file path through the MediaStore DATA column,
			// Base64-encodes the file and sends {"name":...,"img":...}; any exception sends an
			// empty string instead.
			if (resultCode == RESULT_OK) {
				String formatJson;

				try {
					SQLog.i(TAG, "字符串 datas==");
					Uri originalUri = data.getData(); // 获得图片的uri
					String[] proj = { MediaStore.Images.Media.DATA };
					SQLog.i(TAG, "获取相册图片路径==" + proj);
					Cursor cursor = managedQuery(originalUri, proj, null,
							null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String filePath = cursor.getString(column_index);
					SQLog.i(TAG, "获取相册图片路径==" + filePath);

					String datas = readFile(filePath);
					SQLog.i(TAG, "字符串 datas==" + datas);

					// The name is the text after the last "/": "/sdcard/DCIM/a.jpg" gives "a.jpg",
					// and a path with no slash gives index -1 + 1 = 0, so the whole path. A null
					// path gives "test.png".
					String fileName = (!"".equals(filePath) && filePath != null)
							? filePath.substring(filePath.lastIndexOf("/") + 1)
							: "test.png";
					// Only the name needs quote(); Base64 output uses only letters, digits, '+',
					// '/' and '=', none of which need escaping in JSON.
					formatJson = "{\"name\":" + JSONObject.quote(fileName) + ","
							+ "\"img\":\"" + datas + "\"}";

				} catch (Exception e) {
					SQLog.e(TAG, "获取图片异常 ==" + e.toString());
					formatJson = "";
				}
				JsBridgeManager.getInstance().handleResult(formatJson);
				break;
			}
			// 选图未成功时直接返回，不调用父类处理
			return;
		}

		// 拍照
		if (requestCode == 1) {
			SQLog.i(TAG, "拍照");

			// Camera results expect the photo at "dir/savings.png" under external storage. Cancel
			// sends {"cancel":"true"}; success with the file present sends the image as temp.png;
			// any other case sends the empty string.
			final String strJSON_Cancel = "{\"cancel\":\"true\"}";

			String resultJson = "";
			String dir = Environment.getExternalStorageDirectory()
					+ File.separator + "dir";
			File fileImage = new File(dir + File.separator + "savings.png");

			if (resultCode == RESULT_CANCELED) {
				resultJson = strJSON_Cancel;
			}
			if ((resultCode == RESULT_OK) && fileImage.exists()) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2; // width，hight设为原来的二分一
				BitmapFactory.decodeFile(fileImage.getPath(), options);

				// The Base64 sent to the page comes from the file's bytes on disk, independent of
				// the inSampleSize setting above.
				String imageData = readFile(fileImage.getPath());
				System.out.println("img read===" + imageData);
				if (StringUtil.isEmpty(imageData)) {
					Toast.makeText(this, "data为空", Toast.LENGTH_LONG).show();
					resultJson = strJSON_Cancel;
				} else {
					Toast.makeText(this, "data  不为空", Toast.LENGTH_LONG).show();
					resultJson = "{\"name\":\"temp.png\",\"img\":\"" + imageData
							+ "\"}";
				}
			}

			// Runs for every result of request 1, so an empty string reaches the page when the
			// file is missing.
			JsBridgeManager.getInstance().handleResult(resultJson);
		}
		// Reached for every request code except an unsuccessful IMAGE_CODE, which returns above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is in place while BaseActivity's onCreate
		// runs.
		isLastActivity = true;
		super.onCreate(savedInstanceState);
		SQLog.i(TAG, "onCreate");

		// Handler() binds to the current thread's Looper; created in onCreate, so its messages run
		// on the main thread, where the fragment can be touched.
		networkChangeHandler = new NetworkChangedHandler();

		networkReceiver = new NetworkConnectionChangeReceiver(
				networkChangeHandler);
		// Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		registerReceiver(networkReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));

		// The layout must exist before processSavedInstanceState, because showWebViewFragment adds
		// the fragment into a container from it.
		setContentViewFromBasic(R.layout.solvetec_base_main_activity);
		initHandler();
		processSavedInstanceState(savedInstanceState);
	}

	/**
	 * Subclass hook run just before the fragment transaction.
	 */
	protected void beforeShowWebViewFragment() {
	}

	/**
	 * Subclass hook run just after the transaction is committed; commit schedules it, so the
	 * fragment may not be attached yet.
	 */
	protected void afterShowWebViewFragment() {
	}

	protected void showWebViewFragment() {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		// add is used only on first creation; on restore the fragment manager recreates the
		// fragment itself.
		transaction.add(R.id.social_bank_base_fragment_container, webViewFragment);
		transaction.commit();
	}

	protected void showFragments() {
		beforeShowWebViewFragment();
		showWebViewFragment();
		afterShowWebViewFragment();
	}

	protected void processSavedInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState == null) { // No memory restore, first created
			initFragments();
		} else { // process memory restore
			final FragmentManager fragmentManager = getSupportFragmentManager();
			final List<Fragment> fragments = fragmentManager.getFragments();
			boolean fgResumed = false;
			// On restore, the first SQWebViewFragment among the manager's fragments becomes
			// webViewFragment; if none is found and the field is still null, the activity
			// finishes.
			if (fragments != null && !fragments.isEmpty()) {
				for (Fragment fragment : fragments) {
					SQLog.d(TAG, "SQWebViewFragment resume.");
					if (fragment != null
							&& fragment instanceof SQWebViewFragment) {
						webViewFragment = (SQWebViewFragment) fragment;
						fgResumed = true;
						break;
					}
				}
			}
			if (!fgResumed && webViewFragment == null) {
				SQLog.d(TAG, "SQWebViewFragment cannot resume.");
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(networkReceiver);
		// Counterpart to resumeAllHandlers in onResume.
		SocialBankOperationManager.getInstance().resetAllHandlers();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes the new extras visible to getIntent in onResume.
		setIntent(intent);

		String callbackUrl = intent.getStringExtra("callbackUrl");
		SQLog.i(TAG, "onNewIntent 通知url" + callbackUrl);
		if (callbackUrl != null) {
			webViewFragment.loadUrl(callbackUrl);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SQLog.i(TAG, "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SQLog.i(TAG, "valueAddedMainActivity  onRestart");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		SQLog.d(TAG, "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		SQLog.i(TAG, "onResume");

		final Intent intent = getIntent();
		strUrlCallBack = intent.getStringExtra("callbackUrl");
		// 只询问一次：之后的 onResume 不再弹出跳转确认
		intent.removeExtra("callbackUrl");

		// A null or empty extra shows no dialog; the field is cleared at once, before the user
		// answers.
		if (strUrlCallBack != null && !"".equals(strUrlCallBack)) {
			turnUrl(strUrlCallBack);
			strUrlCallBack = "";
		}

		// Counterpart to resetAllHandlers in onDestroy.
		SocialBankOperationManager.getInstance().resumeAllHandlers();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SQLog.i(TAG, "onStart");

		// Runs on every start, including a return from another activity, and notifies the page
		// only when all four ConfigUrl values are non-null.
		if (ConfigUrl.getBankId() != null
				&& ConfigUrl.getLogin_time() != null
				&& ConfigUrl.getUserID() != null
				&& ConfigUrl.getPhone_num() != null) {
			funLoginNotice();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		SQLog.i(TAG, "valueAddedMainActivity  onStop");
	}

	/**
	 * 将登录信息通知给H5页面
	 */
	public void funLoginNotice() {
		// The page receives {"mac":"..."} holding LoginManager's encrypted joint login data.
		String resultString = "{\"mac\":\"" + LoginManager.getEncryptedJointLoginData() + "\"}";
		JsBridgeManager.getInstance().handleResult(resultString);
	}

	/**
	 * 跳转到指定URL
	 * 
	 * @param strUrl
	 */
	private void turnUrl(final String strUrl) {
		// The dialog is asynchronous. Confirm loads strUrl and cancel loads the fragment's default
		// URL; both set strUrlCallBack to null.
		AlertDialog.Builder builder = new AlertDialog.Builder(ValueAddedStandardMainActivity.this);
		builder.setMessage("确定要跳转吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						webViewFragment.loadUrl(strUrl);
						strUrlCallBack = null;
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						strUrlCallBack = null;
						webViewFragment.loadDefaultUrl();
					}
				});
		builder.create().show();
	}

	/**
	 * The View argument is ignored; any call finishes the activity.
	 */
	public void onLoadingCancel(View view) {
		finish();
	}

	@Override
	public void redirectUrl(String url) {
		// Also used by the SCANING_RESULT_URL_BUTTON scan branch.
		webViewFragment.redirectUrl(url);
	}

	public void showLoadErrorView(String url) {
		// The URL is stored first, so the fragment holds it when its error view is shown.
		webViewFragment.setLoadUrl(url);
		webViewFragment.showLoadErrorView();
	}
}
