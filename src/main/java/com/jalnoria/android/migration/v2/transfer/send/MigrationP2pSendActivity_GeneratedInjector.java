/*
 * Declares the component call Hilt_MigrationP2pSendActivity uses to inject a
 * MigrationP2pSendActivity.
 */
package com.jalnoria.android.migration.v2.transfer.send;

public interface MigrationP2pSendActivity_GeneratedInjector {
  void injectMigrationP2pSendActivity(MigrationP2pSendActivity migrationP2pSendActivity);
}
