/*
 * Holds the class name used as the map key for BindsModule's view model binding.
 */
package com.jalnoria.android.call.node;

public final class LCallServerNodeModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LCallServerNodeModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.call.node.LCallServerNodeModel";
}
