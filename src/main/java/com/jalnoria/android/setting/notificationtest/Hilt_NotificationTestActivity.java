/*
 * Base activity that wires Hilt field injection into NotificationTestActivity. The constructor
 * registers a context-available listener, and when the context arrives, inject casts this activity
 * to its component holder, gets the activity injector and fills the fields.
 */
package com.jalnoria.android.setting.notificationtest;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NotificationTestActivity extends DetailShellActivity {
  /**
   * Set before the injector call, so any later call to inject does nothing and the fields are
   * filled at most once.
   */
  private boolean injected = false;

  Hilt_NotificationTestActivity() {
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
      ((NotificationTestActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectNotificationTestActivity(UnsafeCasts.<NotificationTestActivity>unsafeCast(this));
    }
  }
}
