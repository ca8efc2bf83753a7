/*
 * Contract a component implements to populate a MigrationHandoffEntryActivity's injected members.
 */
package com.jalnoria.android.migration.v2.handoff;

public interface MigrationHandoffEntryActivity_GeneratedInjector {
  void injectMigrationHandoffEntryActivity(MigrationHandoffEntryActivity migrationHandoffEntryActivity);
}
