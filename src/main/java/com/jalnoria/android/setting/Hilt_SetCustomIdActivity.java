/*
 * Injects a SetCustomIdActivity's fields: a listener registered in the constructor calls inject
 * once the context is available, and inject passes the activity to its generated component's
 * injector.
 */
package com.jalnoria.android.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SetCustomIdActivity extends DetailShellActivity {
  private boolean injected = false;

  /**
   * Package-private, so subclasses must live in this package.
   */
  Hilt_SetCustomIdActivity() {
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
      // Raised first, so repeated inject calls never inject twice.
      injected = true;
      ((SetCustomIdActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSetCustomIdActivity((SetCustomIdActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
