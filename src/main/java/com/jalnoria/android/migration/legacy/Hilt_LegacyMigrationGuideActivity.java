/*
 * Base for LegacyMigrationGuideActivity that fills its injected members once a Context exists. The
 * constructor registers a context-available listener, and when the activity gets its Context the
 * listener calls inject(), which hands this activity to the injector obtained from its own
 * component.
 */
package com.jalnoria.android.migration.legacy;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LegacyMigrationGuideActivity extends BaseActivity {
  /**
   * Set before injecting, so a repeat call from the listener or from anywhere else returns early.
   */
  private boolean injected = false;

  Hilt_LegacyMigrationGuideActivity() {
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
    if (injected) {
      return;
    }
    injected = true;
    ((LegacyMigrationGuideActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectLegacyMigrationGuideActivity(UnsafeCasts.<LegacyMigrationGuideActivity>unsafeCast(this));
  }
}
