/*
 * Injects the dependencies of a MuteExceptionsActivity once it has a Context. The constructor
 * registers a context-available listener. When that listener fires, inject gets the component from
 * this activity and passes the activity to its MuteExceptionsActivity_GeneratedInjector method.
 * The injected flag keeps any later call to inject from injecting a second time.
 */
package com.jalnoria.android.chat.focus.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MuteExceptionsActivity extends BaseActivity {
  /**
   * Starts false on every new activity instance; once it is true, inject returns without touching
   * the component.
   */
  private boolean injected = false;

  Hilt_MuteExceptionsActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered from the constructor, so injection waits until the activity receives its Context
    // rather than running during construction.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_MuteExceptionsActivity.this.inject();
      }
    });
  }

  /**
   * The casts require the running object to be a MuteExceptionsActivity whose component implements
   * MuteExceptionsActivity_GeneratedInjector; if either cast fails, a ClassCastException is thrown
   * when the Context arrives.
   */
  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so a repeated or re-entrant call to inject skips
      // the component call.
      injected = true;
      ((MuteExceptionsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent())
          .injectMuteExceptionsActivity((MuteExceptionsActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
