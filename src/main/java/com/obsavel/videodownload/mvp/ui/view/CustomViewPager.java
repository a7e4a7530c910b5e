/*
 * A ViewPager whose paging swipes can be switched off with setCanScroll; scrolling is on by
 * default.
 */
package com.obsavel.videodownload.mvp.ui.view;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashMap;

public final class CustomViewPager extends ViewPager {

    public boolean canScroll;

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        canScroll = true;
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap<>();
    }

    public final void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        // When scrolling is off, it returns false, so the pager never intercepts touches and they
        // reach the child pages.
        return canScroll ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // When scrolling is off, touches that reach the pager are not consumed, so no swipe can
        // change the page.
        return canScroll ? super.onTouchEvent(event) : false;
    }
}
