/*
 * Injects a LinkLoginActivity's dependencies once, when the activity first gets a context. The
 * constructor registers a context listener, which androidx fires during onCreate. inject() then
 * passes this object, cast to LinkLoginActivity, to the component's
 * LinkLoginActivity_GeneratedInjector.
 */
package com.jalnoria.android.migration.v2.transfer.link;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LinkLoginActivity extends BaseActivity {
  /**
   * Set before injection runs, so any later call to inject() does nothing.
   */
  private boolean injected = false;

  Hilt_LinkLoginActivity() {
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
      // The component must implement LinkLoginActivity_GeneratedInjector, or this cast throws
      // ClassCastException.
      injected = true;
      ((LinkLoginActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectLinkLoginActivity(UnsafeCasts.<LinkLoginActivity>unsafeCast(this));
    }
  }
}
