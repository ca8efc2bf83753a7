package com.jalnoria.android.migration.v2.handoff;

/**
 * Holds the view model class name that keys BindsModule's lazy map entry.
 */
public final class MigrationHandoffEntryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryViewModel";

  static MigrationHandoffEntryViewModel keepFieldType;
}
