/*
 * Base class for GroupModeratorsManagementActivity that asks the activity's component to fill its
 * fields at most once, starting from a listener that runs when the activity's context becomes
 * available.
 */
package com.jalnoria.android.chat.group;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GroupModeratorsManagementActivity extends DetailShellActivity {
  private boolean injected = false;

  Hilt_GroupModeratorsManagementActivity() {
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

  /**
   * Overrides the inject hook declared by DetailShellActivity or its parents. The concrete
   * subclass must be a GroupModeratorsManagementActivity, or the final cast fails with a
   * ClassCastException.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((GroupModeratorsManagementActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectGroupModeratorsManagementActivity(UnsafeCasts.<GroupModeratorsManagementActivity>unsafeCast(this));
    }
  }
}
