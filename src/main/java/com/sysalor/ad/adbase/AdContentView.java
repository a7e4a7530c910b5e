/*
 * Serializable holder for the parts of one ad layout: its views and media container, plus the
 * listener, host activity and image loader used with them. Every field is public, nullable and
 * also reachable through plain getters and setters that do no checks. The mask constructor lets
 * callers pass only some parts and null out the rest; the no-argument constructor uses it to start
 * with everything null.
 */
package com.sysalor.ad.adbase;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sysalor.ad.adbase.interfaces.AdListener;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class AdContentView implements Serializable {
    public Activity activity;
    public AdListener adListener;
    public View advertiserView;
    public View callActionView;
    public View contentImage;
    public View contentView;
    public View iconView;
    public ImageLoader imageLoader;
    /**
     * The only part typed as a ViewGroup, so it can take child views, unlike the other View
     * fields.
     */
    public ViewGroup mediaViewContent;
    public View ratingBar;
    public View titleDescView;
    public View titleView;

    /**
     * Mask 4095 is 2^12 − 1, setting all twelve bits, so every field starts null.
     */
    public AdContentView() {
        this((View) null, (View) null, (View) null, (View) null, (View) null, (View) null, (ViewGroup) null, (View) null, (View) null, (AdListener) null, (Activity) null, (ImageLoader) null, 4095, (DefaultConstructorMarker) null);
    }

    /**
     * Arguments map positionally to contentView, iconView, titleView, titleDescView, contentImage,
     * callActionView, mediaViewContent, ratingBar, advertiserView, adListener, activity and
     * imageLoader, an order that differs from the field declarations.
     */
    public AdContentView(View view, View view2, View view3, View view4, View view5, View view6, ViewGroup viewGroup, View view7, View view8, AdListener adListener, Activity activity, ImageLoader imageLoader) {
        this.contentView = view;
        this.iconView = view2;
        this.titleView = view3;
        this.titleDescView = view4;
        this.contentImage = view5;
        this.callActionView = view6;
        this.mediaViewContent = viewGroup;
        this.ratingBar = view7;
        this.advertiserView = view8;
        this.adListener = adListener;
        this.activity = activity;
        this.imageLoader = imageLoader;
    }

    // Each set bit in mask replaces the matching argument with null.
    public AdContentView(View view, View view2, View view3, View view4, View view5, View view6, ViewGroup viewGroup, View view7, View view8, AdListener adListener, Activity activity, ImageLoader imageLoader, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 sets bits 2 and 4, nulling view2 and view3 (iconView and titleView)
        // while keeping the other ten arguments; marker is not read.
        this((mask & 1) != 0 ? null : view, (mask & 2) != 0 ? null : view2, (mask & 4) != 0 ? null : view3, (mask & 8) != 0 ? null : view4, (mask & 16) != 0 ? null : view5, (mask & 32) != 0 ? null : view6, (mask & 64) != 0 ? null : viewGroup, (mask & 128) != 0 ? null : view7, (mask & 256) != 0 ? null : view8, (mask & 512) != 0 ? null : adListener, (mask & 1024) != 0 ? null : activity, (mask & 2048) != 0 ? null : imageLoader);
    }

    /**
     * Getters return fields as stored; any may be null, so callers must check before use.
     */
    public final Activity getActivity() {
        return this.activity;
    }

    public final AdListener getAdListener() {
        return this.adListener;
    }

    public final View getAdvertiserView() {
        return this.advertiserView;
    }

    public final View getCallActionView() {
        return this.callActionView;
    }

    public final View getContentImage() {
        return this.contentImage;
    }

    public final View getContentView() {
        return this.contentView;
    }

    public final View getIconView() {
        return this.iconView;
    }

    public final ImageLoader getImageLoader() {
        return this.imageLoader;
    }

    public final ViewGroup getMediaViewContent() {
        return this.mediaViewContent;
    }

    public final View getRatingBar() {
        return this.ratingBar;
    }

    public final View getTitleDescView() {
        return this.titleDescView;
    }

    public final View getTitleView() {
        return this.titleView;
    }

    /**
     * Setters accept null and overwrite the field; no view is added to or removed from a layout
     * here.
     */
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public final void setAdvertiserView(View view) {
        this.advertiserView = view;
    }

    public final void setCallActionView(View view) {
        this.callActionView = view;
    }

    public final void setContentImage(View view) {
        this.contentImage = view;
    }

    public final void setContentView(View view) {
        this.contentView = view;
    }

    public final void setIconView(View view) {
        this.iconView = view;
    }

    public final void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public final void setMediaViewContent(ViewGroup viewGroup) {
        this.mediaViewContent = viewGroup;
    }

    public final void setRatingBar(View view) {
        this.ratingBar = view;
    }

    public final void setTitleDescView(View view) {
        this.titleDescView = view;
    }

    public final void setTitleView(View view) {
        this.titleView = view;
    }
}
