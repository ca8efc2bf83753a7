/*
 * Fully qualified LoginViewModel class name, used as BindsModule's lazy map key.
 */
package com.jalnoria.android.login.viewmodel;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalnoria.android.login.viewmodel.LoginViewModel";

  static LoginViewModel keepFieldType;
}
