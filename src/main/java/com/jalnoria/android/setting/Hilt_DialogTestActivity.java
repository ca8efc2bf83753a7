/*
 * Injects a DialogTestActivity's fields on top of BaseActivity: the constructor adds a
 * context-available listener that calls inject, which passes the activity to its generated
 * component's injector.
 */
package com.jalnoria.android.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DialogTestActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_DialogTestActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set first, so a second inject call does nothing; the activity must be a DialogTestActivity
      // for the cast to succeed.
      injected = true;
      ((DialogTestActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDialogTestActivity((DialogTestActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
