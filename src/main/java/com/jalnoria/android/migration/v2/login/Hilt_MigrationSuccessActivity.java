/*
 * Wires the success activity into Hilt in the same way as the chooser activity. The constructor
 * registers a context listener that calls inject(), and inject() fetches the component from this
 * object and passes the concrete activity to its injector.
 */
package com.jalnoria.android.migration.v2.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

// Runs field injection once, as soon as the activity has a context.
public abstract class Hilt_MigrationSuccessActivity extends BaseActivity {
  /**
   * Set ahead of the injector call, so repeated inject() calls leave the fields as the first call
   * set them.
   */
  private boolean injected = false;

  Hilt_MigrationSuccessActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_MigrationSuccessActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MigrationSuccessActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMigrationSuccessActivity((MigrationSuccessActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
