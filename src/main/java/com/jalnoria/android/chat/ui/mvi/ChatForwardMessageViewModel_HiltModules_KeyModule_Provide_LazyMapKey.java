/*
 * Holds the class name used as the key entry's lazy key, plus a field typed to that class.
 */
package com.jalnoria.android.chat.ui.mvi;

public final class ChatForwardMessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChatForwardMessageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel";
}
