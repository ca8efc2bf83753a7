/*
 * Injects TranslateSettingsActivity's fields once a Context exists: the constructor registers a
 * listener that calls inject(), which asks the activity's component to fill them.
 */
package com.jalnoria.android.chat.setting.translate;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TranslateSettingsActivity extends DetailShellActivity {
  private boolean injected = false;

  Hilt_TranslateSettingsActivity() {
    super();

    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before injecting, so later inject() calls do nothing, even if the first one threw; the
      // casts fail at runtime unless this object is a TranslateSettingsActivity implementing
      // GeneratedComponentManagerHolder.
      injected = true;
      ((TranslateSettingsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectTranslateSettingsActivity((TranslateSettingsActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
