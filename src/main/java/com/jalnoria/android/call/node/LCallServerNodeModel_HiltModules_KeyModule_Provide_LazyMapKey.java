/*
 * Holds the class name used as the map key for KeyModule's marker entry.
 */
package com.jalnoria.android.call.node;

public final class LCallServerNodeModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LCallServerNodeModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.call.node.LCallServerNodeModel";
}
