/*
 * Injects a ProxySettingsActivity's fields: a context-available listener registered in the
 * constructor calls inject, and inject passes the activity to its generated component's injector.
 */
package com.jalnoria.android.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ProxySettingsActivity extends DetailShellActivity {
  private boolean injected = false;

  /**
   * Package-private, so subclasses must live in this package.
   */
  Hilt_ProxySettingsActivity() {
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
      // Raised first, so injection happens at most once per activity.
      injected = true;
      ((ProxySettingsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectProxySettingsActivity((ProxySettingsActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
