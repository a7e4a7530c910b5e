package com.obsavel.videodownload.mvp.ui.fragment;

import androidx.fragment.app.Fragment;

import functions.VoidAction;

import jvm.LambdaBase;

/**
 * Supplies this fragment as the ViewModelStore owner. It returns the same fragment on every call.
 */
public final class FragmentOwnerProducer extends LambdaBase implements VoidAction {
   public final Fragment fragment;

   public FragmentOwnerProducer(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Fragment invoke() {
      return this.fragment;
   }
}
