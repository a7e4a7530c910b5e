/*
 * Shows an ad page in a WebView with a title bar and back button, like InterAdWebViewActivity. It
 * also hands downloads to InterAdDownloadListener and gives NewInterAdWebViewClient the WebView
 * itself. Back presses step through the WebView history before leaving the screen. Page script
 * reaches openBrowser through the interAd bridge. handleUrl decides whether a url is opened by
 * another app (store link, non-web scheme or flagged link) or returned as false for the caller to
 * handle.
 */
package com.obsavel.videodownload.mvvm.ui.activity;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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

import web.InterAdDownloadListener;
import web.NewInterAdWebViewClient;

import kotlin.text.StringsKt;

public final class NewInterAdWebViewActivity extends BaseActivity implements View.OnClickListener {
    public Dialog loadingDialog;
    /**
     * Views looked up by id are cached here by _$_findCachedViewById.
     */
    public java.util.LinkedHashMap _$_findViewCache;

    public NewInterAdWebViewActivity() {
        this._$_findViewCache = new java.util.LinkedHashMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_inter_ad_webview);
        String url = this.getIntent().getStringExtra("url");
        CharSequence title = this.getIntent().getStringExtra("title");
        boolean titleEmpty;
        // A null or empty title leaves the layout's own title in place.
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
        // 2 is WebSettings.LOAD_NO_CACHE, so pages always come from the network.
        settings.setCacheMode(2);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Script on the page calls the bridge as interAd.openBrowser(url).
        webView.addJavascriptInterface((Object)(new NewInterAdWebViewActivity.JavaScriptBridge()), "interAd");
        // Links the page serves as downloads go to InterAdDownloadListener; without a listener the
        // WebView does nothing with them.
        webView.setDownloadListener(new InterAdDownloadListener(this));
        webView = (WebView)this._$_findCachedViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        // The client receives both this activity and the WebView.
        webView.setWebViewClient(new NewInterAdWebViewClient(this, webView));
        this.loadingDialog = DialogHelper.showLoadingDialog(this, this.getResources().getString(R.string.str_loading), this.loadingDialog);
        // If the intent carries no url extra, nothing loads.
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

        if (viewId != null && viewId == R.id.ibWebViewBack) {
            // Routed through onBackPressed so the on-screen button and the system back key behave
            // the same.
            this.onBackPressed();
        }

    }


    @Override
    public void onBackPressed() {

        // With no webView in the layout, back simply closes the screen.
        if ((WebView) _$_findCachedViewById(R.id.webView) == null) {
            super.onBackPressed();
            return;
        }
        // Each back press steps one page back in history and leaves the activity only from the
        // first page; for example, after loading A then B, back shows A and a second back closes
        // the screen.
        if(((WebView) _$_findCachedViewById(R.id.webView)).canGoBack()){
            ((WebView) _$_findCachedViewById(R.id.webView)).goBack();
        }else{
            super.onBackPressed();
        }
    }

    public View _$_findCachedViewById(int id) {
        java.util.LinkedHashMap cache = this._$_findViewCache;
        View view = (View)cache.get(id);
        // A hit returns the cached view; a miss is stored only when findViewById finds something.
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
            // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM: system apps set defaultBrowserPackageName
            // and all others join systemBrowsers, each overwriting the earlier match of its kind.
            if ((activityInfo.applicationInfo.flags & 1) != 0) {
                defaultBrowserPackageName = activityInfo.packageName;
            } else {
                browserPackageName = activityInfo.packageName;
                Intrinsics.checkNotNull(browserPackageName);
                systemBrowsers.add(browserPackageName);
            }
        }

        // Example: if the non-system handlers are com.android.chrome and X, Chrome wins in any
        // order; with X alone the result is X; with only system handlers it is the last of those;
        // with none it is null.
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
                // With the case-sensitive intent prefix the string is parsed with
                // Intent.URI_INTENT_SCHEME (flag 1); otherwise it is viewed as a plain url.
                if (StringsKt.startsWith(url, "intent", false)) {
                    intent = Intent.parseUri(url, 1);
                } else {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                }

                if (intent != null) {
                    // On Huawei devices the intent is limited to the chosen browser; a null choice
                    // leaves it open to any handler.
                    if (StringsKt.equals("huawei", Build.MANUFACTURER, true)) {
                        intent.setPackage(NewInterAdWebViewActivity.this.findBrowserPackage());
                    }

                    intent.addCategory("android.intent.category.BROWSABLE");
                    // Nulling component and selector stops a parsed intent URI from aiming at a
                    // particular activity, and setFlags drops the URI's own flags in favour of
                    // NEW_TASK.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // NEW_TASK is needed because the launch goes through OkDownloadProvider.context
                // rather than this activity; a missing handler or a bad URI is caught, and nothing
                // opens.
                OkDownloadProvider.context.startActivity(intent);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Opens store links, non-web schemes and links flagged with lz_open_browser=1 outside the WebView.
     * Returns false for other web links.
     */
    public final boolean handleUrl(Context context, String url) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        boolean exported;

        Intent intent;
        // Store links are checked first: urls starting with market: or a Play Store web address,
        // matched case-sensitively, take the last branch.
        if (!StringsKt.startsWith(url, "market:", false) && !StringsKt.startsWith(url, "https://play.google.com/store/", false) && !StringsKt.startsWith(url, "http://play.google.com/store/", false)) {
            boolean chromeInstalled;
            if (!StringsKt.startsWith(url, "http://", false) && !StringsKt.startsWith(url, "https://", false)) {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // The intent is launched only when an exported activity resolves it; true is
                // returned either way, so an unhandled scheme is consumed without opening
                // anything.
                ActivityInfo target = intent.resolveActivityInfo(context.getPackageManager(), 0);
                exported = target != null && target.exported;
                if (exported) {
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                return true;
            } else if (StringsKt.contains(url, "lz_open_browser=1", false)) {
                try {
                    context.getPackageManager().getPackageInfo("com.android.chrome", 0);
                    chromeInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    chromeInstalled = false;
                }

                if (chromeInstalled) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setPackage("com.android.chrome");
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }

                return true;
            } else {
                // Plain web links return false, leaving them to the caller.
                return false;
            }
        } else {
            intent = new Intent("android.intent.action.VIEW");
            if (StringsKt.startsWith(url, "market://details?id=", false)) {
                intent.setData(Uri.parse(StringsKt.replace(url, "market://details", "https://play.google.com/store/apps/details", false)));
            } else {
                intent.setData(Uri.parse(url));
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
    }
}
