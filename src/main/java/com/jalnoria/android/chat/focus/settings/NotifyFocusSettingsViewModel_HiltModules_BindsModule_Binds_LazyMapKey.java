/*
 * Records NotifyFocusSettingsViewModel's fully qualified name as the string form of the
 * BindsModule map key, next to a field typed to that class.
 */
package com.jalnoria.android.chat.focus.settings;

@SuppressWarnings("unchecked")
public final class NotifyFocusSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NotifyFocusSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.focus.settings.NotifyFocusSettingsViewModel";
}
