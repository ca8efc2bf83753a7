/*
 * Base class for GroupMembersSearchActivity. A listener added at construction calls inject when
 * the context becomes available. inject passes this activity, cast to GroupMembersSearchActivity,
 * to the injector method of the activity's component.
 */
package com.jalnoria.android.chat.group;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GroupMembersSearchActivity extends DetailShellActivity {
  private boolean injected = false;

  Hilt_GroupMembersSearchActivity() {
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
    // The injected flag makes later calls return at once, because the flag is set even if the
    // injection that follows throws.
    if (!injected) {
      injected = true;
      ((GroupMembersSearchActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectGroupMembersSearchActivity(UnsafeCasts.<GroupMembersSearchActivity>unsafeCast(this));
    }
  }
}
