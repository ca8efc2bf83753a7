/*
 * Hooks the chooser activity into Hilt so its fields are filled before use. The constructor
 * registers a context listener, and that listener calls inject(). inject() reaches the component
 * through this object and hands the concrete activity to its injector.
 */
package com.jalnoria.android.migration.v2.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

// Runs field injection once, as soon as the activity has a context.
public abstract class Hilt_MigrationSourceChooserActivity extends BaseActivity {
  /**
   * This flag is set before the injector runs, so any later inject() call, from the listener or
   * elsewhere, returns without injecting again.
   */
  private boolean injected = false;

  /**
   * The constructor is package-private, so the concrete activity must sit in this package.
   * Registering here puts the listener in place before any context arrives.
   */
  Hilt_MigrationSourceChooserActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_MigrationSourceChooserActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MigrationSourceChooserActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMigrationSourceChooserActivity((MigrationSourceChooserActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
