/*
 * Declares the call injecting a DialogTestActivity's fields; Hilt_DialogTestActivity invokes it.
 */
package com.jalnoria.android.setting;

public interface DialogTestActivity_GeneratedInjector {
  void injectDialogTestActivity(DialogTestActivity dialogTestActivity);
}
