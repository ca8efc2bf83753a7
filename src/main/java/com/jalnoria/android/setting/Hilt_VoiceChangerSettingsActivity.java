/*
 * Injects the dependencies of VoiceChangerSettingsActivity. The constructor registers a listener
 * that calls inject once the activity has a context. inject then casts this activity to a
 * component holder and passes it to that component's injector.
 */
package com.jalnoria.android.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_VoiceChangerSettingsActivity extends DetailShellActivity {
  /**
   * Set to true before the injector runs, so any later call to inject does nothing.
   */
  private boolean injected = false;

  Hilt_VoiceChangerSettingsActivity() {
    // Registered in the constructor, so the listener exists before any context arrives.
    _initHiltInternal();
  }

  // Injects the activity once a context becomes available.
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
      ((VoiceChangerSettingsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectVoiceChangerSettingsActivity(UnsafeCasts.<VoiceChangerSettingsActivity>unsafeCast(this));
    }
  }
}
