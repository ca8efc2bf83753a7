/*
 * Delays member injection for CreateGroupActivity until the activity has a context: the
 * constructor registers a listener, the listener calls inject, and inject asks the activity's
 * component for its injector and hands it the activity.
 */
package com.jalnoria.android.chat.group;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class that sets CreateGroupActivity's injected members once the activity has a context.
 */
public abstract class Hilt_CreateGroupActivity extends BaseActivity {
  /**
   * Stays true once set, so only the first call of inject reaches the injector and later calls do
   * nothing.
   */
  private boolean injected = false;

  Hilt_CreateGroupActivity() {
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
      ((CreateGroupActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCreateGroupActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
