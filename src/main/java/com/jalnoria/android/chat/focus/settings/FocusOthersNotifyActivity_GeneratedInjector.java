/*
 * Declares the method a component implements to fill FocusOthersNotifyActivity's injected fields.
 */
package com.jalnoria.android.chat.focus.settings;

public interface FocusOthersNotifyActivity_GeneratedInjector {
  void injectFocusOthersNotifyActivity(FocusOthersNotifyActivity focusOthersNotifyActivity);
}
