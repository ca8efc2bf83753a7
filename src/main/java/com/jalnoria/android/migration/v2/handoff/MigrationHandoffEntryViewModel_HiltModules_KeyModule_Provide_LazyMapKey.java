package com.jalnoria.android.migration.v2.handoff;

/**
 * Holds the view model class name that keys KeyModule's lazy map entry.
 */
public final class MigrationHandoffEntryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryViewModel";

  static MigrationHandoffEntryViewModel keepFieldType;
}
