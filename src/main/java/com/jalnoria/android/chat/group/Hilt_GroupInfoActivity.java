/*
 * Delays member injection for GroupInfoActivity, a DetailShellActivity, until the activity has a
 * context: the constructor registers a listener, the listener calls inject, and inject gets the
 * activity's component and passes the activity to its injector.
 */
package com.jalnoria.android.chat.group;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects members of GroupInfoActivity when its context becomes available during
 * onCreate.
 */
public abstract class Hilt_GroupInfoActivity extends DetailShellActivity {
  private boolean injected = false;

  Hilt_GroupInfoActivity() {
      _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_GroupInfoActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Makes repeat calls, from the listener or any other caller of this override, do nothing after
    // the first.
    if (!injected) {
      injected = true;
      ((GroupInfoActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectGroupInfoActivity((GroupInfoActivity) UnsafeCasts.<Object>unsafeCast(this));
    }
  }
}
