/*
 * Base for LinkedDevicesActivity that fills its injected members once a context exists. The
 * constructor registers a listener, and when the context arrives the listener calls inject. inject
 * fetches the activity's component, casts it to LinkedDevicesActivity_GeneratedInjector and
 * injects the activity into it.
 */
package com.jalnoria.android.linkeddevices;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LinkedDevicesActivity extends BaseActivity {
  /**
   * Keeps inject to a single run, however many times it is called.
   */
  private boolean injected = false;

  Hilt_LinkedDevicesActivity() {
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
      ((LinkedDevicesActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectLinkedDevicesActivity(UnsafeCasts.<LinkedDevicesActivity>unsafeCast(this));
    }
  }
}
