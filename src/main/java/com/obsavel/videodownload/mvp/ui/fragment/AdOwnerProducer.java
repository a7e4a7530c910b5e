/*
 * A zero-argument Kotlin function that returns the fragment it was built with;
 * DownloadRecordFragment passes it to AdStoreProducer to scope its AdViewModel.
 */
package com.obsavel.videodownload.mvp.ui.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class AdOwnerProducer extends Lambda implements Function0 {
   public final Fragment fragment;

   public AdOwnerProducer(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Fragment invoke() {
      return this.fragment;
   }
}
