/*
 * Fills the dependency fields of an existing TempTalkApplication. create captures thirty
 * providers, one per field. injectMembers walks them in a fixed order and hands each value to a
 * public static inject method that assigns one field. Nine fields receive an object resolved on
 * the spot, and the other twenty-one receive a caching Lazy, so those dependencies are not built
 * until the application first calls get on them. The static setters can also be called on their
 * own to set a single field without any provider.
 */
package com.jalnoria.android.app;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.jalnoria.android.base.migration.pause.MigrationMessagePause;
import com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope;
import com.jalnoria.android.base.monitor.ProcessExitProbe;
import com.jalnoria.android.base.storage.PendingLastUseTime;
import com.jalnoria.android.base.storage.StoragePreloader;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.base.utils.EnvironmentHelper;
import com.jalnoria.android.call.manager.CriticalAlertManager;
import com.jalnoria.android.call.state.CriticalAlertStateManager;
import com.jalnoria.android.call.state.InComingCallStateManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.focus.invalid.FocusGroupNameCache;
import com.jalnoria.android.chat.focus.invalid.FocusInvalidDialogPresenter;
import com.jalnoria.android.chat.messages.MessagingPauseReceiveCoordinator;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.chat.translate.TranslateEngine;
import com.jalnoria.android.chat.translate.model.TranslateModelStore;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.chat.websocket.MigrationPauseAuthProbe;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffReconciler;
import com.jalnoria.android.migration.v2.pause.MigrationPauseRecovery;
import com.jalnoria.android.migration.v2.restore.RestoreColdStartRecovery;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator;
import com.jalnoria.android.startup.prompt.PromptSessionTracker;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TempTalkApplication_MembersInjector implements MembersInjector<TempTalkApplication> {
  // This provider and the next four have get called on every injectMembers run, as do the ones for
  // processExitProbe, migrationMessagePause, messagingPauseReceiveCoordinator and
  // promptSessionTracker; every other provider is only wrapped in a Lazy.
  private final Provider<UserManager> userManagerProvider;

  private final Provider<EnvironmentHelper> environmentHelperProvider;

  private final Provider<StoragePreloader> storagePreloaderProvider;

  private final Provider<PendingLastUseTime> pendingLastUseTimeProvider;

  // The DataStore<Preferences> is resolved eagerly and stored as-is, so the store object exists as
  // soon as injection finishes.
  private final Provider<DataStore<Preferences>> appStateDataStoreProvider;

  // First of the lazily wrapped providers; nothing behind it is constructed during injection.
  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  // Named after its role, not its type; it feeds instance.coordinator through injectCoordinator.
  private final Provider<DomainSpeedTestCoordinator> coordinatorProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<InComingCallStateManager> inComingCallStateManagerProvider;

  private final Provider<CriticalAlertManager> criticalAlertManagerProvider;

  private final Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider;

  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  // Wrapped lazily, so the WarmProcessResync and the five values its factory needs are not
  // resolved while the application is being injected.
  private final Provider<WarmProcessResync> warmProcessResyncProvider;

  private final Provider<RestoreColdStartRecovery> restoreColdStartRecoveryProvider;

  private final Provider<ConversationSettingsManager> conversationSettingsManagerProvider;

  private final Provider<GroupFocusRepository> groupFocusRepositoryProvider;

  private final Provider<TranslateModelStore> translateModelStoreProvider;

  private final Provider<TranslateEngine> translateEngineProvider;

  // Sits among lazy providers but is resolved eagerly in injectMembers.
  private final Provider<ProcessExitProbe> processExitProbeProvider;

  private final Provider<InactiveDeviceDialogPresenter> inactiveDeviceDialogPresenterProvider;

  private final Provider<FocusInvalidDialogPresenter> focusInvalidDialogPresenterProvider;

  private final Provider<FocusGroupNameCache> focusGroupNameCacheProvider;

  private final Provider<MigrationHandoffReconciler> migrationHandoffReconcilerProvider;

  // This provider and the next are resolved eagerly, while the recovery, auth probe and login
  // scope providers after them stay lazy.
  private final Provider<MigrationMessagePause> migrationMessagePauseProvider;

  private final Provider<MessagingPauseReceiveCoordinator> messagingPauseReceiveCoordinatorProvider;

  private final Provider<MigrationPauseRecovery> migrationPauseRecoveryProvider;

  private final Provider<MigrationPauseAuthProbe> migrationPauseAuthProbeProvider;

  private final Provider<MigrationPauseLoginScope> migrationPauseLoginScopeProvider;

  private final Provider<PromptSessionTracker> promptSessionTrackerProvider;

  // Private, so create is the only way in. Each parameter has a distinct Provider type, so a
  // mismatch between this list and the call in create fails to compile rather than wiring a field
  // to the wrong dependency.
  private TempTalkApplication_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<StoragePreloader> storagePreloaderProvider,
      Provider<PendingLastUseTime> pendingLastUseTimeProvider,
      Provider<DataStore<Preferences>> appStateDataStoreProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<DomainSpeedTestCoordinator> coordinatorProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<InComingCallStateManager> inComingCallStateManagerProvider,
      Provider<CriticalAlertManager> criticalAlertManagerProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<WarmProcessResync> warmProcessResyncProvider,
      Provider<RestoreColdStartRecovery> restoreColdStartRecoveryProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<GroupFocusRepository> groupFocusRepositoryProvider,
      Provider<TranslateModelStore> translateModelStoreProvider,
      Provider<TranslateEngine> translateEngineProvider,
      Provider<ProcessExitProbe> processExitProbeProvider,
      Provider<InactiveDeviceDialogPresenter> inactiveDeviceDialogPresenterProvider,
      Provider<FocusInvalidDialogPresenter> focusInvalidDialogPresenterProvider,
      Provider<FocusGroupNameCache> focusGroupNameCacheProvider,
      Provider<MigrationHandoffReconciler> migrationHandoffReconcilerProvider,
      Provider<MigrationMessagePause> migrationMessagePauseProvider,
      Provider<MessagingPauseReceiveCoordinator> messagingPauseReceiveCoordinatorProvider,
      Provider<MigrationPauseRecovery> migrationPauseRecoveryProvider,
      Provider<MigrationPauseAuthProbe> migrationPauseAuthProbeProvider,
      Provider<MigrationPauseLoginScope> migrationPauseLoginScopeProvider,
      Provider<PromptSessionTracker> promptSessionTrackerProvider) {
    // Only stores providers; nothing is resolved until injectMembers runs.
    this.userManagerProvider = userManagerProvider;
    this.environmentHelperProvider = environmentHelperProvider;
    this.storagePreloaderProvider = storagePreloaderProvider;
    this.pendingLastUseTimeProvider = pendingLastUseTimeProvider;
    this.appStateDataStoreProvider = appStateDataStoreProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.inComingCallStateManagerProvider = inComingCallStateManagerProvider;
    this.criticalAlertManagerProvider = criticalAlertManagerProvider;
    this.criticalAlertStateManagerProvider = criticalAlertStateManagerProvider;
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.warmProcessResyncProvider = warmProcessResyncProvider;
    this.restoreColdStartRecoveryProvider = restoreColdStartRecoveryProvider;
    this.conversationSettingsManagerProvider = conversationSettingsManagerProvider;
    this.groupFocusRepositoryProvider = groupFocusRepositoryProvider;
    this.translateModelStoreProvider = translateModelStoreProvider;
    this.translateEngineProvider = translateEngineProvider;
    this.processExitProbeProvider = processExitProbeProvider;
    this.inactiveDeviceDialogPresenterProvider = inactiveDeviceDialogPresenterProvider;
    this.focusInvalidDialogPresenterProvider = focusInvalidDialogPresenterProvider;
    this.focusGroupNameCacheProvider = focusGroupNameCacheProvider;
    this.migrationHandoffReconcilerProvider = migrationHandoffReconcilerProvider;
    this.migrationMessagePauseProvider = migrationMessagePauseProvider;
    this.messagingPauseReceiveCoordinatorProvider = messagingPauseReceiveCoordinatorProvider;
    this.migrationPauseRecoveryProvider = migrationPauseRecoveryProvider;
    this.migrationPauseAuthProbeProvider = migrationPauseAuthProbeProvider;
    this.migrationPauseLoginScopeProvider = migrationPauseLoginScopeProvider;
    this.promptSessionTrackerProvider = promptSessionTrackerProvider;
  }

  // Returns the interface type, so callers see only injectMembers. Each call builds a new injector
  // around the given providers.
  public static MembersInjector<TempTalkApplication> create(Provider<UserManager> userManagerProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<StoragePreloader> storagePreloaderProvider,
      Provider<PendingLastUseTime> pendingLastUseTimeProvider,
      Provider<DataStore<Preferences>> appStateDataStoreProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<DomainSpeedTestCoordinator> coordinatorProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<InComingCallStateManager> inComingCallStateManagerProvider,
      Provider<CriticalAlertManager> criticalAlertManagerProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<WarmProcessResync> warmProcessResyncProvider,
      Provider<RestoreColdStartRecovery> restoreColdStartRecoveryProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<GroupFocusRepository> groupFocusRepositoryProvider,
      Provider<TranslateModelStore> translateModelStoreProvider,
      Provider<TranslateEngine> translateEngineProvider,
      Provider<ProcessExitProbe> processExitProbeProvider,
      Provider<InactiveDeviceDialogPresenter> inactiveDeviceDialogPresenterProvider,
      Provider<FocusInvalidDialogPresenter> focusInvalidDialogPresenterProvider,
      Provider<FocusGroupNameCache> focusGroupNameCacheProvider,
      Provider<MigrationHandoffReconciler> migrationHandoffReconcilerProvider,
      Provider<MigrationMessagePause> migrationMessagePauseProvider,
      Provider<MessagingPauseReceiveCoordinator> messagingPauseReceiveCoordinatorProvider,
      Provider<MigrationPauseRecovery> migrationPauseRecoveryProvider,
      Provider<MigrationPauseAuthProbe> migrationPauseAuthProbeProvider,
      Provider<MigrationPauseLoginScope> migrationPauseLoginScopeProvider,
      Provider<PromptSessionTracker> promptSessionTrackerProvider) {
    return new TempTalkApplication_MembersInjector(userManagerProvider, environmentHelperProvider, storagePreloaderProvider, pendingLastUseTimeProvider, appStateDataStoreProvider, globalConfigsManagerProvider, messageNotificationUtilProvider, coordinatorProvider, onGoingCallStateManagerProvider, inComingCallStateManagerProvider, criticalAlertManagerProvider, criticalAlertStateManagerProvider, messageArchiveManagerProvider, warmProcessResyncProvider, restoreColdStartRecoveryProvider, conversationSettingsManagerProvider, groupFocusRepositoryProvider, translateModelStoreProvider, translateEngineProvider, processExitProbeProvider, inactiveDeviceDialogPresenterProvider, focusInvalidDialogPresenterProvider, focusGroupNameCacheProvider, migrationHandoffReconcilerProvider, migrationMessagePauseProvider, messagingPauseReceiveCoordinatorProvider, migrationPauseRecoveryProvider, migrationPauseAuthProbeProvider, migrationPauseLoginScopeProvider, promptSessionTrackerProvider);
  }

  // The application can rely on these fields only after this has run. Calling it a second time
  // asks each eager provider again and replaces every field, including the Lazy wrappers, with new
  // values.
  @Override
  public void injectMembers(TempTalkApplication instance) {
    // Eager steps call get now, so any work done while building UserManager and the next four
    // objects happens during injection and in this order; if one provider throws, every later
    // field stays unassigned.
    injectUserManager(instance, userManagerProvider.get());
    injectEnvironmentHelper(instance, environmentHelperProvider.get());
    injectStoragePreloader(instance, storagePreloaderProvider.get());
    injectPendingLastUseTime(instance, pendingLastUseTimeProvider.get());
    injectAppStateDataStore(instance, appStateDataStoreProvider.get());
    // From here DoubleCheck.lazy wraps the provider: the first get on the Lazy calls the provider
    // and keeps the result, and later gets return that same object. The wrapper is new on each
    // injectMembers call.
    injectGlobalConfigsManager(instance, DoubleCheck.lazy(globalConfigsManagerProvider));
    injectMessageNotificationUtil(instance, DoubleCheck.lazy(messageNotificationUtilProvider));
    injectCoordinator(instance, DoubleCheck.lazy(coordinatorProvider));
    injectOnGoingCallStateManager(instance, DoubleCheck.lazy(onGoingCallStateManagerProvider));
    injectInComingCallStateManager(instance, DoubleCheck.lazy(inComingCallStateManagerProvider));
    injectCriticalAlertManager(instance, DoubleCheck.lazy(criticalAlertManagerProvider));
    injectCriticalAlertStateManager(instance, DoubleCheck.lazy(criticalAlertStateManagerProvider));
    injectMessageArchiveManager(instance, DoubleCheck.lazy(messageArchiveManagerProvider));
    // Until the application calls get on this Lazy, no WarmProcessResync is constructed.
    injectWarmProcessResync(instance, DoubleCheck.lazy(warmProcessResyncProvider));
    injectRestoreColdStartRecovery(instance, DoubleCheck.lazy(restoreColdStartRecoveryProvider));
    injectConversationSettingsManager(instance, DoubleCheck.lazy(conversationSettingsManagerProvider));
    injectGroupFocusRepository(instance, DoubleCheck.lazy(groupFocusRepositoryProvider));
    injectTranslateModelStore(instance, DoubleCheck.lazy(translateModelStoreProvider));
    injectTranslateEngine(instance, DoubleCheck.lazy(translateEngineProvider));
    // Resolved at once, unlike the fields around it, so the probe exists by the time injection
    // returns.
    injectProcessExitProbe(instance, processExitProbeProvider.get());
    // InactiveDeviceDialogPresenter itself takes a Lazy DeviceActivator, so neither the presenter
    // nor the activator is built at this step.
    injectInactiveDeviceDialogPresenter(instance, DoubleCheck.lazy(inactiveDeviceDialogPresenterProvider));
    injectFocusInvalidDialogPresenter(instance, DoubleCheck.lazy(focusInvalidDialogPresenterProvider));
    injectFocusGroupNameCache(instance, DoubleCheck.lazy(focusGroupNameCacheProvider));
    injectMigrationHandoffReconciler(instance, DoubleCheck.lazy(migrationHandoffReconcilerProvider));
    // These two are built eagerly and in this order: MigrationMessagePause first, then
    // MessagingPauseReceiveCoordinator.
    injectMigrationMessagePause(instance, migrationMessagePauseProvider.get());
    injectMessagingPauseReceiveCoordinator(instance, messagingPauseReceiveCoordinatorProvider.get());
    // The remaining migration pause dependencies are wrapped lazily and wait for the application
    // to ask for them.
    injectMigrationPauseRecovery(instance, DoubleCheck.lazy(migrationPauseRecoveryProvider));
    injectMigrationPauseAuthProbe(instance, DoubleCheck.lazy(migrationPauseAuthProbeProvider));
    injectMigrationPauseLoginScope(instance, DoubleCheck.lazy(migrationPauseLoginScopeProvider));
    // Last step; once it returns, all thirty fields have been assigned.
    injectPromptSessionTracker(instance, promptSessionTrackerProvider.get());
  }

  // Each inject method writes the field directly, so the field must be reachable from this
  // package. There is no null check, and any earlier value is overwritten.
  public static void injectUserManager(TempTalkApplication instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  // Plain-typed like the setters for the other eager fields: it expects an object that is already
  // built.
  public static void injectEnvironmentHelper(TempTalkApplication instance,
      EnvironmentHelper environmentHelper) {
    instance.environmentHelper = environmentHelper;
  }

  public static void injectStoragePreloader(TempTalkApplication instance,
      StoragePreloader storagePreloader) {
    instance.storagePreloader = storagePreloader;
  }

  public static void injectPendingLastUseTime(TempTalkApplication instance,
      PendingLastUseTime pendingLastUseTime) {
    instance.pendingLastUseTime = pendingLastUseTime;
  }

  // Stores the DataStore itself, not a Lazy, in line with the eager get in injectMembers.
  public static void injectAppStateDataStore(TempTalkApplication instance,
      DataStore<Preferences> appStateDataStore) {
    instance.appStateDataStore = appStateDataStore;
  }

  // Lazy-typed setters accept any Lazy, so a direct caller may pass one that does not cache; the
  // caching comes from injectMembers wrapping the provider in DoubleCheck.
  public static void injectGlobalConfigsManager(TempTalkApplication instance,
      Lazy<GlobalConfigsManager> globalConfigsManager) {
    instance.globalConfigsManager = globalConfigsManager;
  }

  public static void injectMessageNotificationUtil(TempTalkApplication instance,
      Lazy<MessageNotificationUtil> messageNotificationUtil) {
    instance.messageNotificationUtil = messageNotificationUtil;
  }

  // The target field is coordinator, the same short name as its provider.
  public static void injectCoordinator(TempTalkApplication instance,
      Lazy<DomainSpeedTestCoordinator> coordinator) {
    instance.coordinator = coordinator;
  }

  public static void injectOnGoingCallStateManager(TempTalkApplication instance,
      Lazy<OnGoingCallStateManager> onGoingCallStateManager) {
    instance.onGoingCallStateManager = onGoingCallStateManager;
  }

  public static void injectInComingCallStateManager(TempTalkApplication instance,
      Lazy<InComingCallStateManager> inComingCallStateManager) {
    instance.inComingCallStateManager = inComingCallStateManager;
  }

  public static void injectCriticalAlertManager(TempTalkApplication instance,
      Lazy<CriticalAlertManager> criticalAlertManager) {
    instance.criticalAlertManager = criticalAlertManager;
  }

  public static void injectCriticalAlertStateManager(TempTalkApplication instance,
      Lazy<CriticalAlertStateManager> criticalAlertStateManager) {
    instance.criticalAlertStateManager = criticalAlertStateManager;
  }

  public static void injectMessageArchiveManager(TempTalkApplication instance,
      Lazy<MessageArchiveManager> messageArchiveManager) {
    instance.messageArchiveManager = messageArchiveManager;
  }

  // The Lazy holds a type from this package; the first get on it builds the WarmProcessResync
  // through whatever provider backs it.
  public static void injectWarmProcessResync(TempTalkApplication instance,
      Lazy<WarmProcessResync> warmProcessResync) {
    instance.warmProcessResync = warmProcessResync;
  }

  public static void injectRestoreColdStartRecovery(TempTalkApplication instance,
      Lazy<RestoreColdStartRecovery> restoreColdStartRecovery) {
    instance.restoreColdStartRecovery = restoreColdStartRecovery;
  }

  public static void injectConversationSettingsManager(TempTalkApplication instance,
      Lazy<ConversationSettingsManager> conversationSettingsManager) {
    instance.conversationSettingsManager = conversationSettingsManager;
  }

  public static void injectGroupFocusRepository(TempTalkApplication instance,
      Lazy<GroupFocusRepository> groupFocusRepository) {
    instance.groupFocusRepository = groupFocusRepository;
  }

  public static void injectTranslateModelStore(TempTalkApplication instance,
      Lazy<TranslateModelStore> translateModelStore) {
    instance.translateModelStore = translateModelStore;
  }

  public static void injectTranslateEngine(TempTalkApplication instance,
      Lazy<TranslateEngine> translateEngine) {
    instance.translateEngine = translateEngine;
  }

  // Plain-typed, matching the eager get in injectMembers, even though the setters on either side
  // take Lazy values.
  public static void injectProcessExitProbe(TempTalkApplication instance,
      ProcessExitProbe processExitProbe) {
    instance.processExitProbe = processExitProbe;
  }

  // Holds the presenter behind a Lazy, and the presenter keeps its DeviceActivator behind a Lazy
  // of its own.
  public static void injectInactiveDeviceDialogPresenter(TempTalkApplication instance,
      Lazy<InactiveDeviceDialogPresenter> inactiveDeviceDialogPresenter) {
    instance.inactiveDeviceDialogPresenter = inactiveDeviceDialogPresenter;
  }

  public static void injectFocusInvalidDialogPresenter(TempTalkApplication instance,
      Lazy<FocusInvalidDialogPresenter> focusInvalidDialogPresenter) {
    instance.focusInvalidDialogPresenter = focusInvalidDialogPresenter;
  }

  public static void injectFocusGroupNameCache(TempTalkApplication instance,
      Lazy<FocusGroupNameCache> focusGroupNameCache) {
    instance.focusGroupNameCache = focusGroupNameCache;
  }

  public static void injectMigrationHandoffReconciler(TempTalkApplication instance,
      Lazy<MigrationHandoffReconciler> migrationHandoffReconciler) {
    instance.migrationHandoffReconciler = migrationHandoffReconciler;
  }

  // Plain-typed, so the pause object is already constructed when it is stored.
  public static void injectMigrationMessagePause(TempTalkApplication instance,
      MigrationMessagePause migrationMessagePause) {
    instance.migrationMessagePause = migrationMessagePause;
  }

  // Also plain-typed; injectMembers calls it right after injectMigrationMessagePause.
  public static void injectMessagingPauseReceiveCoordinator(TempTalkApplication instance,
      MessagingPauseReceiveCoordinator messagingPauseReceiveCoordinator) {
    instance.messagingPauseReceiveCoordinator = messagingPauseReceiveCoordinator;
  }

  // This setter and the next two take Lazy values, so none of these migration pause objects is
  // constructed during injection.
  public static void injectMigrationPauseRecovery(TempTalkApplication instance,
      Lazy<MigrationPauseRecovery> migrationPauseRecovery) {
    instance.migrationPauseRecovery = migrationPauseRecovery;
  }

  public static void injectMigrationPauseAuthProbe(TempTalkApplication instance,
      Lazy<MigrationPauseAuthProbe> migrationPauseAuthProbe) {
    instance.migrationPauseAuthProbe = migrationPauseAuthProbe;
  }

  public static void injectMigrationPauseLoginScope(TempTalkApplication instance,
      Lazy<MigrationPauseLoginScope> migrationPauseLoginScope) {
    instance.migrationPauseLoginScope = migrationPauseLoginScope;
  }

  // Final setter; like the other plain-typed ones, it stores a PromptSessionTracker that is
  // already built.
  public static void injectPromptSessionTracker(TempTalkApplication instance,
      PromptSessionTracker promptSessionTracker) {
    instance.promptSessionTracker = promptSessionTracker;
  }
}
