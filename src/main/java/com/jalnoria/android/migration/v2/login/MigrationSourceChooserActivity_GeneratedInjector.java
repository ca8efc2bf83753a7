/*
 * Declares the hook that Hilt_MigrationSourceChooserActivity calls on the component to inject a
 * chooser activity.
 */
package com.jalnoria.android.migration.v2.login;

public interface MigrationSourceChooserActivity_GeneratedInjector {
  void injectMigrationSourceChooserActivity(MigrationSourceChooserActivity migrationSourceChooserActivity);
}
