package com.jalnoria.android.setting.notificationtest.mvi;

/**
 * Class name used as the lazy key of the ViewModel binding; it must match
 * NotificationTestViewModel's full name.
 */
public final class NotificationTestViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * The lazy class name to be used as a key for this binding.
   */
  public static String lazyClassKeyName = "com.jalnoria.android.setting.notificationtest.mvi.NotificationTestViewModel";

  /**
   * Keeps a reference to the key class type.
   */
  static NotificationTestViewModel keepFieldType;
}
