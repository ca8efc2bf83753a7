/*
 * Holds the fully qualified LinkedDevicesViewModel name that keys the BindsModule map entry, plus
 * a static field of that type.
 */
package com.jalnoria.android.linkeddevices;

public final class LinkedDevicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LinkedDevicesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.linkeddevices.LinkedDevicesViewModel";
}
