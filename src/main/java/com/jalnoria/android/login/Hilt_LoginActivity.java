/*
 * Injects LoginActivity's fields once it has a context. The constructor's listener calls inject(),
 * which reaches the component through GeneratedComponentManagerHolder and passes this instance to
 * the LoginActivity injector.
 */
package com.jalnoria.android.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LoginActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_LoginActivity() {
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
    // The flag guards injection, so repeat calls do nothing.
    if (!injected) {
      injected = true;
      ((LoginActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectLoginActivity(UnsafeCasts.<LoginActivity>unsafeCast(this));
    }
  }
}
