/*
 * Holds the class name used as PasscodeTimeoutViewModel's lazy map key in KeyModule.
 */
package com.jalnoria.android.setting.mvi;

public final class PasscodeTimeoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PasscodeTimeoutViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel";
}
