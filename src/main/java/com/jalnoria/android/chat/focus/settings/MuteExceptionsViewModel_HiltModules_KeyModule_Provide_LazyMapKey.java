/*
 * Records MuteExceptionsViewModel's fully qualified name as the string form of the KeyModule map
 * key, next to a field typed to that class.
 */
package com.jalnoria.android.chat.focus.settings;

@SuppressWarnings("unchecked")
public final class MuteExceptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MuteExceptionsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel";
}
