/*
 * Fills eight fields of a MigrationP2pSendActivity. They cover the read source, user manager,
 * handoff gate, reconciler and status client, plus the pending-verdict store, settlement and
 * recheck. create() stores one Provider per field. injectMembers() asks each provider for a value
 * and assigns it through the matching static setter. Each setter can also be called alone to set
 * one field.
 */
package com.jalnoria.android.migration.v2.transfer.send;

import com.jalnoria.android.base.storage.user.StorageBoundUserManager;
import com.jalnoria.android.migration.v2.export.MigrationReadSource;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffReconciler;
import com.jalnoria.android.migration.v2.handoff.MigrationStatusClient;
import com.jalnoria.android.migration.v2.pause.MigrationVerdictRecheck;
import com.jalnoria.android.migration.v2.pause.SenderVerdictSettlement;
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MigrationP2pSendActivity_MembersInjector implements MembersInjector<MigrationP2pSendActivity> {
  /**
   * Each provider field is final and set once in the constructor. The injector holds providers,
   * not values, so every injectMembers() call asks each provider again.
   */
  private final Provider<MigrationReadSource> readSourceProvider;

  private final Provider<StorageBoundUserManager> userManagerProvider;

  private final Provider<MigrationHandoffGate> handoffGateProvider;

  private final Provider<MigrationHandoffReconciler> handoffReconcilerProvider;

  private final Provider<MigrationStatusClient> statusClientProvider;

  private final Provider<PendingVerdictStore> pendingVerdictStoreProvider;

  private final Provider<SenderVerdictSettlement> verdictSettlementProvider;

  private final Provider<MigrationVerdictRecheck> verdictRecheckProvider;

  /**
   * Private; create() passes its eight providers through in the same order. Every parameter has a
   * distinct Provider type, so a misordered argument fails to compile.
   */
  private MigrationP2pSendActivity_MembersInjector(Provider<MigrationReadSource> readSourceProvider,
      Provider<StorageBoundUserManager> userManagerProvider,
      Provider<MigrationHandoffGate> handoffGateProvider,
      Provider<MigrationHandoffReconciler> handoffReconcilerProvider,
      Provider<MigrationStatusClient> statusClientProvider,
      Provider<PendingVerdictStore> pendingVerdictStoreProvider,
      Provider<SenderVerdictSettlement> verdictSettlementProvider,
      Provider<MigrationVerdictRecheck> verdictRecheckProvider) {
    this.readSourceProvider = readSourceProvider;
    this.userManagerProvider = userManagerProvider;
    this.handoffGateProvider = handoffGateProvider;
    this.handoffReconcilerProvider = handoffReconcilerProvider;
    this.statusClientProvider = statusClientProvider;
    this.pendingVerdictStoreProvider = pendingVerdictStoreProvider;
    this.verdictSettlementProvider = verdictSettlementProvider;
    this.verdictRecheckProvider = verdictRecheckProvider;
  }

  @Override
  public void injectMembers(MigrationP2pSendActivity instance) {
    // Assignments run in declaration order, read source first and verdict recheck last. A provider
    // that throws stops the sequence and leaves the remaining fields as they were. For example, a
    // failure in statusClientProvider leaves pendingVerdictStore, verdictSettlement and
    // verdictRecheck untouched.
    injectReadSource(instance, readSourceProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectHandoffGate(instance, handoffGateProvider.get());
    injectHandoffReconciler(instance, handoffReconcilerProvider.get());
    injectStatusClient(instance, statusClientProvider.get());
    injectPendingVerdictStore(instance, pendingVerdictStoreProvider.get());
    injectVerdictSettlement(instance, verdictSettlementProvider.get());
    injectVerdictRecheck(instance, verdictRecheckProvider.get());
  }

  /**
   * Builds the injector by keeping the providers without calling them, so no dependency is
   * obtained until injectMembers() runs.
   */
  public static MembersInjector<MigrationP2pSendActivity> create(
      Provider<MigrationReadSource> readSourceProvider,
      Provider<StorageBoundUserManager> userManagerProvider,
      Provider<MigrationHandoffGate> handoffGateProvider,
      Provider<MigrationHandoffReconciler> handoffReconcilerProvider,
      Provider<MigrationStatusClient> statusClientProvider,
      Provider<PendingVerdictStore> pendingVerdictStoreProvider,
      Provider<SenderVerdictSettlement> verdictSettlementProvider,
      Provider<MigrationVerdictRecheck> verdictRecheckProvider) {
    return new MigrationP2pSendActivity_MembersInjector(readSourceProvider, userManagerProvider, handoffGateProvider, handoffReconcilerProvider, statusClientProvider, pendingVerdictStoreProvider, verdictSettlementProvider, verdictRecheckProvider);
  }

  public static void injectReadSource(MigrationP2pSendActivity instance,
      MigrationReadSource readSource) {
    // Each setter writes the field directly with no null check, so the field must be visible in
    // this package.
    instance.readSource = readSource;
  }

  public static void injectUserManager(MigrationP2pSendActivity instance,
      StorageBoundUserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectHandoffGate(MigrationP2pSendActivity instance,
      MigrationHandoffGate handoffGate) {
    // Called on its own, this changes only handoffGate and leaves the other seven fields as they
    // are.
    instance.handoffGate = handoffGate;
  }

  public static void injectHandoffReconciler(MigrationP2pSendActivity instance,
      MigrationHandoffReconciler handoffReconciler) {
    instance.handoffReconciler = handoffReconciler;
  }

  public static void injectStatusClient(MigrationP2pSendActivity instance,
      MigrationStatusClient statusClient) {
    instance.statusClient = statusClient;
  }

  public static void injectPendingVerdictStore(MigrationP2pSendActivity instance,
      PendingVerdictStore pendingVerdictStore) {
    // Like every setter here, a later call replaces any value injectMembers() already stored.
    instance.pendingVerdictStore = pendingVerdictStore;
  }

  public static void injectVerdictSettlement(MigrationP2pSendActivity instance,
      SenderVerdictSettlement verdictSettlement) {
    instance.verdictSettlement = verdictSettlement;
  }

  public static void injectVerdictRecheck(MigrationP2pSendActivity instance,
      MigrationVerdictRecheck verdictRecheck) {
    // Last setter injectMembers() calls; once it returns without a throw, all eight fields have
    // been assigned.
    instance.verdictRecheck = verdictRecheck;
  }
}
