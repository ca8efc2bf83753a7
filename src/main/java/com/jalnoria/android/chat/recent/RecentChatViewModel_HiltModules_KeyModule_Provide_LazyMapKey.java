/*
 * Records, as a plain string, the class key name for KeyModule's provide entry; it names
 * RecentChatViewModel.
 */
package com.jalnoria.android.chat.recent;

public final class RecentChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RecentChatViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.recent.RecentChatViewModel";
}
