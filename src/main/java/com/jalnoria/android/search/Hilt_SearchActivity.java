/*
 * Base for SearchActivity that performs its member injection once the activity's context becomes
 * available, by casting itself to GeneratedComponentManagerHolder and calling injectSearchActivity
 * on the component.
 */
package com.jalnoria.android.search;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SearchActivity extends DetailShellActivity {
  private boolean injected = false;

  Hilt_SearchActivity() {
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
    // The flag turns every call after the first into a no-op; the casts throw ClassCastException
    // unless this is a SearchActivity whose component implements SearchActivity_GeneratedInjector.
    if (!injected) {
      injected = true;
                  ((SearchActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSearchActivity((SearchActivity) UnsafeCasts.<Object>unsafeCast(this));
            }
  }
}
