/*
 * Base activity for ChatArchiveSettingsActivity that performs Hilt injection once a context is
 * available. The constructor adds a context listener that calls inject. inject then casts this
 * activity to a component holder, takes its component and has it inject the activity as a
 * ChatArchiveSettingsActivity. The injected flag keeps this to a single run.
 */
package com.jalnoria.android.chat.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ChatArchiveSettingsActivity extends DetailShellActivity {
  private boolean injected = false;

  Hilt_ChatArchiveSettingsActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_ChatArchiveSettingsActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Because the flag is set before the component call, a repeat call from the listener or
    // elsewhere does nothing.
    if (!injected) {
      injected = true;
      ((ChatArchiveSettingsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectChatArchiveSettingsActivity((ChatArchiveSettingsActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
