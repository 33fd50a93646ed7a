/*
 * WebView that reports every draw to StatisticsManager twice, once before and once after
 * super.onDraw, passing its content height in pixels and the screen height recorded at
 * construction.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.StatisticsManager;
import com.solvetec.froadsqbk.base.libs.utils.SystemUtil;

public class DefinedWebView extends WebView {

	/**
	 * Screen height in pixels, read once in each constructor and never updated afterwards.
	 */
	private int webViewHeight;

	public DefinedWebView(Context context) {
		super(context);
		webViewHeight = SystemUtil.getScreenHeight(getContext());
	}

	public DefinedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webViewHeight = SystemUtil.getScreenHeight(getContext());
	}

	public DefinedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		webViewHeight = SystemUtil.getScreenHeight(getContext());
	}

	public DefinedWebView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		webViewHeight = SystemUtil.getScreenHeight(getContext());
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		float scale = getResources().getDisplayMetrics().density;
		// getContentHeight is in CSS pixels, so it is scaled by density; for example, 1000 at
		// density 3.0 gives 3000 px.
		float webViewContentHeight = getContentHeight() * scale;

		// false marks the call before drawing, and true the call after it.
		StatisticsManager.getInstance().onWebViewDrawEvent(
				webViewContentHeight, webViewHeight, this, false);

		super.onDraw(canvas);

		StatisticsManager.getInstance().onWebViewDrawEvent(
				webViewContentHeight, webViewHeight, this, true);
	}

}
