/*
 * Records, as a plain string, the class key name used by BindsModule's map entry.
 */
package com.jalnoria.android.chat.recent;

public final class RecentChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RecentChatViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.jalnoria.android.chat.recent.RecentChatViewModel";
}
