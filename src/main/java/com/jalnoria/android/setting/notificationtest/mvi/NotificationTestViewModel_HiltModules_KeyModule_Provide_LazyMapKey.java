package com.jalnoria.android.setting.notificationtest.mvi;

/**
 * Class name used as the lazy key of the Boolean entry; it must match the ViewModel binding's key.
 */
public final class NotificationTestViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The lazy class name to be used as a key for this binding.
   */
  public static String lazyClassKeyName = "com.jalnoria.android.setting.notificationtest.mvi.NotificationTestViewModel";

  /**
   * Keeps a reference to the key class type.
   */
  static NotificationTestViewModel keepFieldType;
}
