/*
 * Base class for ContactDetailActivity. Its constructor registers a context-available listener,
 * and that listener calls inject. inject treats this activity as a component holder, takes its
 * component as a ContactDetailActivity_GeneratedInjector, and lets that injector fill the
 * activity's fields.
 */
package com.jalnoria.android.chat.contacts.contactsdetail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.jalnoria.android.base.utils.pane.DetailShellActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects members of ContactDetailActivity when its context becomes available during
 * onCreate.
 */
public abstract class Hilt_ContactDetailActivity extends DetailShellActivity {
  /**
   * Makes inject run its body only once. Any later call, from the listener or elsewhere, does
   * nothing.
   */
  private boolean injected = false;

  Hilt_ContactDetailActivity() {
      _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_ContactDetailActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so if the injector throws, the flag stays set
      // and the injection is not attempted again.
      injected = true;
      ((ContactDetailActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectContactDetailActivity((ContactDetailActivity) UnsafeCasts.<Object>unsafeCast(this));
    }
  }
}
