package com.jalnoria.android.call;

public final class LCallViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  /**
   * Must stay equal to LCallViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.jalnoria.android.call.LCallViewModel";

  /**
   * Field typed with the class used as the lazy map key.
   */
  static LCallViewModel keepFieldType;
}
