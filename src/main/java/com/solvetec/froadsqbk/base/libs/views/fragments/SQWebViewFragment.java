/*
 * Hosts one WebView for the app's web pages inside a fragment, with a loading overlay, an error
 * overlay and a JavaScript bridge. After the view is inflated, onActivityCreated picks the start
 * URL, configures the WebView and loads that URL, then registers it with JsBridgeManager. onResume
 * and onPause tell the bridge whether the WebView is ready, and onDestroyView unregisters it and
 * destroys it. The WebView callbacks switch between the wait, web and error layouts. They keep
 * loadUrl and backProcessByJs current, and the host activity reads and sets both through the
 * public methods.
 */
package com.solvetec.froadsqbk.base.libs.views.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.http.NetworkConnectionChangeReceiver;
import com.solvetec.froadsqbk.base.libs.managers.StatisticsManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsDispatcher;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.CompositePermissionListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.DialogOnDeniedPermissionListener;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionHelper;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandler;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.solvetec.froadsqbk.base.libs.widgets.GifMovieView;
import com.solvetec.statistics.FSAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SQWebViewFragment extends BaseFragment{

	private final static String TAG = "SQWebViewFragment";
	/**
	 * Request code for every file-chooser intent started here; processActivityResult only reacts
	 * to this code.
	 */
	private final static int FILECHOOSER_RESULTCODE = 300;
	WebView webview = null;
	ProgressBar pb = null;
	/**
	 * URL of the page being loaded or last requested. It is set by onPageStarted, onReceivedError,
	 * redirectUrl and setLoadUrl, is reused by loadDefaultUrl, and is sent as the Referer for
	 * in-page http links.
	 */
	String loadUrl = "";
	/**
	 * Tells the host whether the back key should go to the page. It turns true once a title
	 * arrives, or when a page finishes with the error layout hidden, and showLoadErrorView turns
	 * it false.
	 */
	boolean backProcessByJs = false;
	LinearLayout valueadded_laod_error_layout;
	/**
	 * Pending single-file callback from the openFileChooser overloads; it is answered and cleared
	 * in processActivityResult on platforms below Lollipop.
	 */
	ValueCallback<Uri> mUploadCallback;
	/**
	 * Pending callback from onShowFileChooser; it is answered and cleared in processActivityResult
	 * on Lollipop and later.
	 */
	ValueCallback<Uri[]> mUploadCallbacks;

	// 页面加载等待
	private RelativeLayout valueadded_load_wait_layout;
	private GifMovieView load_wait_img;
	// 页面加载完成
	private RelativeLayout valueadded_load_web_layout;
	private Button load_error_btn;

	private Button title_left_btn;
	private Button title_right_btn;
	private TextView title_middle_text;

	private SocialBank mCurrentSocialBank;

	/**
	 * Taken from the hosting BaseActivity in onResume, so delayShowView must not run before the
	 * first onResume.
	 */
	private UIHandler mUIhandler;

	/**
	 * Builds the fragment with an empty arguments bundle; the start URL comes from the activity's
	 * intent instead.
	 */
	public static SQWebViewFragment getWebviewFragment() {
		SQWebViewFragment fragment = new SQWebViewFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView =inflater.inflate(R.layout.solvetec_base_webview_fragment, container, false);
		mCurrentSocialBank = SQApplication.getApp().getSocialBank();
		initView();
		SQLog.d(TAG, "onCreateView");
		return  rootView;
	}

	/**
	 * The progress bar and WebView ids are looked up by name through ResourceUtil, while the other
	 * views use R.id. The wait animation starts at once so the overlay covers the page until the
	 * first title or finish callback.
	 */
	protected void initView() {

		pb = (ProgressBar) findViewById(ResourceUtil.getIdByName(mContext, "id", "pb"));
		webview = (WebView) findViewById(ResourceUtil.getIdByName(mContext, "id", "webview"));

		valueadded_load_wait_layout = (RelativeLayout) findViewById(R.id.valueadded_load_wait_layout);
		load_wait_img = (GifMovieView) findViewById(R.id.load_wait_img);
		valueadded_load_web_layout = (RelativeLayout) findViewById(R.id.valueadded_load_web_layout);
		valueadded_laod_error_layout = (LinearLayout) findViewById(R.id.valueadded_laod_error_layout);
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		title_right_btn = (Button) findViewById(R.id.title_right_btn);
		title_middle_text = (TextView) findViewById(R.id.title_middle_text);
		load_error_btn = (Button) findViewById(R.id.load_error_btn);

	    startWaitAnim();

	    // 失败重新加载
		load_error_btn.setOnClickListener(new LoadErrorRetryClickListener(this));

	    // The touch workaround for edit boxes is only installed below Ice Cream Sandwich.
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	    	fixEditboxBug();
	    }
	}

	/**
	 * Shows the return button on the wait overlay after CommonConstants.TIME_DELAY_SHOW_RETURN.
	 * Each onResume posts this again.
	 */
	private void delayShowView() {
		mUIhandler.postDelayed(new DelayShowViewRunnable(this), CommonConstants.TIME_DELAY_SHOW_RETURN);
	}

	/**
	 * Holds the fragment weakly so the posted task does not keep it alive; if the fragment has
	 * been collected, run does nothing.
	 */
	private static class DelayShowViewRunnable implements Runnable {
		private final WeakReference<SQWebViewFragment> mFragmentweakReference;

		DelayShowViewRunnable(SQWebViewFragment mFragment) {
			mFragmentweakReference = new WeakReference<>(mFragment);
		}
		@Override
		public void run() {
			SQWebViewFragment mFragment = mFragmentweakReference.get();
			if(null != mFragment){
				mFragment.findViewById(R.id.load_wait_return).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds the user agent as the default string, a separator, the bank's user-agent string, a
	 * separator and the network tag. updateUserAgentNetString depends on this layout to find and
	 * swap the network tag.
	 */
	private void initWebviewSetting() {
		WebSettings webSettings = webview.getSettings();
		String ualog = webSettings.getUserAgentString()+ CommonConstants.USER_AGENT_SEPARATOR+SQApplication.getApp().getSocialBankUserAgentString();
		final String netTypeStr = CommonConstants.USER_AGENT_NET_STRING+ NetworkConnectionChangeReceiver.getNetworkTypeString(mContext);
		ualog = ualog+CommonConstants.USER_AGENT_SEPARATOR+netTypeStr;
		this.webview.getSettings().setUserAgentString(ualog);
		SQLog.d(TAG, "ualog:"+ualog);
		webSettings.setJavaScriptEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setDatabaseEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		// Pages are always fetched from the network: the HTTP cache is bypassed and the app cache
		// is disabled.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setAppCacheMaxSize(1024);
		webview.getSettings().setAppCacheEnabled(false);
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	    	webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		}else{
			// A fixed 100 percent text zoom keeps page text from following the system font size.
			webview.getSettings().setTextZoom(100);
		}
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			// Remote debugging of web contents is only enabled when the bank configuration turns
			// logging on.
			WebView.setWebContentsDebuggingEnabled(mCurrentSocialBank.isPrintLog());
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
		}

        // Geolocation data is stored in the app-private "database" directory.
        String dir = mContext.getDir("database", Context.MODE_PRIVATE).getPath();
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);
        //启用地理定位
        webSettings.setGeolocationEnabled(true);

 		webview.setWebChromeClient( new WebChromeClient() {
 			@Override
 			public void onGeolocationPermissionsShowPrompt(final String origin,
 					final GeolocationPermissions.Callback callback) {

 				// 由用户决定是否允许该页面定位，不保存选择
 				new AlertDialog.Builder(mContext)
 						.setTitle(R.string.sq_base_permission_rationale_location_title)
 						.setMessage(getString(R.string.sq_base_permission_rationale_location_message) + "\n" + origin)
 						.setPositiveButton(R.string.sq_base_btn_ok, new DialogInterface.OnClickListener() {
 							@Override
 							public void onClick(DialogInterface dialog, int which) {
 								callback.invoke(origin, true, false);
 							}
 						})
 						.setNegativeButton(R.string.sq_base_btn_cancel, new DialogInterface.OnClickListener() {
 							@Override
 							public void onClick(DialogInterface dialog, int which) {
 								callback.invoke(origin, false, false);
 							}
 						})
 						.setCancelable(false)
 						.show();
 				super.onGeolocationPermissionsShowPrompt(origin, callback);
 			}

 			@Override
 			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
 				// Prompt messages carry bridge calls. The message is parsed into a
 				// JsBridgeContext, and only if parsing gives a context and JsDispatcher reports it
 				// handled is the prompt confirmed and consumed. Anything else falls through to the
 				// default prompt handling.
 				JsBridgeManager jsBridgeManager = JsBridgeManager.getInstance();
 				jsBridgeManager.markWebViewLoaded(view);
 				JsBridgeContext context = JsBridgeContext.fromString(message);
 				boolean isHandled = false;
 				if (context != null){
 					SQLog.d("SocialBankJsBridge", message);
 					isHandled = JsDispatcher.handleRequest(context);
 				}
 				boolean consumed = false;
 				if (isHandled){
 					result.confirm();
 					consumed = true;
 				}else{
 					consumed = super.onJsPrompt(view, url, message, defaultValue, result);
 				}
 				return consumed;
 			};

 			@Override
 			public void onProgressChanged(WebView view, int newProgress) {
 				super.onProgressChanged(view, newProgress);
 				pb.setProgress(newProgress);
 				// The bar is hidden only at exactly 100; lower values just move it.
 				if(newProgress == 100){
 					if(pb.isShown()){
 						pb.setVisibility(View.GONE);
 					}
 				}
 			}

 			@Override
 			public void onReceivedTitle(WebView view, String title) {
				SQLog.i(TAG, "onReceivedTitle");
 				super.onReceivedTitle(view, title);
 				// The first title counts as the page being shown: the overlay is removed and the
 				// back key is handed to the page.
 				stopWaitAnim();
				backProcessByJs = true;
 				pb.setVisibility(View.VISIBLE);
 			}

 			@Override
 			public boolean onShowFileChooser(WebView webView,
 					ValueCallback<Uri[]> filePathCallback,
 					FileChooserParams fileChooserParams) {
 				// A request that is still pending is answered with null before the new callback is
 				// stored, so the earlier page request does not wait forever.
 				if (mUploadCallbacks != null) {
 					mUploadCallbacks.onReceiveValue(null);
 				}
 				mUploadCallbacks = filePathCallback;
 				showFileChooserDialog();
 				return true;
 			}

 			// These overloads carry no @Override because they are not part of the public
 			// WebChromeClient API. Each stores its callback in mUploadCallback and starts a
 			// chooser that returns with FILECHOOSER_RESULTCODE.
 			public void openFileChooser(
 					ValueCallback<Uri> uploadMsg) {
 				mUploadCallback = uploadMsg;
 				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
 				i.addCategory(Intent.CATEGORY_OPENABLE);
 				i.setType("image/*");
 				((Activity)mContext).startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
 			}

 			public void openFileChooser(ValueCallback uploadMsg, String acceptType){
 				mUploadCallback = uploadMsg;
 				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
 				i.addCategory(Intent.CATEGORY_OPENABLE);
 				i.setType("*/*");
 				((Activity)mContext).startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
 			}

 			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
 				mUploadCallback = uploadMsg;
 				Intent i = new  Intent(Intent.ACTION_GET_CONTENT);
 				i.addCategory(Intent.CATEGORY_OPENABLE);
 				i.setType("image/*");
 				((Activity)mContext).startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
 			}
 		});


 		webview.setWebViewClient(new WebViewClient()
 		{
 			@Override
 			public void onLoadResource(WebView view, String url) {
 				SQLog.d("onLoadResource", "onLoadResource:" + url);
 				super.onLoadResource(view, url);
 			}

 			@Override
 			public void onPageFinished(WebView view, String url) {
 				super.onPageFinished(view, url);

				SQLog.i(TAG, "onPageFinished");
 				pb.setVisibility(View.GONE);
 				// backProcessByJs stays false while the error layout is showing, so the back key
 				// does not go to the blank page loaded after an error.
 				backProcessByJs = valueadded_laod_error_layout.getVisibility() != View.VISIBLE;
 				stopWaitAnim();
				JsBridgeManager jsBridgeManager = JsBridgeManager.getInstance();
				// A finished page is activated in the bridge; onPageStarted reset its state
				// before.
				jsBridgeManager.activateWebView(view);
 			}

 			@Override
 			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				SQLog.d(TAG, "onPageStarted:" + url);
 				// Stores the URL the WebView is now loading; shouldOverrideUrlLoading then sends
 				// it as the Referer.
 				loadUrl = url;
 				pb.setVisibility(View.VISIBLE);
 				JsBridgeManager jsBridgeManager = JsBridgeManager.getInstance();
 				jsBridgeManager.resetWebViewState(view);

				// 统计  -- 001 - 页面开始加载
				StatisticsManager.getInstance().onWebPageStart();
 			}
 			@Override
 			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
 				SQLog.i(TAG, "onReceivedError>>>errorCode:"+errorCode+">>>description:"+description+">>>failingUrl:"+failingUrl);
 				// Keeping the failing URL in loadUrl lets loadDefaultUrl load that page again.
 				loadUrl = failingUrl;
 				showLoadErrorView();

 				// 加载空白页
 				view.loadUrl("about:blank");
				// Reports the error code, URL and description to FSAgent.
				FSAgent.onExceptionEvent(String.valueOf(errorCode), failingUrl, description);
 			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				SQLog.i(TAG, "onReceivedSslError");
				// After the default handling, the page is replaced by the error view and a blank
				// page, as in onReceivedError.
				super.onReceivedSslError(view, handler, error);
				showLoadErrorView();
				// 加载空白页
				view.loadUrl("about:blank");
			};

 			@Override
 			public boolean shouldOverrideUrlLoading(WebView view, String url)
 			{
 				// The scheme tests are case-insensitive. tel: links go through the phone
 				// permission flow, and file links are swallowed. Any URL starting with "http",
 				// which includes https, loads in this WebView with the current loadUrl as the
 				// Referer. Every other scheme is handed to the system. All branches return true,
 				// so the WebView never loads a URL by itself.
 				if(url.toLowerCase().startsWith("tel:")){
					processPhoneCallPermission(url);
 					return true;
 				}else if(url.toLowerCase().startsWith("file")){
 					// 页面请求的本地文件不在 WebView 中打开
 					return true;
 				}else if(url.toLowerCase().startsWith("http") ||
 						url.toLowerCase().startsWith("https")){
 					HashMap<String,String> tempHashMap = new HashMap<String, String>();
 					tempHashMap.put(CommonConstants.REQUEST_HEADER_REFERER, loadUrl);
 					view.loadUrl(url,tempHashMap);
 					return true;
 				}else{
 					// For other schemes, for example a mailto: link, an ACTION_VIEW intent is
 					// started. If starting it throws, for example because no app handles the
 					// scheme, a toast is shown and the URL is still consumed.
 					Uri uri =null;
 					try {
 						uri = Uri.parse(url);
 						Intent intent = new Intent(Intent.ACTION_VIEW,uri);
 						startActivity(intent);
 						return true;
 					} catch (Exception e) {
 						SQLog.i(TAG, "Webview Error no suport schema:"+e.getMessage());
 						ToastUtil.showMessage(mContext, R.string.sq_base_no_package_installed);
 						return true;
 					}
 				}
 			}
		});

		// Downloads go to WebDownloadListener, which gets this fragment.
		webview.setDownloadListener(new WebDownloadListener(this));

 		SQLog.d(TAG,"loadUrl:"+ loadUrl);
		// Loads the URL that initDefaultLoadUrl chose; it must run after that method.
		webview.loadUrl(loadUrl);
	}

	/**
	 * The first listener receives the tel URI. The second shows a dialog on denial, with a
	 * settings button on the right and a cancel button on the left. Both are merged into one
	 * listener, and PermissionHelper is reset before each request.
	 */
	final void processPhoneCallPermission(String uri){
		PhoneCallPermissionListener callPermissionListener =new PhoneCallPermissionListener(this, uri);
		String tipStr =getString(R.string.sq_base_callphone_permission_denied_dialog_msg)+"\n\n"+getString(R.string.sq_base_permission_denied_dialog_setmethod, getString(ResourceUtil.getAppNameId(mContext)));
		DialogOnDeniedPermissionListener dialogOnDeniedPermissionListener=  DialogOnDeniedPermissionListener.Builder.withContext(mContext)
				.withTitle(R.string.sq_base_callphone_permission_denied_dialog_title)
				.withMessage(tipStr)
				.withButtonText(R.string.sq_base_permission_rationale_settings_button_text)
				.withCancleButtonText(R.string.sq_base_str_cancel)
				.setRightListener(new PhoneCallSettingsListener(this))
				.setLeftListener(new PhoneCallCancelListener(this))
				.build();

		CompositePermissionListener compositePermissionListener = new CompositePermissionListener(callPermissionListener, dialogOnDeniedPermissionListener);
		/**
		 * 进行权限判断
		 */
		PermissionHelper.reset();
		PermissionHelper.request(compositePermissionListener);
	}

	/**
	 * Wraps an image GET_CONTENT intent in an explicit chooser. It is started from the hosting
	 * Activity with FILECHOOSER_RESULTCODE, and the result is delivered in processActivityResult.
	 */
	final void showFileChooserDialog() {
		Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentIntent.setType("image/*");

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

		((Activity)mContext).startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
	}

	/**
	 * 开始等待动画
	 */
	final void startWaitAnim()
	{
		//隐藏返回按钮
		findViewById(R.id.load_wait_return).setVisibility(View.GONE);
		// Shows only the wait overlay and runs its animation; the web and error layouts are
		// hidden, and so is the return button until delayShowView or showReturn shows it.
		valueadded_load_wait_layout.setVisibility(View.VISIBLE);
		valueadded_load_web_layout.setVisibility(View.GONE);
		load_wait_img.setPaused(false);
		valueadded_laod_error_layout.setVisibility(View.GONE);
	}

	/**
	 * 停止等待动画
	 */
	final void stopWaitAnim()
	{
		// Hides the wait overlay and shows the web layout. It does not touch the error layout, and
		// it reports the end of the loading animation to StatisticsManager.
		valueadded_load_wait_layout.setVisibility(View.GONE);
		valueadded_load_web_layout.setVisibility(View.VISIBLE);
		if (load_wait_img != null) {
		    load_wait_img.setPaused(true);
		}

		// 统计 -- 002 - 动画结束
		StatisticsManager.getInstance().onEndLoadingAnimation();
	}

	private void fixEditboxBug(){
		webview.setOnTouchListener(new EditBoxTouchListener(this));
	}

	/**
	 * Passes the string directly to WebView.loadUrl, so any loadUrl string, such as a javascript:
	 * URL, works; it does nothing if the WebView is null.
	 */
	public void invokeJS(String url){
		SQLog.e(TAG, "==========88888888888======="+url);
		if(webview != null){
			webview.loadUrl(url);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SQLog.d(TAG,"onResume");
		// Resumes the JavaScript timers and the WebView, which onPause paused through
		// webview.onPause, then marks the WebView ready in the bridge.
		webview.resumeTimers();

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			webview.onResume();
		}

		mUIhandler = ((BaseActivity)mContext).getUIhandler();
		delayShowView();

		JsBridgeManager jsBridgeManager = JsBridgeManager.getInstance();
		jsBridgeManager.setWebViewReady(webview);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The order matters: the start URL must be chosen before initWebviewSetting loads it, and
		// the WebView is registered with the bridge only after it is configured.
		initDefaultLoadUrl();
		initWebviewSetting();
		SQLog.d(TAG, "onActivityCreated");
		JsBridgeManager jsBridgeManager = JsBridgeManager.getInstance();
		jsBridgeManager.addWebView(webview);
	}

	private void initDefaultLoadUrl() {
		// Uses the URL from the activity's intent extra, and the application's index URL when
		// StringUtil.isEmpty reports the extra empty.
		final String sourceUrl = getActivity().getIntent().getStringExtra(ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL);
		if(StringUtil.isEmpty(sourceUrl)){
			loadUrl = SQApplication.getApp().getIndexUrl();
		}else{
			loadUrl = sourceUrl;
		}
	}

	public void reload() {
		if(webview != null){
			webview.reload();
		}
	}

	/**
	 * Loads url only if it differs from loadUrl, so asking again for the current page does
	 * nothing. url must not be null.
	 */
	public void redirectUrl(String url) {
		if(!url.equals(loadUrl))
		{
			loadUrl = url;
			webview.loadUrl(loadUrl);
		}
	}

	/**
	 * Swaps only the network tag. It searches for separator plus net prefix, keeps everything
	 * before it and appends a new separator, prefix and netStr. For example, with UA
	 * "A|B|NET-wifi" (separator "|", prefix "NET-") and netStr "4g", the result is "A|B|NET-4g".
	 * If the marker is not found, the user agent is left unchanged.
	 */
	public void updateUserAgentNetString(String netStr){
		if(webview != null){
			String ua = webview.getSettings().getUserAgentString();
			String netStr2 = CommonConstants.USER_AGENT_NET_STRING+netStr;
			int netStartIndex = ua.indexOf(CommonConstants.USER_AGENT_SEPARATOR + CommonConstants.USER_AGENT_NET_STRING);
			if(netStartIndex >= 0){
				String startStr = ua.substring(0, netStartIndex);
				ua = startStr+CommonConstants.USER_AGENT_SEPARATOR+netStr2;
				SQLog.d(TAG, ua);
				webview.getSettings().setUserAgentString(ua);
			}
		}
	}

	/**
	 * Loads loadUrl again; after an error this is the failing URL.
	 */
	public void loadDefaultUrl() {
		if(webview != null){
			webview.loadUrl(loadUrl);
		}
	}

	public void loadUrl(String url) {
		SQLog.e(TAG, "load url: " + url);
		if(webview != null){
			webview.loadUrl(url);
		}
	}

	public boolean isBackProcessByJs() {
		return backProcessByJs;
	}

	public void setBackProcessByJs(boolean processByJs) {
		backProcessByJs = processByJs;
	}

	public void setLoadUrl(String url) {
		loadUrl = url;
	}

	/**
	 * Switches to the error overlay only: the wait and web layouts are hidden, the animation is
	 * paused, the title buttons become invisible but still take space, and the title shows the
	 * error text.
	 */
	public void showLoadErrorView() {
		backProcessByJs = false;
		valueadded_laod_error_layout.setVisibility(View.VISIBLE);
		valueadded_load_wait_layout.setVisibility(View.GONE);
		valueadded_load_web_layout.setVisibility(View.GONE);
		load_wait_img.setPaused(true);
		title_left_btn.setVisibility(View.INVISIBLE);
		title_right_btn.setVisibility(View.INVISIBLE);
		title_middle_text.setText(R.string.load_error_title_str);
	}

	/**
	 * The return button is shown only while the wait overlay is still visible.
	 */
	public void showReturn() {
		if(valueadded_load_wait_layout.getVisibility() == View.VISIBLE) {
			findViewById(R.id.load_wait_return).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		SQLog.d(TAG, "onPause");
		JsBridgeManager jsBridgeManager = JsBridgeManager.getInstance();
		// The bridge is told the WebView is not ready before it is paused.
		jsBridgeManager.setWebViewNotReady(webview);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			webview.onPause();
		}
	}

	@Override
	public void processActivityResult(int requestCode, int resultCode, Intent intent){
		switch(requestCode)
		{
			case FILECHOOSER_RESULTCODE:
				// Lollipop and later use the array callback from onShowFileChooser, with one Uri
				// parsed from the data string; older platforms pass the Uri from getData to the
				// single callback.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					String dataString = null;
					if( intent != null && resultCode == Activity.RESULT_OK) {
						dataString = intent.getDataString();
					}

					Uri[] results =null;
					if (dataString != null) {
						results = new Uri[]{Uri.parse(dataString)};
					}

					if (mUploadCallbacks != null){
						mUploadCallbacks.onReceiveValue(results);
						mUploadCallbacks = null;
					}
				}else{
					Uri result = null;
					if( intent != null && resultCode == Activity.RESULT_OK) {
						result = intent.getData();
					}

					if (mUploadCallback != null){
						mUploadCallback.onReceiveValue(result);
						mUploadCallback = null;
					}
				}

				break;
		}
	}

	@Override
	public void onDestroyView() {
		// The WebView is removed from the bridge before it is stopped and destroyed, so the bridge
		// never keeps a destroyed WebView.
		JsBridgeManager jsBridgeManager = JsBridgeManager.getInstance();
		jsBridgeManager.removeWebView(webview);
		if(load_wait_img != null)
			load_wait_img.setPaused(true);
		if(webview != null){
			webview.stopLoading();
			webview.destroy();
		}
		SQLog.d(TAG, "onDestroyView");
		super.onDestroyView();
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		SQLog.d(TAG, "onAttach");
	}
	
	@Override
	public void onDestroy() {
		SQLog.d(TAG, "onDestroy");
		super.onDestroy();
	}
	
}
