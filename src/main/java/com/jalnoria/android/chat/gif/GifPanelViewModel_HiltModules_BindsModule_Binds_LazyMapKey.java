/*
 * Stores GifPanelViewModel's fully qualified name as the BindsModule string map key, next to a
 * field of that type.
 */
package com.jalnoria.android.chat.gif;

@SuppressWarnings("unchecked")
public final class GifPanelViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GifPanelViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.gif.GifPanelViewModel";
}
