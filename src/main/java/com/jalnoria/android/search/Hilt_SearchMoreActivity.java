/*
 * Base for SearchMoreActivity that injects its members when the activity's context becomes
 * available, reaching the component through GeneratedComponentManagerHolder and calling
 * injectSearchMoreActivity.
 */
package com.jalnoria.android.search;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SearchMoreActivity extends DetailShellActivity {
  private boolean injected = false;

  Hilt_SearchMoreActivity() {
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
    // Setting the flag before injecting means later calls, from the listener or elsewhere, skip
    // injection; the casts fail with ClassCastException unless this is a SearchMoreActivity.
    if (!injected) {
      injected = true;
                  ((SearchMoreActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSearchMoreActivity((SearchMoreActivity) UnsafeCasts.<Object>unsafeCast(this));
            }
  }
}
