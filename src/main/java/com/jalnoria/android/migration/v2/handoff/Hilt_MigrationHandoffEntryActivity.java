/*
 * Parent of MigrationHandoffEntryActivity that injects it when its Context becomes available.
 * Registration happens in the constructor, before any Context is attached, so the listener is
 * already in place for the first onContextAvailable callback.
 */
package com.jalnoria.android.migration.v2.handoff;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MigrationHandoffEntryActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_MigrationHandoffEntryActivity() {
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
    // Runs at most once per instance. The casts that follow throw ClassCastException unless this
    // object holds a component that implements MigrationHandoffEntryActivity_GeneratedInjector.
    if (injected) {
      return;
    }
    injected = true;
    ((MigrationHandoffEntryActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectMigrationHandoffEntryActivity(UnsafeCasts.<MigrationHandoffEntryActivity>unsafeCast(this));
  }
}
