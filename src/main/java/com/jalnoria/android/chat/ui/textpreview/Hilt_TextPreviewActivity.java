/*
 * Base class that injects TextPreviewActivity once its context becomes available. The constructor
 * registers a listener, and the listener calls inject(). inject() asks the activity's component
 * for its injector and runs it on this activity.
 */
package com.jalnoria.android.chat.ui.textpreview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TextPreviewActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_TextPreviewActivity() {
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
    // The injected flag turns repeated calls into no-ops, so an extra inject() from BaseActivity
    // does not inject twice.
    if (!injected) {
      // The casts require the runtime object to be a GeneratedComponentManagerHolder and a
      // TextPreviewActivity; otherwise they throw ClassCastException.
      injected = true;
      ((TextPreviewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectTextPreviewActivity((TextPreviewActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
