/*
 * Holds the class name used as DeleteAccountViewModel's lazy map key in BindsModule.
 */
package com.jalnoria.android.setting.mvi;

public final class DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DeleteAccountViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.setting.mvi.DeleteAccountViewModel";
}
