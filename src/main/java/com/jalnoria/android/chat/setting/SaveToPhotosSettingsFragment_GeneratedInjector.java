/*
 * Contract a Hilt component implements so it can inject SaveToPhotosSettingsFragment's fields.
 */
package com.jalnoria.android.chat.setting;

public interface SaveToPhotosSettingsFragment_GeneratedInjector {
  void injectSaveToPhotosSettingsFragment(SaveToPhotosSettingsFragment saveToPhotosSettingsFragment);
}
