package com.jalnoria.android.login.mvi;

/**
 * Holds the class name used as the lazy map key for {@code ProfileEditViewModel}.
 */
public final class ProfileEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProfileEditViewModel keepFieldType;

  /**
   * Must stay equal to ProfileEditViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.jalnoria.android.login.mvi.ProfileEditViewModel";
}
