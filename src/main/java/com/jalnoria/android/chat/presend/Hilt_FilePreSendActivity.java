/*
 * Makes FilePreSendActivity inject itself as soon as a context is available. The constructor
 * registers a listener, and the listener calls inject. inject casts the activity to its component
 * holder and passes it to the FilePreSendActivity_GeneratedInjector method.
 */
package com.jalnoria.android.chat.presend;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FilePreSendActivity extends BaseActivity {
  /**
   * Guards inject so the component fills the activity's fields once, even if inject runs more than
   * once.
   */
  private boolean injected = false;

  Hilt_FilePreSendActivity() {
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
      // Set before injecting, so a repeated call made while injection is under way returns at
      // once.
      injected = true;
      ((FilePreSendActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Hilt_FilePreSendActivity>unsafeCast(this)).generatedComponent()).injectFilePreSendActivity(UnsafeCasts.<FilePreSendActivity>unsafeCast(this));
    }
  }
}
