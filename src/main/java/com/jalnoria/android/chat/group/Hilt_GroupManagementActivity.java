/*
 * Base class for GroupManagementActivity that injects its fields at most once, triggered by a
 * context-available listener registered in the constructor.
 */
package com.jalnoria.android.chat.group;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GroupManagementActivity extends DetailShellActivity {
  private boolean injected = false;

  /**
   * Package-private, so the subclass must live in this package. The listener is added here so it
   * is in place before the activity receives its context.
   */
  Hilt_GroupManagementActivity() {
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
      injected = true;
      ((GroupManagementActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectGroupManagementActivity(UnsafeCasts.<GroupManagementActivity>unsafeCast(this));
    }
  }
}
