/*
 * Base for activities that wraps the base context with the language service before it is attached,
 * and applies the language again on creation. It sets a white status bar with dark icons, hides
 * the soft keyboard on finish, and passes resume, pause and destroy on to any ad cached under the
 * concrete class name. The ad cache holds weak references, so an ad that has already been
 * collected is skipped without error. Destroy also removes the entry, so a later instance of the
 * same class starts with no ad.
 */
package com.obsavel.videodownload.mvp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sysalor.ad.AdLoad;
import com.sysalor.ad.adbase.AdResult;
import com.obsavel.maincomponent.base.MostBaseActivity;

import java.lang.ref.WeakReference;

import app.language.LanguageService;
import app.language.LanguageServiceHolder;

import app.ads.AdExtKt2;

import tv.danmaku.ijk.media.player.R;

/**
 * @describe：BaseActivity
 */
public abstract class BaseActivity extends MostBaseActivity {

    @Override
    public final void attachBaseContext(Context base) {
        Context context = base;
        if (base != null) {
            LanguageService langService = (LanguageService) LanguageServiceHolder.service.getValue();
            if (langService != null) {
                Context newContext = langService.wrapContext(base);
                if (newContext != null) {
                    context = newContext;
                }
            }
        } else {
            context = this;
        }
        super.attachBaseContext(context);
    }

    @Override
    public final void finish() {
        // Only a focused TextView (EditText included) can hold the keyboard open. Hiding it here,
        // before super.finish(), uses the focused view's window token while it is still attached.
        if (getCurrentFocus() instanceof TextView) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_white));
        View decor = window.getDecorView();
        // The light status bar flag makes the icons dark so they stay visible on the white
        // background.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // A failure while applying the language is only logged, so the activity still opens.
        try {
            LanguageServiceHolder holder = LanguageServiceHolder.instance;
            holder.applyLanguage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key is getClass().getName(), so each subclass sees only the ad stored under its own
        // name. A missing entry and a cleared weak reference both give null.
        WeakReference<AdResult.SuccessAdResult> reference = AdExtKt2.adCache.get(getClass().getName());
        AdResult.SuccessAdResult ad = reference == null ? null : reference.get();
        if (ad != null) {
            AdLoad.INSTANCE.resume(ad);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WeakReference<AdResult.SuccessAdResult> reference = AdExtKt2.adCache.get(getClass().getName());
        AdResult.SuccessAdResult ad = reference == null ? null : reference.get();
        if (ad != null) {
            AdLoad.INSTANCE.pause(ad);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Here the entry is removed rather than read, so it does not outlive this instance.
        WeakReference<AdResult.SuccessAdResult> removedWeakReference = AdExtKt2.adCache.remove(getClass().getName());
        AdResult.SuccessAdResult destroyAd = removedWeakReference == null ? null : removedWeakReference.get();
        if (destroyAd != null) {
            AdLoad.INSTANCE.destroy(destroyAd);
        }
    }
}
