/*
 * Shows an ad page in a WebView inside a titled screen with a back button, and lets the page's
 * script open links in an outside app. onCreate reads the url and title extras, configures the
 * WebView, registers a JavaScriptBridge under the name interAd, attaches InterAdWebViewClient and
 * shows a loading dialog before loading. When the page calls interAd.openBrowser, the bridge
 * builds a VIEW intent. On Huawei devices it pins that intent to the package chosen by
 * findBrowserPackage.
 */
package com.obsavel.videodownload.mvvm.ui.activity;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.maincomponent.widget.RobotoBoldTextView;
import com.obsavel.videodownload.mvp.ui.activity.BaseActivity;

import app.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import web.InterAdWebViewClient;

import kotlin.text.StringsKt;

public final class InterAdWebViewActivity extends BaseActivity implements View.OnClickListener {
    public Dialog loadingDialog;
    /**
     * Holds views found by _$_findCachedViewById, keyed by id, so repeated lookups skip
     * findViewById.
     */
    public java.util.LinkedHashMap _$_findViewCache;

    public InterAdWebViewActivity() {
        this._$_findViewCache = new java.util.LinkedHashMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_inter_ad_webview);
        String url = this.getIntent().getStringExtra("url");
        CharSequence title = this.getIntent().getStringExtra("title");
        boolean titleEmpty;
        // A null or empty title keeps whatever title the layout already shows.
        if (title != null && title.length() != 0) {
            titleEmpty = false;
        } else {
            titleEmpty = true;
        }

        if (!titleEmpty) {
            ((RobotoBoldTextView)this._$_findCachedViewById(R.id.ivWebViewTop)).setText(title);
        }

        ((AppCompatImageButton)this._$_findCachedViewById(R.id.ibWebViewBack)).setOnClickListener((View.OnClickListener)this);
        WebView webView = (WebView)this._$_findCachedViewById(R.id.webView);
        // These checks throw if the layout has no webView or it has no settings, stopping onCreate
        // before anything loads.
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Mode 2 is WebSettings.LOAD_NO_CACHE, so every load fetches from the network instead of
        // using cached copies.
        settings.setCacheMode(2);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Page script reaches the bridge as interAd; only its methods marked @JavascriptInterface
        // are callable.
        webView.addJavascriptInterface((Object)(new InterAdWebViewActivity.JavaScriptBridge()), "interAd");
        webView = (WebView)this._$_findCachedViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        webView.setWebViewClient(new InterAdWebViewClient(this));
        // The current dialog field is passed in and replaced by the result, and the dialog is up
        // before loadUrl starts the page.
        this.loadingDialog = DialogHelper.showLoadingDialog(this, this.getResources().getString(R.string.str_loading), this.loadingDialog);
        // Without a url extra nothing is loaded.
        if (url != null) {
            webView = (WebView)this._$_findCachedViewById(R.id.webView);
            webView.loadUrl(url);
        }

    }

    @Override
    public void onClick(View v) {
        Integer viewId;
        if (v != null) {
            viewId = v.getId();
        } else {
            viewId = null;
        }

        // Back finishes the activity directly, without stepping through the WebView's history.
        if (viewId != null && viewId == R.id.ibWebViewBack) {
            this.finish();
        }

    }

    public View _$_findCachedViewById(int id) {
        java.util.LinkedHashMap cache = this._$_findViewCache;
        View view = (View)cache.get(id);
        // Only found views are cached; a missing id is looked up again on every call and yields
        // null.
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    /**
     * Prefers Chrome, then the last non-system browser found, then a system browser.
     */
    public final String findBrowserPackage() {
        ArrayList systemBrowsers = new ArrayList();
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://"));
        this.getPackageManager().resolveActivity(browserIntent, 65536);
        List<ResolveInfo> browserList = this.getPackageManager().queryIntentActivities(browserIntent, 0);
        Intrinsics.checkNotNullExpressionValue(browserList, "packageManager.queryInte…ivities(browserIntent, 0)");
        String defaultBrowserPackageName = null;
        String browserPackageName = null;

        for (ResolveInfo op : browserList) {
            ActivityInfo activityInfo = op.activityInfo;
            // Bit 1 is ApplicationInfo.FLAG_SYSTEM: system apps overwrite
            // defaultBrowserPackageName, while every other package joins systemBrowsers and
            // overwrites browserPackageName, so each ends up holding the last match of its kind.
            if ((activityInfo.applicationInfo.flags & 1) != 0) {
                defaultBrowserPackageName = activityInfo.packageName;
            } else {
                browserPackageName = activityInfo.packageName;
                Intrinsics.checkNotNull(browserPackageName);
                systemBrowsers.add(browserPackageName);
            }
        }

        // Chrome is matched only among packages without the system flag. For example, non-system
        // [X, com.android.chrome, Y] returns Chrome and non-system [X, Y] returns Y. With only
        // system handlers the result is the last of those, and with no handlers it is null.
        if (systemBrowsers.contains("com.android.chrome")) {
            return "com.android.chrome";
        } else {
            if (browserPackageName == null) {
                browserPackageName = defaultBrowserPackageName;
            }

            return browserPackageName;
        }
    }

    public final class JavaScriptBridge {
        @JavascriptInterface
        public final void openBrowser(String url) {
            Intrinsics.checkNotNullParameter(url, "url");

            try {
                Intent intent;
                // A url starting with intent, matched case-sensitively, is parsed as an intent:
                // URI (flag 1 is Intent.URI_INTENT_SCHEME); anything else becomes a plain VIEW of
                // the url.
                if (StringsKt.startsWith(url, "intent", false)) {
                    intent = Intent.parseUri(url, 1);
                } else {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                }

                if (intent != null) {
                    // The manufacturer is compared to huawei ignoring case; only then is the
                    // intent pinned to findBrowserPackage's choice, and a null choice leaves it
                    // unpinned.
                    if (StringsKt.equals("huawei", Build.MANUFACTURER, true)) {
                        intent.setPackage(InterAdWebViewActivity.this.findBrowserPackage());
                    }

                    // Clearing component and selector stops a parsed intent URI from naming a
                    // target activity, so resolution uses action, data, the BROWSABLE category and
                    // any pinned package; setFlags replaces all of the URI's flags with NEW_TASK
                    // alone.
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // The launch goes through OkDownloadProvider.context instead of this activity,
                // hence NEW_TASK; a malformed intent URI or a url with no handler is caught, and
                // nothing opens.
                OkDownloadProvider.context.startActivity(intent);
            } catch (Exception e) {

            }

        }
    }
}
