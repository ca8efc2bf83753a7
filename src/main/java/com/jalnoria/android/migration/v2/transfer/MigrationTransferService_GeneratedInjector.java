/*
 * Lets a component fill a MigrationTransferService's injected fields through one method.
 */
package com.jalnoria.android.migration.v2.transfer;

public interface MigrationTransferService_GeneratedInjector {
  void injectMigrationTransferService(MigrationTransferService migrationTransferService);
}
