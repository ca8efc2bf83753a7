/*
 * Declares the method a component implements to fill FocusGroupPickerActivity's injected fields.
 */
package com.jalnoria.android.chat.focus.settings;

public interface FocusGroupPickerActivity_GeneratedInjector {
  void injectFocusGroupPickerActivity(FocusGroupPickerActivity focusGroupPickerActivity);
}
