/*
 * Keeps the class-name string and type reference for the Provide map's key.
 */
package com.jalnoria.android.chat.ui;

public final class ChatMessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChatMessageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.ui.ChatMessageViewModel";
}
