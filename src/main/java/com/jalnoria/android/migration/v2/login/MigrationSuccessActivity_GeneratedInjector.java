/*
 * Declares the hook that Hilt_MigrationSuccessActivity calls on the component to inject a success
 * activity.
 */
package com.jalnoria.android.migration.v2.login;

public interface MigrationSuccessActivity_GeneratedInjector {
  void injectMigrationSuccessActivity(MigrationSuccessActivity migrationSuccessActivity);
}
