/*
 * The constructor registers a context-available callback whose only job is to call inject().
 * inject() fetches the component through the holder cast of this activity and passes the concrete
 * activity to its injector.
 */
package com.jalnoria.android.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects TestActivity once, when the constructor-registered context callback fires.
 */
public abstract class Hilt_TestActivity extends BaseActivity {
  /**
   * Raised before the injector call and never lowered, so inject() acts at most once per instance.
   */
  private boolean injected = false;

  Hilt_TestActivity() {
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
      ((TestActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectTestActivity((TestActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
