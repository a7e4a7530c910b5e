/*
 * Supplies the ViewModelStore for the DownloadDialogViewModel lazy. invoke runs the wrapped owner
 * producer, casts its result to ViewModelStoreOwner, and returns that owner's store after a
 * non-null check. It runs only when the lazy first creates its ViewModel, so the owner must be
 * able to provide a store at that point.
 */
package com.obsavel.videodownload.mvp.ui.fragment;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class DownloadDialogStoreProducer extends Lambda implements Function0 {
   public final Function0 ownerProducer;

   public DownloadDialogStoreProducer(Function0 ownerProducer) {
      super(0);
      this.ownerProducer = ownerProducer;
   }

   @Override
   public final ViewModelStore invoke() {
      ViewModelStore viewModelStore = ((ViewModelStoreOwner)this.ownerProducer.invoke()).getViewModelStore();
      Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
      return viewModelStore;
   }
}
