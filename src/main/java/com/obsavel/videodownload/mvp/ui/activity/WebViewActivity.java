/*
 * Loads the "url" intent extra in a WebView under the theme-coloured status bar. The view has
 * JavaScript, DOM storage, pinch zoom without on-screen controls, and no cache. A loading dialog
 * is shown before loading starts, and the web view client is given this activity. The back button
 * closes the screen through onClick. With no url, nothing is loaded, but the dialog is still
 * shown.
 */
package com.obsavel.videodownload.mvp.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageButton;

import listener.CustomWebViewClient;

import com.tiktok.videodownload.videodownloaderfortiktok.R;

import app.dialog.DialogHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @describe：WebViewActivity
 */
public final class WebViewActivity extends BaseThemeActivity implements View.OnClickListener {
	
	public LinkedHashMap _$_findViewCache = new LinkedHashMap<>();
	/**
	 * Holds the dialog returned by the helper; the current value is passed back in each time one
	 * is shown.
	 */
	public Dialog loadingDialog;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		String url = getIntent().getStringExtra("url");
		((AppCompatImageButton) findCachedViewById(R.id.ibWebViewBack)).setOnClickListener(this);
		WebSettings settings = ((WebView) findCachedViewById(R.id.webView)).getSettings();
		settings.setJavaScriptEnabled(true);
		// 打开支持DOM storage API功能
		settings.setDomStorageEnabled(true);
		// 将图片调整到适合WebView的大小
		settings.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		settings.setLoadWithOverviewMode(true);
		// 支持缩放，默认为true
		settings.setSupportZoom(true);
		// 缩放
		settings.setBuiltInZoomControls(true);
		//隐藏缩放控件
		settings.setDisplayZoomControls(false);
		// 不加载缓存内容
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 开启文件获取
		settings.setAllowFileAccess(true);
		// 支持通过JS打开新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 自动加载图片
		settings.setLoadsImagesAutomatically(true);
		// 默认编码
		settings.setDefaultTextEncodingName("utf-8");
		((WebView) findCachedViewById(R.id.webView)).setWebViewClient(new CustomWebViewClient(this));
		// The previous dialog (null on first creation) is handed to the helper, and the one it
		// returns is kept.
		loadingDialog = DialogHelper.showLoadingDialog(this, getResources().getString(R.string.str_loading), loadingDialog);
		if (url != null) {
			((WebView) findCachedViewById(R.id.webView)).loadUrl(url);
		}
	}
	
	@Override
	public void onClick(View v) {
		// A null view gives null and is ignored. Only the back button's id finishes the activity.
		Integer valueOf = v != null ? Integer.valueOf(v.getId()) : null;
		if (valueOf != null && valueOf.intValue() == R.id.ibWebViewBack) {
			finish();
		}
	}
	
	/**
	 * A cached id lookup: a found view is stored and reused, while a missing one returns null and
	 * is looked up again next time.
	 */
	public final View findCachedViewById(int i) {
		Map<Integer, View> map = _$_findViewCache;
		View view = map.get(Integer.valueOf(i));
		if (view == null) {
			View findViewById = findViewById(i);
			if (findViewById != null) {
				map.put(Integer.valueOf(i), findViewById);
				view = findViewById;
			} else {
				view = null;
			}
		}
		return view;
	}
}
