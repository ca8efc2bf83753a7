/*
 * Base for FocusGroupPickerActivity that runs field injection once a Context is available. The
 * constructor registers a context-available listener that calls inject(). The injected flag turns
 * any later call into a no-op, so the fields are filled at most once per instance.
 */
package com.jalnoria.android.chat.focus.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FocusGroupPickerActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_FocusGroupPickerActivity() {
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
    // The cast assumes this activity's component holder yields a component implementing
    // FocusGroupPickerActivity_GeneratedInjector.
    if (!injected) {
      injected = true;
      ((FocusGroupPickerActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Hilt_FocusGroupPickerActivity>unsafeCast(this)).generatedComponent()).injectFocusGroupPickerActivity(UnsafeCasts.<FocusGroupPickerActivity>unsafeCast(this));
    }
  }
}
