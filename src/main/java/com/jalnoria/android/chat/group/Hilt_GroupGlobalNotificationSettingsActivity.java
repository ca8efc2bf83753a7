/*
 * Base class for GroupGlobalNotificationSettingsActivity. The constructor registers a listener
 * that calls inject when the activity gains its context. inject then fetches the injector from the
 * activity's own component and applies it.
 */
package com.jalnoria.android.chat.group;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GroupGlobalNotificationSettingsActivity extends DetailShellActivity {
  private boolean injected = false;

  Hilt_GroupGlobalNotificationSettingsActivity() {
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
    // Only the first call injects. The cast chain requires the activity to be a
    // GeneratedComponentManagerHolder whose component implements the matching injector interface;
    // otherwise a ClassCastException is thrown.
    if (!injected) {
      injected = true;
      ((GroupGlobalNotificationSettingsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectGroupGlobalNotificationSettingsActivity(UnsafeCasts.<GroupGlobalNotificationSettingsActivity>unsafeCast(this));
    }
  }
}
