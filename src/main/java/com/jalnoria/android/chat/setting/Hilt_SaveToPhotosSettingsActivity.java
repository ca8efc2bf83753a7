/*
 * Base activity for SaveToPhotosSettingsActivity that performs Hilt injection when a context
 * becomes available. The constructor registers a listener that calls inject. inject then casts
 * this activity to a component holder, fetches its component and has it inject the activity as a
 * SaveToPhotosSettingsActivity. The injected flag limits this to one run.
 */
package com.jalnoria.android.chat.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SaveToPhotosSettingsActivity extends DetailShellActivity {
  private boolean injected = false;

  Hilt_SaveToPhotosSettingsActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_SaveToPhotosSettingsActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag flips before the component call, so any later call, including one made during
    // injection, skips the work.
    if (!injected) {
      injected = true;
      ((SaveToPhotosSettingsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSaveToPhotosSettingsActivity((SaveToPhotosSettingsActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
