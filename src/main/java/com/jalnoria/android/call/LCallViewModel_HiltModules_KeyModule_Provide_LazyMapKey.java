package com.jalnoria.android.call;

public final class LCallViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Same key string as the binds side. Both must name LCallViewModel.
   */
  public static String lazyClassKeyName = "com.jalnoria.android.call.LCallViewModel";

  /**
   * Field typed with the class used as the lazy map key.
   */
  static LCallViewModel keepFieldType;
}
