/*
 * Contract a component implements to set a LegacyMigrationGuideActivity's injected members.
 */
package com.jalnoria.android.migration.legacy;

public interface LegacyMigrationGuideActivity_GeneratedInjector {
  void injectLegacyMigrationGuideActivity(LegacyMigrationGuideActivity legacyMigrationGuideActivity);
}
