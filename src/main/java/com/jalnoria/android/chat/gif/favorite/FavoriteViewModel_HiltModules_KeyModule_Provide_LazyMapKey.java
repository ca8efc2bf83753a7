/*
 * Keeps the fully qualified name of FavoriteViewModel as a string for the KeyModule map key.
 */
package com.jalnoria.android.chat.gif.favorite;

public final class FavoriteViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.jalnoria.android.chat.gif.favorite.FavoriteViewModel";

  static FavoriteViewModel keepFieldType;
}
