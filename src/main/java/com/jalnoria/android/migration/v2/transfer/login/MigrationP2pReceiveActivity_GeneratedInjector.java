/*
 * Declares the component call Hilt_MigrationP2pReceiveActivity uses to inject a
 * MigrationP2pReceiveActivity.
 */
package com.jalnoria.android.migration.v2.transfer.login;

public interface MigrationP2pReceiveActivity_GeneratedInjector {
  void injectMigrationP2pReceiveActivity(MigrationP2pReceiveActivity migrationP2pReceiveActivity);
}
