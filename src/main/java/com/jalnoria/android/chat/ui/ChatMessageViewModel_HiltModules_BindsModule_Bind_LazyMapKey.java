/*
 * Keeps the class-name string and type reference for the Bind map's key.
 */
package com.jalnoria.android.chat.ui;

public final class ChatMessageViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static ChatMessageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.ui.ChatMessageViewModel";
}
