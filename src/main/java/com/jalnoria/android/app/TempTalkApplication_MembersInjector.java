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
import com.jalnoria.android.call.state.CriticalAlertStateManager;
import com.jalnoria.android.call.state.InComingCallStateManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.websocket.MigrationPauseAuthProbe;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator;
import com.jalnoria.android.startup.prompt.PromptSessionTracker;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Sets the dependency fields of a TempTalkApplication after the object has been constructed. Holds
 * one provider per field, and nothing is fetched until injectMembers runs. Every target field must
 * stay visible to this package, because the static inject methods assign it directly.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TempTalkApplication_MembersInjector implements MembersInjector<TempTalkApplication> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<EnvironmentHelper> environmentHelperProvider;

  private final Provider<StoragePreloader> storagePreloaderProvider;

  private final Provider<PendingLastUseTime> pendingLastUseTimeProvider;

  private final Provider<DataStore<Preferences>> appStateDataStoreProvider;




  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<InComingCallStateManager> inComingCallStateManagerProvider;


  private final Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider;








  private final Provider<ProcessExitProbe> processExitProbeProvider;





  private final Provider<MigrationMessagePause> migrationMessagePauseProvider;




  private final Provider<MigrationPauseLoginScope> migrationPauseLoginScopeProvider;

  private final Provider<PromptSessionTracker> promptSessionTrackerProvider;

  // Only stores the providers. No provider is called here, so building the injector creates none
  // of the dependencies.
  private TempTalkApplication_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<StoragePreloader> storagePreloaderProvider,
      Provider<PendingLastUseTime> pendingLastUseTimeProvider,
      Provider<DataStore<Preferences>> appStateDataStoreProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<InComingCallStateManager> inComingCallStateManagerProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<ProcessExitProbe> processExitProbeProvider,
      Provider<MigrationMessagePause> migrationMessagePauseProvider,
      Provider<MigrationPauseLoginScope> migrationPauseLoginScopeProvider,
      Provider<PromptSessionTracker> promptSessionTrackerProvider) {
    this.userManagerProvider = userManagerProvider;
    this.environmentHelperProvider = environmentHelperProvider;
    this.storagePreloaderProvider = storagePreloaderProvider;
    this.pendingLastUseTimeProvider = pendingLastUseTimeProvider;
    this.appStateDataStoreProvider = appStateDataStoreProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.inComingCallStateManagerProvider = inComingCallStateManagerProvider;
    this.criticalAlertStateManagerProvider = criticalAlertStateManagerProvider;
    this.processExitProbeProvider = processExitProbeProvider;
    this.migrationMessagePauseProvider = migrationMessagePauseProvider;
    this.migrationPauseLoginScopeProvider = migrationPauseLoginScopeProvider;
    this.promptSessionTrackerProvider = promptSessionTrackerProvider;
  }

  // Providers are positional and follow the field order. The result is typed as the
  // MembersInjector interface.
  public static MembersInjector<TempTalkApplication> create(Provider<UserManager> userManagerProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<StoragePreloader> storagePreloaderProvider,
      Provider<PendingLastUseTime> pendingLastUseTimeProvider,
      Provider<DataStore<Preferences>> appStateDataStoreProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<InComingCallStateManager> inComingCallStateManagerProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<ProcessExitProbe> processExitProbeProvider,
      Provider<MigrationMessagePause> migrationMessagePauseProvider,
      Provider<MigrationPauseLoginScope> migrationPauseLoginScopeProvider,
      Provider<PromptSessionTracker> promptSessionTrackerProvider) {
    return new TempTalkApplication_MembersInjector(userManagerProvider, environmentHelperProvider, storagePreloaderProvider, pendingLastUseTimeProvider, appStateDataStoreProvider, onGoingCallStateManagerProvider, inComingCallStateManagerProvider, criticalAlertStateManagerProvider, processExitProbeProvider, migrationMessagePauseProvider, migrationPauseLoginScopeProvider, promptSessionTrackerProvider);
  }

  // Fields of plain type receive an object fetched now, so those dependencies are built during
  // this call, in the order listed. Lazy fields receive a wrapper, and their dependency is built
  // only on its first get(). Calling this twice replaces every field with new wrappers, so values
  // cached by the first call's Lazy objects are no longer reachable from the instance.
  @Override
  public void injectMembers(TempTalkApplication instance) {
    // These five eager fetches run before any Lazy field is set. If one of these providers throws,
    // injection stops and every later field keeps its previous value, which is null on a fresh
    // instance.
    injectUserManager(instance, userManagerProvider.get());
    injectEnvironmentHelper(instance, environmentHelperProvider.get());
    injectStoragePreloader(instance, storagePreloaderProvider.get());
    injectPendingLastUseTime(instance, pendingLastUseTimeProvider.get());
    injectAppStateDataStore(instance, appStateDataStoreProvider.get());
    // From here on most fields get DoubleCheck.lazy. It asks the provider at most once, even when
    // get() is called concurrently, and then returns the same value.
    injectOnGoingCallStateManager(instance, DoubleCheck.lazy(onGoingCallStateManagerProvider));
    injectInComingCallStateManager(instance, DoubleCheck.lazy(inComingCallStateManagerProvider));
    injectCriticalAlertStateManager(instance, DoubleCheck.lazy(criticalAlertStateManagerProvider));
    // WarmProcessResync is lazy here, so its five constructor dependencies, including the database
    // handle, are not requested until the application first calls get() on it.
    // The exit probe is fetched immediately even though it sits among lazy fields, so it is
    // already constructed when injection finishes.
    injectProcessExitProbe(instance, processExitProbeProvider.get());
    // These two pause objects are eager, while the neighbouring migration pause helpers stay lazy.
    // Moving one between the two groups changes whether it is constructed during injection or on
    // first use.
    injectMigrationMessagePause(instance, migrationMessagePauseProvider.get());
    injectMigrationPauseLoginScope(instance, DoubleCheck.lazy(migrationPauseLoginScopeProvider));
    // This is the last eager fetch. If it throws, every earlier field has already been assigned
    // and the instance is left partly injected.
    injectPromptSessionTracker(instance, promptSessionTrackerProvider.get());
  }

  // Each inject method assigns one field with no null check and overwrites any earlier value. They
  // are public and static, so a single field can be set without running the full injector.
  public static void injectUserManager(TempTalkApplication instance, UserManager userManager) {
    instance.userManager = userManager;
  }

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

  public static void injectAppStateDataStore(TempTalkApplication instance,
      DataStore<Preferences> appStateDataStore) {
    instance.appStateDataStore = appStateDataStore;
  }

  public static void injectOnGoingCallStateManager(TempTalkApplication instance,
      Lazy<OnGoingCallStateManager> onGoingCallStateManager) {
    instance.onGoingCallStateManager = onGoingCallStateManager;
  }

  public static void injectInComingCallStateManager(TempTalkApplication instance,
      Lazy<InComingCallStateManager> inComingCallStateManager) {
    instance.inComingCallStateManager = inComingCallStateManager;
  }

  public static void injectCriticalAlertStateManager(TempTalkApplication instance,
      Lazy<CriticalAlertStateManager> criticalAlertStateManager) {
    instance.criticalAlertStateManager = criticalAlertStateManager;
  }

  public static void injectProcessExitProbe(TempTalkApplication instance,
      ProcessExitProbe processExitProbe) {
    instance.processExitProbe = processExitProbe;
  }

  public static void injectMigrationMessagePause(TempTalkApplication instance,
      MigrationMessagePause migrationMessagePause) {
    instance.migrationMessagePause = migrationMessagePause;
  }

  public static void injectMigrationPauseLoginScope(TempTalkApplication instance,
      Lazy<MigrationPauseLoginScope> migrationPauseLoginScope) {
    instance.migrationPauseLoginScope = migrationPauseLoginScope;
  }

  public static void injectPromptSessionTracker(TempTalkApplication instance,
      PromptSessionTracker promptSessionTracker) {
    instance.promptSessionTracker = promptSessionTracker;
  }
}
