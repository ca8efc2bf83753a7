/*
 * Fills the seventeen injected fields of a MigrationTransferService from seventeen providers, one
 * per field. create stores the providers without reading them; injectMembers later reads each
 * provider once and assigns the value through the matching public static setter. The setters write
 * the service's fields directly, so those fields cannot be private, and the static setters stay
 * usable on their own when a value is already at hand. No value is checked or cached: a field
 * receives exactly what its provider returns at the moment of injection, including null.
 */
package com.jalnoria.android.migration.v2.transfer;

import com.jalnoria.android.base.migration.MigrationImportLauncher;
import com.jalnoria.android.base.storage.user.StorageBoundUserManager;
import com.jalnoria.android.base.utils.EnvironmentHelper;
import com.jalnoria.android.linkeddevices.LinkedDevicesCountStore;
import com.jalnoria.android.migration.crypto.BackupCrypto;
import com.jalnoria.android.migration.snapshot.BackupSnapshotter;
import com.jalnoria.android.migration.v2.container.ContainerReader;
import com.jalnoria.android.migration.v2.container.ContainerWriter;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffCompleter;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffReconciler;
import com.jalnoria.android.migration.v2.pause.SenderMessagePause;
import com.jalnoria.android.migration.v2.pause.SenderVerdictSettlement;
import com.jalnoria.android.migration.v2.restore.RestoreOrchestrator;
import com.jalnoria.android.network.signal.DeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MigrationTransferService_MembersInjector implements MembersInjector<MigrationTransferService> {
  /**
   * Providers are held unresolved; none is asked for a value until injectMembers runs, and then
   * each is asked again on every injectMembers call.
   */
  private final Provider<ContainerWriter> containerWriterProvider;

  private final Provider<ContainerReader> containerReaderProvider;

  private final Provider<BackupCrypto> backupCryptoProvider;

  private final Provider<RestoreOrchestrator> restoreOrchestratorProvider;

  private final Provider<EnvironmentHelper> environmentHelperProvider;

  private final Provider<BackupSnapshotter> snapshotterProvider;

  private final Provider<MigrationTransferNotificationHelper> notificationHelperProvider;

  private final Provider<StorageBoundUserManager> userManagerProvider;

  private final Provider<MigrationHandoffCompleter> handoffCompleterProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<LinkedDevicesCountStore> linkedDevicesCountStoreProvider;

  private final Provider<MigrationHandoffReconciler> handoffReconcilerProvider;

  private final Provider<MigrationHandoffGate> handoffGateProvider;

  private final Provider<MigrationImportLauncher> migrationImportLauncherProvider;

  private final Provider<PendingVerdictStore> pendingVerdictStoreProvider;

  private final Provider<SenderMessagePause> senderMessagePauseProvider;

  private final Provider<SenderVerdictSettlement> verdictSettlementProvider;

  /**
   * Private, so instances come only from create, which passes its seventeen providers through in
   * the same order as these parameters.
   */
  private MigrationTransferService_MembersInjector(
      Provider<ContainerWriter> containerWriterProvider,
      Provider<ContainerReader> containerReaderProvider,
      Provider<BackupCrypto> backupCryptoProvider,
      Provider<RestoreOrchestrator> restoreOrchestratorProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<BackupSnapshotter> snapshotterProvider,
      Provider<MigrationTransferNotificationHelper> notificationHelperProvider,
      Provider<StorageBoundUserManager> userManagerProvider,
      Provider<MigrationHandoffCompleter> handoffCompleterProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<LinkedDevicesCountStore> linkedDevicesCountStoreProvider,
      Provider<MigrationHandoffReconciler> handoffReconcilerProvider,
      Provider<MigrationHandoffGate> handoffGateProvider,
      Provider<MigrationImportLauncher> migrationImportLauncherProvider,
      Provider<PendingVerdictStore> pendingVerdictStoreProvider,
      Provider<SenderMessagePause> senderMessagePauseProvider,
      Provider<SenderVerdictSettlement> verdictSettlementProvider) {
    this.containerWriterProvider = containerWriterProvider;
    this.containerReaderProvider = containerReaderProvider;
    this.backupCryptoProvider = backupCryptoProvider;
    this.restoreOrchestratorProvider = restoreOrchestratorProvider;
    this.environmentHelperProvider = environmentHelperProvider;
    this.snapshotterProvider = snapshotterProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.userManagerProvider = userManagerProvider;
    this.handoffCompleterProvider = handoffCompleterProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.linkedDevicesCountStoreProvider = linkedDevicesCountStoreProvider;
    this.handoffReconcilerProvider = handoffReconcilerProvider;
    this.handoffGateProvider = handoffGateProvider;
    this.migrationImportLauncherProvider = migrationImportLauncherProvider;
    this.pendingVerdictStoreProvider = pendingVerdictStoreProvider;
    this.senderMessagePauseProvider = senderMessagePauseProvider;
    this.verdictSettlementProvider = verdictSettlementProvider;
  }

  /**
   * Returns the MembersInjector interface type rather than this class, so callers depend only on
   * injectMembers and the static setters.
   */
  public static MembersInjector<MigrationTransferService> create(
      Provider<ContainerWriter> containerWriterProvider,
      Provider<ContainerReader> containerReaderProvider,
      Provider<BackupCrypto> backupCryptoProvider,
      Provider<RestoreOrchestrator> restoreOrchestratorProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<BackupSnapshotter> snapshotterProvider,
      Provider<MigrationTransferNotificationHelper> notificationHelperProvider,
      Provider<StorageBoundUserManager> userManagerProvider,
      Provider<MigrationHandoffCompleter> handoffCompleterProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<LinkedDevicesCountStore> linkedDevicesCountStoreProvider,
      Provider<MigrationHandoffReconciler> handoffReconcilerProvider,
      Provider<MigrationHandoffGate> handoffGateProvider,
      Provider<MigrationImportLauncher> migrationImportLauncherProvider,
      Provider<PendingVerdictStore> pendingVerdictStoreProvider,
      Provider<SenderMessagePause> senderMessagePauseProvider,
      Provider<SenderVerdictSettlement> verdictSettlementProvider) {
    return new MigrationTransferService_MembersInjector(containerWriterProvider, containerReaderProvider, backupCryptoProvider, restoreOrchestratorProvider, environmentHelperProvider, snapshotterProvider, notificationHelperProvider, userManagerProvider, handoffCompleterProvider, deviceRepositoryProvider, linkedDevicesCountStoreProvider, handoffReconcilerProvider, handoffGateProvider, migrationImportLauncherProvider, pendingVerdictStoreProvider, senderMessagePauseProvider, verdictSettlementProvider);
  }

  /**
   * Reads each provider and assigns its value in field declaration order. Calling this twice on
   * the same service asks all seventeen providers again and overwrites every field with the new
   * values.
   */
  @Override
  public void injectMembers(MigrationTransferService instance) {
    // Assignments run one at a time with no rollback, so a provider that throws leaves later
    // fields unset; for example, if the BackupCrypto provider throws, containerWriter and
    // containerReader are already assigned and the other fifteen fields, backupCrypto included,
    // stay as they were.
    injectContainerWriter(instance, containerWriterProvider.get());
    injectContainerReader(instance, containerReaderProvider.get());
    injectBackupCrypto(instance, backupCryptoProvider.get());
    injectRestoreOrchestrator(instance, restoreOrchestratorProvider.get());
    injectEnvironmentHelper(instance, environmentHelperProvider.get());
    injectSnapshotter(instance, snapshotterProvider.get());
    injectNotificationHelper(instance, notificationHelperProvider.get());
    // This field takes a StorageBoundUserManager from its own provider, separate from the
    // UserManager that RestoreOrchestrator_Factory hands to each orchestrator.
    injectUserManager(instance, userManagerProvider.get());
    injectHandoffCompleter(instance, handoffCompleterProvider.get());
    injectDeviceRepository(instance, deviceRepositoryProvider.get());
    injectLinkedDevicesCountStore(instance, linkedDevicesCountStoreProvider.get());
    injectHandoffReconciler(instance, handoffReconcilerProvider.get());
    injectHandoffGate(instance, handoffGateProvider.get());
    injectMigrationImportLauncher(instance, migrationImportLauncherProvider.get());
    injectPendingVerdictStore(instance, pendingVerdictStoreProvider.get());
    injectSenderMessagePause(instance, senderMessagePauseProvider.get());
    injectVerdictSettlement(instance, verdictSettlementProvider.get());
  }

  /**
   * Each static setter writes one field and overwrites any earlier value; being public, it lets
   * code that already holds a ContainerWriter set the field without a provider.
   */
  public static void injectContainerWriter(MigrationTransferService instance,
      ContainerWriter containerWriter) {
    instance.containerWriter = containerWriter;
  }

  public static void injectContainerReader(MigrationTransferService instance,
      ContainerReader containerReader) {
    instance.containerReader = containerReader;
  }

  public static void injectBackupCrypto(MigrationTransferService instance,
      BackupCrypto backupCrypto) {
    instance.backupCrypto = backupCrypto;
  }

  public static void injectRestoreOrchestrator(MigrationTransferService instance,
      RestoreOrchestrator restoreOrchestrator) {
    instance.restoreOrchestrator = restoreOrchestrator;
  }

  public static void injectEnvironmentHelper(MigrationTransferService instance,
      EnvironmentHelper environmentHelper) {
    instance.environmentHelper = environmentHelper;
  }

  public static void injectSnapshotter(MigrationTransferService instance,
      BackupSnapshotter snapshotter) {
    instance.snapshotter = snapshotter;
  }

  public static void injectNotificationHelper(MigrationTransferService instance,
      MigrationTransferNotificationHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }

  public static void injectUserManager(MigrationTransferService instance,
      StorageBoundUserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectHandoffCompleter(MigrationTransferService instance,
      MigrationHandoffCompleter handoffCompleter) {
    instance.handoffCompleter = handoffCompleter;
  }

  public static void injectDeviceRepository(MigrationTransferService instance,
      DeviceRepository deviceRepository) {
    instance.deviceRepository = deviceRepository;
  }

  public static void injectLinkedDevicesCountStore(MigrationTransferService instance,
      LinkedDevicesCountStore linkedDevicesCountStore) {
    instance.linkedDevicesCountStore = linkedDevicesCountStore;
  }

  public static void injectHandoffReconciler(MigrationTransferService instance,
      MigrationHandoffReconciler handoffReconciler) {
    instance.handoffReconciler = handoffReconciler;
  }

  public static void injectHandoffGate(MigrationTransferService instance,
      MigrationHandoffGate handoffGate) {
    instance.handoffGate = handoffGate;
  }

  public static void injectMigrationImportLauncher(MigrationTransferService instance,
      MigrationImportLauncher migrationImportLauncher) {
    instance.migrationImportLauncher = migrationImportLauncher;
  }

  /**
   * The PendingVerdictStore handed in here comes from whatever provider was passed to create;
   * PendingVerdictStore_Factory is one source that builds a new store on each get.
   */
  public static void injectPendingVerdictStore(MigrationTransferService instance,
      PendingVerdictStore pendingVerdictStore) {
    instance.pendingVerdictStore = pendingVerdictStore;
  }

  public static void injectSenderMessagePause(MigrationTransferService instance,
      SenderMessagePause senderMessagePause) {
    instance.senderMessagePause = senderMessagePause;
  }

  /**
   * This is the last assignment in injectMembers, so by the time verdictSettlement is set, all
   * sixteen other fields have already been assigned from their providers.
   */
  public static void injectVerdictSettlement(MigrationTransferService instance,
      SenderVerdictSettlement verdictSettlement) {
    instance.verdictSettlement = verdictSettlement;
  }
}
