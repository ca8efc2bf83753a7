/*
 * Base class for GroupChatPopupActivity that injects its dependencies once the activity's context
 * becomes available. It does this by asking the activity's component for the
 * GroupChatPopupActivity_GeneratedInjector interface.
 */
package com.jalnoria.android.chat.group;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GroupChatPopupActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_GroupChatPopupActivity() {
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
    // The flag is set before injecting. Whichever caller reaches this first triggers the only
    // injection, and a failed injection is not retried.
    if (!injected) {
      injected = true;
      ((GroupChatPopupActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectGroupChatPopupActivity(UnsafeCasts.<GroupChatPopupActivity>unsafeCast(this));
    }
  }
}
