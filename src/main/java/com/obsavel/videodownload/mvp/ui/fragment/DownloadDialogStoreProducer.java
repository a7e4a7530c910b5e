package com.obsavel.videodownload.mvp.ui.fragment;

import checks.Intrinsics;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import functions.VoidAction;

import jvm.LambdaBase;

/**
 * Looks up the owner's ViewModelStore each time the lazy asks. The owner must be a
 * ViewModelStoreOwner, and a null store fails fast.
 */
public final class DownloadDialogStoreProducer extends LambdaBase implements VoidAction {
   public final VoidAction ownerProducer;

   public DownloadDialogStoreProducer(VoidAction ownerProducer) {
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
