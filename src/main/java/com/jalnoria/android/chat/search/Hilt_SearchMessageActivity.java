/*
 * Base activity for SearchMessageActivity that performs Hilt injection once the activity's context
 * becomes available. The constructor registers a listener for that event. When it fires, inject
 * treats this activity as a component holder, fetches its component and asks it to inject the
 * activity as a SearchMessageActivity.
 */
package com.jalnoria.android.chat.search;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SearchMessageActivity extends DetailShellActivity {
  private boolean injected = false;

  Hilt_SearchMessageActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_SearchMessageActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag is set before the component call, so any later call, even one made during
    // injection, returns without injecting again.
    if (!injected) {
      injected = true;
      ((SearchMessageActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSearchMessageActivity((SearchMessageActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
