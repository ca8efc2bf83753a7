/*
 * Injects LCallActivity's fields. The constructor registers a context-available listener that
 * calls inject, and inject hands the activity to the component's injector for it.
 */
package com.jalnoria.android.call;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for LCallActivity that injects its fields through a context-available listener,
 * which runs during the activity's onCreate.
 */
public abstract class Hilt_LCallActivity extends BaseActivity {
  private boolean injected = false;

  /**
   * Registering here, before onCreate, lets injection finish inside super.onCreate, so subclass
   * code after that call sees its fields.
   */
  Hilt_LCallActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_LCallActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Runs once; any later call returns at once because injected is already set.
    if (injected) {
      return;
    }
    injected = true;
    ((LCallActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectLCallActivity((LCallActivity) UnsafeCasts.<Object>unsafeCast(this));
  }
}
