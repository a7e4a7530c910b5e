/*
 * A zero-argument Kotlin function that returns the fragment it holds; DownloadRecordFragment hands
 * it to DownloadDialogStoreProducer so DownloadDialogViewModel lives in that fragment's store.
 */
package com.obsavel.videodownload.mvp.ui.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class DownloadDialogOwnerProducer extends Lambda implements Function0 {
   public final Fragment fragment;

   public DownloadDialogOwnerProducer(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Fragment invoke() {
      return this.fragment;
   }
}
