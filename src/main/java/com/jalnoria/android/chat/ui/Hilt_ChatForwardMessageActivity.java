/*
 * Base class for ChatForwardMessageActivity that injects its fields through Hilt. The constructor
 * adds a listener that calls inject once a context is available. The inject method takes the
 * activity's component as a ChatForwardMessageActivity_GeneratedInjector and injects this
 * activity.
 */
package com.jalnoria.android.chat.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ChatForwardMessageActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_ChatForwardMessageActivity() {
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
      ((ChatForwardMessageActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectChatForwardMessageActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
