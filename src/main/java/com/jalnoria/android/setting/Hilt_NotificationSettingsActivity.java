/*
 * The constructor registers a callback that runs inject() once the activity's context is
 * available. inject() then reaches the activity's component through the
 * GeneratedComponentManagerHolder that the runtime object must implement.
 */
package com.jalnoria.android.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects NotificationSettingsActivity once, when the constructor-registered context callback fires.
 */
public abstract class Hilt_NotificationSettingsActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_NotificationSettingsActivity() {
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
      // The flag is set before injecting, so repeat calls do nothing. A failed injection, whose
      // ClassCastException propagates, is never retried.
      injected = true;
      ((NotificationSettingsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectNotificationSettingsActivity((NotificationSettingsActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
