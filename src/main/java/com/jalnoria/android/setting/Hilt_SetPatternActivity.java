/*
 * Injects the dependencies of SetPatternActivity. The constructor registers a listener that calls
 * inject once the activity has a context. inject then casts this activity to a component holder
 * and passes it to SetPatternActivity_GeneratedInjector.
 */
package com.jalnoria.android.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SetPatternActivity extends BaseActivity {
  /**
   * Set to true before the injector runs, so later inject calls do nothing.
   */
  private boolean injected = false;

  Hilt_SetPatternActivity() {
    // Registered in the constructor, so it is in place before a context arrives.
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
      ((SetPatternActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSetPatternActivity(UnsafeCasts.<SetPatternActivity>unsafeCast(this));
    }
  }
}
