package com.jalnoria.android.setting;

import com.jalnoria.android.base.migration.pause.HeldSendJobs;
import com.jalnoria.android.base.migration.pause.MigrationMessagePause;
import com.jalnoria.android.base.storage.user.StorageBoundUserManager;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.attachment.migration.ForwardAttachmentMigration;
import com.jalnoria.android.chat.translate.TranslateQueue;
import com.jalnoria.android.chat.translate.model.TranslateModelStore;
import com.jalnoria.android.chat.util.AppIconBadgeManager;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.chat.websocket.WebSocketManager;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;
import com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import jalnoria.android.messageserialization.MessageStore;

import org.jalnoria.app.database.WCDB;

/**
 * Builds LogoutManagerImpl instances from seventeen dependency providers. create stores the
 * providers in a new factory. Each get resolves fifteen of them at once and wraps the translate
 * model store and translate queue providers in lazy holders. It then passes all seventeen, in a
 * fixed order, to newInstance, which calls the LogoutManagerImpl constructor. Code that already
 * holds the dependencies can call newInstance directly and skip the providers.
 */
public final class LogoutManagerImpl_Factory implements Factory<LogoutManagerImpl> {
  /**
   * Each field keeps a provider, not a value, so every get call looks the dependency up again.
   */
  private final Provider<UserManager> userManagerProvider;

  private final Provider<StorageBoundUserManager> storageBoundUserManagerProvider;

  private final Provider<MessageStore> messageStoreProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<AppIconBadgeManager> appIconBadgeManagerProvider;

  private final Provider<WebSocketManager> webSocketManagerProvider;

  /**
   * Its value becomes the constructor's coordinator argument, seventh in order.
   */
  private final Provider<DomainSpeedTestCoordinator> coordinatorProvider;

  private final Provider<WCDB> wcdbProvider;

  /**
   * Despite its name, this field is a Provider that wraps a ProxyConfigProvider; get unwraps one
   * level and passes the ProxyConfigProvider object on.
   */
  private final Provider<ProxyConfigProvider> proxyConfigProvider;

  private final Provider<ForwardAttachmentMigration> forwardAttachmentMigrationProvider;

  private final Provider<LoggedOutNotifier> loggedOutNotifierProvider;

  private final Provider<AppVisibility> appVisibilityProvider;

  private final Provider<AppExiter> appExiterProvider;

  /**
   * This provider and translateQueueProvider are the only ones get never reads directly; they
   * reach the manager wrapped by DoubleCheck.lazy.
   */
  private final Provider<TranslateModelStore> translateModelStoreProvider;

  private final Provider<TranslateQueue> translateQueueProvider;

  private final Provider<MigrationMessagePause> migrationMessagePauseProvider;

  private final Provider<HeldSendJobs> heldSendJobsProvider;

  /**
   * Private, so instances come only through create; it stores each provider unchanged.
   */
  private LogoutManagerImpl_Factory(Provider<UserManager> userManagerProvider,
      Provider<StorageBoundUserManager> storageBoundUserManagerProvider,
      Provider<MessageStore> messageStoreProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<AppIconBadgeManager> appIconBadgeManagerProvider,
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<DomainSpeedTestCoordinator> coordinatorProvider, Provider<WCDB> wcdbProvider,
      Provider<ProxyConfigProvider> proxyConfigProvider,
      Provider<ForwardAttachmentMigration> forwardAttachmentMigrationProvider,
      Provider<LoggedOutNotifier> loggedOutNotifierProvider,
      Provider<AppVisibility> appVisibilityProvider, Provider<AppExiter> appExiterProvider,
      Provider<TranslateModelStore> translateModelStoreProvider,
      Provider<TranslateQueue> translateQueueProvider,
      Provider<MigrationMessagePause> migrationMessagePauseProvider,
      Provider<HeldSendJobs> heldSendJobsProvider) {
    this.userManagerProvider = userManagerProvider;
    this.storageBoundUserManagerProvider = storageBoundUserManagerProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.appIconBadgeManagerProvider = appIconBadgeManagerProvider;
    this.webSocketManagerProvider = webSocketManagerProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.wcdbProvider = wcdbProvider;
    this.proxyConfigProvider = proxyConfigProvider;
    this.forwardAttachmentMigrationProvider = forwardAttachmentMigrationProvider;
    this.loggedOutNotifierProvider = loggedOutNotifierProvider;
    this.appVisibilityProvider = appVisibilityProvider;
    this.appExiterProvider = appExiterProvider;
    this.translateModelStoreProvider = translateModelStoreProvider;
    this.translateQueueProvider = translateQueueProvider;
    this.migrationMessagePauseProvider = migrationMessagePauseProvider;
    this.heldSendJobsProvider = heldSendJobsProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are queried in this order. If one
   * throws, the later ones are not queried and no manager is built. DoubleCheck.lazy turns the two
   * translate providers into Lazy holders that call the provider on the first get and cache the
   * result. The model store and queue are therefore not built until the manager asks for them.
   */
  @Override
  public LogoutManagerImpl get() {
    return newInstance(userManagerProvider.get(), storageBoundUserManagerProvider.get(), messageStoreProvider.get(), messageNotificationUtilProvider.get(), appIconBadgeManagerProvider.get(), webSocketManagerProvider.get(), coordinatorProvider.get(), wcdbProvider.get(), proxyConfigProvider.get(), forwardAttachmentMigrationProvider.get(), loggedOutNotifierProvider.get(), appVisibilityProvider.get(), appExiterProvider.get(), DoubleCheck.lazy(translateModelStoreProvider), DoubleCheck.lazy(translateQueueProvider), migrationMessagePauseProvider.get(), heldSendJobsProvider.get());
  }

  /**
   * All seventeen parameter types differ, so passing providers in the wrong order fails to compile
   * rather than mixing up dependencies.
   */
  public static LogoutManagerImpl_Factory create(Provider<UserManager> userManagerProvider,
      Provider<StorageBoundUserManager> storageBoundUserManagerProvider,
      Provider<MessageStore> messageStoreProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<AppIconBadgeManager> appIconBadgeManagerProvider,
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<DomainSpeedTestCoordinator> coordinatorProvider, Provider<WCDB> wcdbProvider,
      Provider<ProxyConfigProvider> proxyConfigProvider,
      Provider<ForwardAttachmentMigration> forwardAttachmentMigrationProvider,
      Provider<LoggedOutNotifier> loggedOutNotifierProvider,
      Provider<AppVisibility> appVisibilityProvider, Provider<AppExiter> appExiterProvider,
      Provider<TranslateModelStore> translateModelStoreProvider,
      Provider<TranslateQueue> translateQueueProvider,
      Provider<MigrationMessagePause> migrationMessagePauseProvider,
      Provider<HeldSendJobs> heldSendJobsProvider) {
    return new LogoutManagerImpl_Factory(userManagerProvider, storageBoundUserManagerProvider, messageStoreProvider, messageNotificationUtilProvider, appIconBadgeManagerProvider, webSocketManagerProvider, coordinatorProvider, wcdbProvider, proxyConfigProvider, forwardAttachmentMigrationProvider, loggedOutNotifierProvider, appVisibilityProvider, appExiterProvider, translateModelStoreProvider, translateQueueProvider, migrationMessagePauseProvider, heldSendJobsProvider);
  }

  /**
   * Takes resolved values, except for two Lazy parameters. A caller outside the factory must
   * supply its own Lazy for the translate model store and for the queue. The argument order
   * matches the LogoutManagerImpl constructor exactly.
   */
  public static LogoutManagerImpl newInstance(UserManager userManager,
      StorageBoundUserManager storageBoundUserManager, MessageStore messageStore,
      MessageNotificationUtil messageNotificationUtil, AppIconBadgeManager appIconBadgeManager,
      WebSocketManager webSocketManager, DomainSpeedTestCoordinator coordinator, WCDB wcdb,
      ProxyConfigProvider proxyConfigProvider,
      ForwardAttachmentMigration forwardAttachmentMigration,
      LoggedOutNotifier loggedOutNotifier, AppVisibility appVisibility, AppExiter appExiter,
      Lazy<TranslateModelStore> translateModelStoreLazy,
      Lazy<TranslateQueue> translateQueueLazy, MigrationMessagePause migrationMessagePause,
      HeldSendJobs heldSendJobs) {
    return new LogoutManagerImpl(userManager, storageBoundUserManager, messageStore, messageNotificationUtil, appIconBadgeManager, webSocketManager, coordinator, wcdb, proxyConfigProvider, forwardAttachmentMigration, loggedOutNotifier, appVisibility, appExiter, translateModelStoreLazy, translateQueueLazy, migrationMessagePause, heldSendJobs);
  }
}
