package com.jalnoria.android.app;
import android.app.Service;
import androidx.fragment.app.Fragment;
import com.jalnoria.android.base.di.module.BaseHiltProvider_ProvideApplicationCoroutineScopeFactory;
import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.base.migration.pause.MigrationMessagePause;
import com.jalnoria.android.base.migration.pause.MigrationPauseLoginScope;
import com.jalnoria.android.base.notification.NotificationTestRepository;
import com.jalnoria.android.base.notification.NotificationTestRuns;
import com.jalnoria.android.base.storage.user.CredentialChangeSignal;
import com.jalnoria.android.base.storage.user.StorageBoundUserManagerImpl;
import com.jalnoria.android.chat.common.upload.ContactAvatarUploader;
import com.jalnoria.android.chat.crypto.GroupCryptoRepo;
import com.jalnoria.android.chat.crypto.GroupKeyDistributor;
import com.jalnoria.android.chat.crypto.GroupMemberBindingSigner;
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager;
import com.jalnoria.android.chat.gif.GifRepository;
import com.jalnoria.android.chat.gif.GifSendUseCase;
import com.jalnoria.android.chat.gif.favorite.AttachmentUploadHelper;
import com.jalnoria.android.chat.gif.favorite.FavoriteAssetUploader;
import com.jalnoria.android.chat.gif.favorite.FavoriteCiphertextFetcher;
import com.jalnoria.android.chat.gif.favorite.FavoriteGifLoader;
import com.jalnoria.android.chat.gif.favorite.FavoriteKeyLifecycle;
import com.jalnoria.android.chat.gif.favorite.FavoriteKeyRepo;
import com.jalnoria.android.chat.gif.favorite.FavoriteOptimisticWriter;
import com.jalnoria.android.chat.gif.favorite.FavoriteSyncRepository;
import com.jalnoria.android.chat.gif.favorite.FavoriteWriteRepository;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.chat.group.mvi.GroupMutationRepository;
import com.jalnoria.android.chat.group.mvi.GroupPageStore;
import com.jalnoria.android.chat.mention.MentionStatsRepository;
import com.jalnoria.android.chat.message.LocalTranslateMessageCreator;
import com.jalnoria.android.chat.messages.FailedMessageProcessor;
import com.jalnoria.android.chat.messages.MigrationRetryQueueDrain;
import com.jalnoria.android.chat.messages.PendingMessageProcessor;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.chat.speech2text.SpeechToTextManager_Factory;
import com.jalnoria.android.di.EnvironmentHelperModule_ProvideHelperFactory;
import com.jalnoria.android.linkeddevices.LinkedDevicesCountStore;
import com.jalnoria.android.login.repo.ProfileSaveRepository;
import com.jalnoria.android.messageserialization.db.store.DraftRepository;
import com.jalnoria.android.migration.crypto.BackupCryptoImpl;
import com.jalnoria.android.migration.snapshot.BackupSnapshotterImpl;
import com.jalnoria.android.migration.v2.container.ContainerReaderImpl;
import com.jalnoria.android.migration.v2.container.ContainerWriterImpl;
import com.jalnoria.android.migration.v2.handoff.CredentialInstaller;
import com.jalnoria.android.migration.v2.login.MigrationImportLauncherImpl;
import com.jalnoria.android.migration.v2.pause.SenderMessagePause;
import com.jalnoria.android.migration.v2.restore.RestoreOrchestrator;
import com.jalnoria.android.migration.v2.transfer.MigrationTransferNotificationHelper;
import com.jalnoria.android.migration.v2.transfer.MigrationTransferService;
import com.jalnoria.android.migration.v2.transfer.MigrationTransferService_MembersInjector;
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.auth.AuthTokenManager;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;
import com.jalnoria.android.network.signal.DeviceRepository;
import com.jalnoria.android.setting.LogoutManagerImpl;
import com.jalnoria.android.setting.NotificationSettingsStateReader;
import com.jalnoria.android.setting.notificationtest.NotificationTestLifetime;
import com.jalnoria.android.setting.proxy.ProxyE2eProbeImpl;
import com.jalnoria.android.setting.proxy.ProxyE2eProbeProvideModule_ProvideProbeClientFactory;
import com.jalnoria.android.setting.repo.AccountMutationRepository;
import com.jalnoria.android.setting.repo.IdentityRotationRepository;
import com.jalnoria.android.setting.repo.SettingRepo;
import com.google.gson.Gson;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import jalnoria.android.messageserialization.MessageStore;

import kotlinx.coroutines.CoroutineScope;

import org.jalnoria.app.database.WCDB;
import org.jalnoria.app.database.hydration.MessageHydrator;
import org.jalnoria.app.database.hydration.WcdbMessageChildRowLoader;

/**
 * Holds the application-wide dependency graph. The nested service and fragment components below
 * all read their bindings from the one SingletonCImpl they are handed.
 */
public final class DaggerTempTalkApplication_HiltComponents_SingletonC {

  /**
   * Singleton component. Child components keep a reference to this instance and resolve
   * dependencies through its Provider fields, so every service and fragment goes through the same
   * providers.
   */
  private static final class SingletonCImpl extends TempTalkApplication_HiltComponents.SingletonC {
    Provider<AttachmentUploadHelper> attachmentUploadHelperProvider;

    Provider<AuthTokenManager> authTokenManagerProvider;

    Provider<BackupCryptoImpl> backupCryptoImplProvider;

    Provider<MessageStore> bindMessageStoreProvider;

    Provider<ContactAvatarUploader> contactAvatarUploaderProvider;

    Provider<ContainerReaderImpl> containerReaderImplProvider;

    Provider<CredentialChangeSignal> credentialChangeSignalProvider;

    Provider<CredentialInstaller> credentialInstallerProvider;

    Provider<DeviceRepository> deviceRepositoryProvider;

    Provider<EncryptionDataManager> encryptionDataManagerProvider;

    Provider<FailedMessageProcessor> failedMessageProcessorProvider;

    Provider<FavoriteAssetUploader> favoriteAssetUploaderProvider;

    Provider<FavoriteCiphertextFetcher> favoriteCiphertextFetcherProvider;

    Provider<FavoriteKeyLifecycle> favoriteKeyLifecycleProvider;

    Provider<FavoriteKeyRepo> favoriteKeyRepoProvider;

    Provider<FavoriteOptimisticWriter> favoriteOptimisticWriterProvider;

    Provider<FavoriteSyncRepository> favoriteSyncRepositoryProvider;

    Provider<FavoriteWriteRepository> favoriteWriteRepositoryProvider;

    Provider<GlobalConfigsManager> globalConfigsManagerProvider;

    Provider<GroupCryptoRepo> groupCryptoRepoProvider;

    Provider<GroupKeyDistributor> groupKeyDistributorProvider;

    Provider<GroupUtil> groupUtilProvider;

    Provider<LogoutManagerImpl> logoutManagerImplProvider;

    Provider<MessageArchiveManager> messageArchiveManagerProvider;

    Provider<MessagingGate> messagingGateProvider;

    Provider<MigrationImportLauncherImpl> migrationImportLauncherImplProvider;

    Provider<MigrationMessagePause> migrationMessagePauseProvider;

    Provider<MigrationPauseLoginScope> migrationPauseLoginScopeProvider;

    Provider<MigrationRetryQueueDrain> migrationRetryQueueDrainProvider;

    Provider<NotificationTestRepository> notificationTestRepositoryProvider;

    Provider<NotificationTestRuns> notificationTestRunsProvider;

    Provider<PendingMessageProcessor> pendingMessageProcessorProvider;

    Provider<PendingVerdictStore> pendingVerdictStoreProvider;

    Provider<CoroutineScope> provideAppScopeProvider;

    Provider<ChativeHttpClient> provideChatClientProvider;

    Provider<Gson> provideGsonProvider;

    Provider<ChativeHttpClient> provideNoHeaderClientProvider;

    Provider<ChativeHttpClient> provideProbeClientProvider;

    Provider<ProxyConfigProvider> proxyConfigProvider;

    Provider<SettingRepo> settingRepoProvider;

    Provider<StorageBoundUserManagerImpl> storageBoundUserManagerImplProvider;

    Provider<WCDB> wCDBProvider;

    Provider<WcdbMessageChildRowLoader> wcdbMessageChildRowLoaderProvider;

    private final SingletonCImpl singletonCImpl = this;

    private final ApplicationContextModule applicationContextModule;

    /**
     * One class stands in for many providers: the id picks which binding get() builds. The raw (T)
     * casts are sound only while each id is wired to a provider field of the matching type.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed per instance; it selects the case in get0, get1 or get2.
       */
      private final int id;

      /**
       * Handles ids 200 to 231. Each case fetches its dependencies through the singleton's
       * provider fields when it runs, so the real construction order follows the dependency graph,
       * not the case order.
       */
      private T get2() {
        switch (id) {
          case 200: {
            return (T) new LinkedDevicesCountStore(singletonCImpl.deviceRepositoryProvider.get());
          }

          case 201: {
            // The coroutine scope comes from the factory method each time this is built, not from
            // provideAppScopeProvider as in case 208.
            return (T) new AccountMutationRepository(singletonCImpl.settingRepoProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.provideChatClientProvider.get(), singletonCImpl.logoutManagerImplProvider.get(), BaseHiltProvider_ProvideApplicationCoroutineScopeFactory.provideApplicationCoroutineScope());
          }

          case 202: {
            return (T) new IdentityRotationRepository(singletonCImpl.loginRepo(), singletonCImpl.encryptionDataManagerProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.favoriteWriteRepositoryProvider.get(), BaseHiltProvider_ProvideApplicationCoroutineScopeFactory.provideApplicationCoroutineScope());
          }

          case 203: {
            // FavoriteWriteRepository and FavoriteOptimisticWriter need each other, since case 208
            // takes this repository directly. Taking the writer as a Lazy defers that lookup until
            // first use, so building either one does not loop back into the other. Calling get()
            // here instead would create a construction cycle.
            return (T) new FavoriteWriteRepository(singletonCImpl.provideChatClientProvider.get(), singletonCImpl.getUrlManager(), singletonCImpl.favoriteSyncRepositoryProvider.get(), singletonCImpl.favoriteKeyRepoProvider.get(), singletonCImpl.favoriteAssetUploaderProvider.get(), singletonCImpl.favoriteKeyLifecycleProvider.get(), DoubleCheck.lazy(singletonCImpl.favoriteOptimisticWriterProvider));
          }

          case 204: {
            return (T) new FavoriteSyncRepository(singletonCImpl.provideChatClientProvider.get(), singletonCImpl.getUrlManager(), singletonCImpl.favoriteKeyRepoProvider.get());
          }

          case 205: {
            return (T) new FavoriteKeyRepo(singletonCImpl.storageBoundUserManagerImplProvider.get());
          }

          case 206: {
            return (T) new FavoriteAssetUploader(singletonCImpl.attachmentUploadHelperProvider.get());
          }

          case 207: {
            // Same cycle pattern: FavoriteWriteRepository (case 203) takes the key lifecycle
            // directly, so the lifecycle must receive the repository lazily.
            return (T) new FavoriteKeyLifecycle(singletonCImpl.favoriteSyncRepositoryProvider.get(), singletonCImpl.favoriteKeyRepoProvider.get(), singletonCImpl.encryptionDataManagerProvider.get(), DoubleCheck.lazy(singletonCImpl.favoriteWriteRepositoryProvider));
          }

          case 208: {
            return (T) new FavoriteOptimisticWriter(singletonCImpl.favoriteSyncRepositoryProvider.get(), singletonCImpl.favoriteKeyRepoProvider.get(), singletonCImpl.favoriteKeyLifecycleProvider.get(), singletonCImpl.favoriteAssetUploaderProvider.get(), singletonCImpl.gifSendUseCase(), singletonCImpl.favoriteCiphertextFetcherProvider.get(), singletonCImpl.favoriteWriteRepositoryProvider.get(), singletonCImpl.provideAppScopeProvider.get());
          }

          case 209: {
            return (T) new FavoriteCiphertextFetcher(singletonCImpl.getFileShareRepo(), singletonCImpl.authTokenManagerProvider.get());
          }

          case 210: {
            return (T) new ProfileSaveRepository(singletonCImpl.provideChatClientProvider.get(), singletonCImpl.contactAvatarUploaderProvider.get(), singletonCImpl.provideGsonProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), BaseHiltProvider_ProvideApplicationCoroutineScopeFactory.provideApplicationCoroutineScope(), singletonCImpl.storageBoundUserManagerImplProvider.get());
          }

          case 211: {
            return (T) new ContactAvatarUploader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideChatClientProvider.get(), singletonCImpl.provideNoHeaderClientProvider.get(), singletonCImpl.provideGsonProvider.get());
          }

          case 212: {
            return (T) new DraftRepository(singletonCImpl.provideGsonProvider.get());
          }

          case 213: {
            return (T) new FavoriteGifLoader(singletonCImpl.favoriteCiphertextFetcherProvider.get());
          }

          case 214: {
            return (T) new GifRepository(singletonCImpl.provideChatClientProvider.get(), singletonCImpl.getUrlManager());
          }

          case 215: {
            // GroupPageStore and GroupMemberBindingSigner are created here for each repository
            // instance rather than taken from a provider, so no other binding shares them.
            return (T) new GroupMutationRepository(singletonCImpl.groupRepo(), singletonCImpl.groupUtilProvider.get(), singletonCImpl.groupCryptoRepoProvider.get(), singletonCImpl.groupKeyDistributorProvider.get(), new GroupPageStore(), new GroupMemberBindingSigner(), singletonCImpl.credentialChangeSignalProvider.get(), BaseHiltProvider_ProvideApplicationCoroutineScopeFactory.provideApplicationCoroutineScope());
          }

          case 216: {
            return (T) new NotificationTestLifetime(singletonCImpl.notificationTestRepositoryProvider.get(), singletonCImpl.notificationTestPoster(), singletonCImpl.notificationTestRunsProvider.get());
          }

          case 217: {
            return (T) new ProxyE2eProbeImpl(singletonCImpl.globalConfigsManagerProvider.get(), singletonCImpl.provideProbeClientProvider.get());
          }

          case 218: {
            // Built through the module method rather than a constructor. This client is bound
            // apart from provideChatClientProvider, and it is what case 217 receives as its probe
            // client.
            return (T) ProxyE2eProbeProvideModule_ProvideProbeClientFactory.provideProbeClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.proxyConfigProvider.get());
          }

          case 219: {
            return (T) new MessageHydrator(singletonCImpl.wcdbMessageChildRowLoaderProvider.get());
          }

          case 220: {
            return (T) new WcdbMessageChildRowLoader(singletonCImpl.wCDBProvider.get());
          }

          case 221: {
            // Created by the factory first and member-injected afterwards, so the fields set by
            // injectSpeechToTextManager are not yet present while the constructor runs.
            return (T) singletonCImpl.injectSpeechToTextManager(SpeechToTextManager_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)));
          }

          case 222: {
            return (T) new LocalTranslateMessageCreator(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindMessageStoreProvider.get(), singletonCImpl.messageArchiveManagerProvider.get(), singletonCImpl.provideGsonProvider.get());
          }

          case 223: {
            // The writer here and the reader in case 225 both read backupCryptoImplProvider. The
            // migration service below injects from that same provider.
            return (T) new ContainerWriterImpl(singletonCImpl.backupCryptoImplProvider.get());
          }

          case 224: {
            return (T) new BackupCryptoImpl();
          }

          case 225: {
            return (T) new ContainerReaderImpl(singletonCImpl.backupCryptoImplProvider.get());
          }

          case 226: {
            return (T) new RestoreOrchestrator(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.containerReaderImplProvider.get(), singletonCImpl.migrationImportLauncherImplProvider.get(), singletonCImpl.storageBoundUserManagerImplProvider.get(), singletonCImpl.credentialInstallerProvider.get());
          }

          case 227: {
            return (T) new CredentialInstaller(singletonCImpl.storageBoundUserManagerImplProvider.get());
          }

          case 228: {
            return (T) new BackupSnapshotterImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.wCDBProvider.get());
          }

          case 229: {
            return (T) new MigrationTransferNotificationHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 230: {
            // MigrationRetryQueueDrain (case 231) in turn pulls in the pending and failed message
            // processors, so resolving this pause builds that whole chain.
            return (T) new SenderMessagePause(singletonCImpl.migrationMessagePauseProvider.get(), singletonCImpl.messagingGateProvider.get(), singletonCImpl.migrationPauseLoginScopeProvider.get(), singletonCImpl.migrationRetryQueueDrainProvider.get(), singletonCImpl.pendingVerdictStoreProvider.get());
          }

          case 231: {
            return (T) new MigrationRetryQueueDrain(singletonCImpl.pendingMessageProcessorProvider.get(), singletonCImpl.failedMessageProcessorProvider.get());
          }

          // Reached by any id in the 200 block above 231, for example 232. The id is carried in
          // the error.
          default: {
            throw new AssertionError(id);
          }
        }
      }

      // Ids are grouped in blocks of 100, one getter per block.
      @Override
      public T get() {
        // Example: id 215 gives 215 / 100 = 2, so get2 builds GroupMutationRepository. Id 345
        // gives 3 and falls to the default.
        switch (id / 100) {
          case 0: return get0();

          case 1: return get1();

          case 2: return get2();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service-scoped component. It declares no bindings of its own here; everything injected into
   * the service comes from the singleton's providers.
   */
  private static final class ServiceCImpl extends TempTalkApplication_HiltComponents.ServiceC {
    private final ServiceCImpl serviceCImpl = this;

    private final SingletonCImpl singletonCImpl;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectMigrationTransferService(MigrationTransferService arg0) {
      // The public entry delegates to the private variant, which performs the field writes.
      injectMigrationTransferService2(arg0);
    }

    private MigrationTransferService injectMigrationTransferService2(MigrationTransferService instance) {
      // Fields are written one at a time after the service object already exists, so none of them
      // is available inside the service's constructor.
      MigrationTransferService_MembersInjector.injectContainerWriter(instance, singletonCImpl.containerWriterImplProvider.get());
      MigrationTransferService_MembersInjector.injectContainerReader(instance, singletonCImpl.containerReaderImplProvider.get());
      MigrationTransferService_MembersInjector.injectBackupCrypto(instance, singletonCImpl.backupCryptoImplProvider.get());
      MigrationTransferService_MembersInjector.injectRestoreOrchestrator(instance, singletonCImpl.restoreOrchestratorProvider.get());
      // Unlike the other fields, the environment helper comes straight from the module method on
      // each injection rather than from a provider field.
      MigrationTransferService_MembersInjector.injectEnvironmentHelper(instance, EnvironmentHelperModule_ProvideHelperFactory.provideHelper(singletonCImpl.environmentHelperModule));
      MigrationTransferService_MembersInjector.injectSnapshotter(instance, singletonCImpl.backupSnapshotterImplProvider.get());
      MigrationTransferService_MembersInjector.injectNotificationHelper(instance, singletonCImpl.migrationTransferNotificationHelperProvider.get());
      MigrationTransferService_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      MigrationTransferService_MembersInjector.injectHandoffCompleter(instance, singletonCImpl.migrationHandoffCompleterProvider.get());
      MigrationTransferService_MembersInjector.injectDeviceRepository(instance, singletonCImpl.deviceRepositoryProvider.get());
      MigrationTransferService_MembersInjector.injectLinkedDevicesCountStore(instance, singletonCImpl.linkedDevicesCountStoreProvider.get());
      MigrationTransferService_MembersInjector.injectHandoffReconciler(instance, singletonCImpl.migrationHandoffReconcilerProvider.get());
      MigrationTransferService_MembersInjector.injectHandoffGate(instance, singletonCImpl.migrationHandoffGateProvider.get());
      MigrationTransferService_MembersInjector.injectMigrationImportLauncher(instance, singletonCImpl.migrationImportLauncherImplProvider.get());
      MigrationTransferService_MembersInjector.injectPendingVerdictStore(instance, singletonCImpl.pendingVerdictStoreProvider.get());
      MigrationTransferService_MembersInjector.injectSenderMessagePause(instance, singletonCImpl.senderMessagePauseProvider.get());
      MigrationTransferService_MembersInjector.injectVerdictSettlement(instance, singletonCImpl.senderVerdictSettlementProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ServiceCImpl. service() must be called before build().
   */
  private static final class ServiceCBuilder implements TempTalkApplication_HiltComponents.ServiceC.Builder {
    private Service service;

    private final SingletonCImpl singletonCImpl;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Rejects null at the setter, so the failure points at the caller rather than surfacing
      // later at build time.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public TempTalkApplication_HiltComponents.ServiceC build() {
      // Throws if service() was never called, so a ServiceCImpl is never built without its
      // service.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Fragment component. Besides the singleton, it keeps links to its activity-retained and
   * activity parents.
   */
  private static final class FragmentCImpl extends TempTalkApplication_HiltComponents.FragmentC {
    private final FragmentCImpl fragmentCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Unscoped: each call returns a new GifSendUseCase, so no state is shared between calls.
     */
    GifSendUseCase gifSendUseCase() {
      return new GifSendUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Each call builds a new MentionStatsRepository. Only the WCDB instance it receives comes from
     * the singleton provider.
     */
    MentionStatsRepository mentionStatsRepository() {
      return new MentionStatsRepository(singletonCImpl.wCDBProvider.get());
    }

    /**
     * Each call builds a new reader. The notification utility, test repository and channel manager
     * it wraps all come from singleton providers.
     */
    NotificationSettingsStateReader notificationSettingsStateReader() {
      return new NotificationSettingsStateReader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.messageNotificationUtilProvider.get(), singletonCImpl.notificationTestRepositoryProvider.get(), singletonCImpl.notificationChannelManagerProvider.get());
    }
  }
}
