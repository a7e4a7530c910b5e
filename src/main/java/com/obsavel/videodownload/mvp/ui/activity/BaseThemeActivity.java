/*
 * Sets the status bar to the theme colour on creation. Unlike the white-bar base, it adds no
 * language, keyboard or ad handling.
 */
package com.obsavel.videodownload.mvp.ui.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.maincomponent.base.MostBaseActivity;

/**
 * @describe：主题色StatusBar
 */
public abstract class BaseThemeActivity extends MostBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The status bar icon appearance flags are left unchanged here.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_theme));
    }
}
