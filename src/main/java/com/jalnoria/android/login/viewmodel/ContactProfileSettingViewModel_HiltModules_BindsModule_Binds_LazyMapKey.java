/*
 * Holds the fully qualified view model class name that serves as the lazy map key for
 * BindsModule.binds.
 */
package com.jalnoria.android.login.viewmodel;

public final class ContactProfileSettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalnoria.android.login.viewmodel.ContactProfileSettingViewModel";

  static ContactProfileSettingViewModel keepFieldType;
}
