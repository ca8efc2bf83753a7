/*
 * Contract a Hilt component implements so it can inject SaveToPhotosSettingsActivity's fields.
 */
package com.jalnoria.android.chat.setting;

public interface SaveToPhotosSettingsActivity_GeneratedInjector {
  void injectSaveToPhotosSettingsActivity(SaveToPhotosSettingsActivity saveToPhotosSettingsActivity);
}
