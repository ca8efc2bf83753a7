/*
 * Keeps the fully qualified name of FavoriteViewModel as a string for the BindsModule map key.
 */
package com.jalnoria.android.chat.gif.favorite;

public final class FavoriteViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalnoria.android.chat.gif.favorite.FavoriteViewModel";

  static FavoriteViewModel keepFieldType;
}
