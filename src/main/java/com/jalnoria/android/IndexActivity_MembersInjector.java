/*
 * Holds one provider for each injected field of IndexActivity; injectMembers takes one value from
 * each provider and stores it through a static setter per field. The constructor is private and
 * reached through create, so one injector holds all providers and serves every activity instance
 * it is given. The setters are public and static, so a single field can be filled without the
 * injector. Whether two activities share a value depends on the binding: Gson, for example, is a
 * @Singleton in ChatHiltProvidesModule, so every activity gets the same instance.
 */
package com.jalnoria.android;

import com.google.gson.Gson;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.base.utils.EnvironmentHelper;
import com.jalnoria.android.chat.attachment.migration.ForwardAttachmentMigration;
import com.jalnoria.android.chat.contacts.WeakContactReconciler;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.chat.invite.InviteUtils;
import com.jalnoria.android.chat.messages.FailedMessageProcessor;
import com.jalnoria.android.chat.messages.PendingMessageProcessor;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.chat.translate.model.TranslateModelStore;
import com.jalnoria.android.chat.ui.SelectChatsUtils;
import com.jalnoria.android.chat.util.AppIconBadgeManager;
import com.jalnoria.android.chat.util.NotificationChannelManager;
import com.jalnoria.android.chat.websocket.WebSocketManager;
import com.jalnoria.android.login.repo.LoginRepo;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.network.ServerTimeSyncer;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.push.PushUtil;
import com.jalnoria.android.setting.UpdateManager;
import com.jalnoria.android.setting.notificationtest.NotificationTestReturns;
import com.jalnoria.android.startup.prompt.FcmFallbackStarter;
import com.jalnoria.android.startup.prompt.IndexStartupPromptHost;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Fills IndexActivity's fields from 26 providers after the activity is constructed.
 */
public final class IndexActivity_MembersInjector implements MembersInjector<IndexActivity> {
  /**
   * Yields the GroupUtil used for the first-home group and member sync.
   */
  private final Provider<GroupUtil> groupUtilProvider;

  /**
   * Yields the UpdateManager that the startup prompt host is attached with.
   */
  private final Provider<UpdateManager> updateManagerProvider;

  private final Provider<InviteUtils> inviteUtilsProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  private final Provider<LoginRepo> loginRepoProvider;

  /**
   * Yields the picker helper that sends shared text and files.
   */
  private final Provider<SelectChatsUtils> selectChatsUtilsProvider;

  private final Provider<AppIconBadgeManager> appIconBadgeManagerProvider;

  private final Provider<EnvironmentHelper> environmentHelperProvider;

  /**
   * Yields the failed-message queue, the last one started in the messaging sequence.
   */
  private final Provider<FailedMessageProcessor> failedMessageProcessorProvider;

  /**
   * Yields the pending-message queue, started right after the socket.
   */
  private final Provider<PendingMessageProcessor> pendingMessageProcessorProvider;

  /**
   * Yields the socket manager, which is started after the server time sync.
   */
  private final Provider<WebSocketManager> webSocketManagerProvider;

  private final Provider<ConversationSettingsManager> conversationSettingsManagerProvider;

  private final Provider<GroupFocusRepository> groupFocusRepositoryProvider;

  private final Provider<TranslateModelStore> translateModelStoreProvider;

  /**
   * Yields the manager whose config fetch runs in the IO start-up coroutine.
   */
  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  /**
   * Yields the startup prompt host attached in onCreate.
   */
  private final Provider<IndexStartupPromptHost> startupPromptHostProvider;

  /**
   * Yields the fallback that is started when push setup fails or finds no Play services.
   */
  private final Provider<FcmFallbackStarter> fcmFallbackStarterProvider;

  /**
   * Yields the push helper whose result flow decides on that fallback.
   */
  private final Provider<PushUtil> pushUtilProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Yields the reconciler whose expired entries are purged when messaging starts.
   */
  private final Provider<WeakContactReconciler> weakContactReconcilerProvider;

  /**
   * Yields the clock synced before the socket and read for the rooms of the first sync.
   */
  private final Provider<ServerTimeSyncer> serverTimeSyncerProvider;

  private final Provider<ForwardAttachmentMigration> forwardAttachmentMigrationProvider;

  private final Provider<NotificationTestReturns> notificationTestReturnsProvider;

  /**
   * Yields the channel manager that onCreate migrates and then ensures.
   */
  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  /**
   * Yields the store that opens chat-list rooms after the first sync.
   */
  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private IndexActivity_MembersInjector(Provider<GroupUtil> groupUtilProvider,
      Provider<UpdateManager> updateManagerProvider,
      Provider<InviteUtils> inviteUtilsProvider,
      Provider<UserManager> userManagerProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<LoginRepo> loginRepoProvider,
      Provider<SelectChatsUtils> selectChatsUtilsProvider,
      Provider<AppIconBadgeManager> appIconBadgeManagerProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<FailedMessageProcessor> failedMessageProcessorProvider,
      Provider<PendingMessageProcessor> pendingMessageProcessorProvider,
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<GroupFocusRepository> groupFocusRepositoryProvider,
      Provider<TranslateModelStore> translateModelStoreProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<IndexStartupPromptHost> startupPromptHostProvider,
      Provider<FcmFallbackStarter> fcmFallbackStarterProvider,
      Provider<PushUtil> pushUtilProvider,
      Provider<Gson> gsonProvider,
      Provider<WeakContactReconciler> weakContactReconcilerProvider,
      Provider<ServerTimeSyncer> serverTimeSyncerProvider,
      Provider<ForwardAttachmentMigration> forwardAttachmentMigrationProvider,
      Provider<NotificationTestReturns> notificationTestReturnsProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<DBRoomStore> dbRoomStoreProvider) {
    // Stores providers rather than values, so nothing is created until injectMembers runs.
    this.groupUtilProvider = groupUtilProvider;
    this.updateManagerProvider = updateManagerProvider;
    this.inviteUtilsProvider = inviteUtilsProvider;
    this.userManagerProvider = userManagerProvider;
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.loginRepoProvider = loginRepoProvider;
    this.selectChatsUtilsProvider = selectChatsUtilsProvider;
    this.appIconBadgeManagerProvider = appIconBadgeManagerProvider;
    this.environmentHelperProvider = environmentHelperProvider;
    this.failedMessageProcessorProvider = failedMessageProcessorProvider;
    this.pendingMessageProcessorProvider = pendingMessageProcessorProvider;
    this.webSocketManagerProvider = webSocketManagerProvider;
    this.conversationSettingsManagerProvider = conversationSettingsManagerProvider;
    this.groupFocusRepositoryProvider = groupFocusRepositoryProvider;
    this.translateModelStoreProvider = translateModelStoreProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.startupPromptHostProvider = startupPromptHostProvider;
    this.fcmFallbackStarterProvider = fcmFallbackStarterProvider;
    this.pushUtilProvider = pushUtilProvider;
    this.gsonProvider = gsonProvider;
    this.weakContactReconcilerProvider = weakContactReconcilerProvider;
    this.serverTimeSyncerProvider = serverTimeSyncerProvider;
    this.forwardAttachmentMigrationProvider = forwardAttachmentMigrationProvider;
    this.notificationTestReturnsProvider = notificationTestReturnsProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
  }

  @Override
  public void injectMembers(IndexActivity instance) {
    // Each provider is asked once per activity, in field order; if one throws, the fields after it
    // stay unset, and reading them throws UninitializedPropertyAccessException.
    injectGroupUtil(instance, groupUtilProvider.get());
    injectUpdateManager(instance, updateManagerProvider.get());
    injectInviteUtils(instance, inviteUtilsProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectMessageArchiveManager(instance, messageArchiveManagerProvider.get());
    injectLoginRepo(instance, loginRepoProvider.get());
    injectSelectChatsUtils(instance, selectChatsUtilsProvider.get());
    injectAppIconBadgeManager(instance, appIconBadgeManagerProvider.get());
    injectEnvironmentHelper(instance, environmentHelperProvider.get());
    injectFailedMessageProcessor(instance, failedMessageProcessorProvider.get());
    injectPendingMessageProcessor(instance, pendingMessageProcessorProvider.get());
    injectWebSocketManager(instance, webSocketManagerProvider.get());
    injectConversationSettingsManager(instance, conversationSettingsManagerProvider.get());
    injectGroupFocusRepository(instance, groupFocusRepositoryProvider.get());
    injectTranslateModelStore(instance, translateModelStoreProvider.get());
    injectGlobalConfigsManager(instance, globalConfigsManagerProvider.get());
    // The host is set before onCreate calls attach on it, because this whole method runs inside
    // the activity's super.onCreate.
    injectStartupPromptHost(instance, startupPromptHostProvider.get());
    injectFcmFallbackStarter(instance, fcmFallbackStarterProvider.get());
    injectPushUtil(instance, pushUtilProvider.get());
    injectGson(instance, gsonProvider.get());
    injectWeakContactReconciler(instance, weakContactReconcilerProvider.get());
    injectServerTimeSyncer(instance, serverTimeSyncerProvider.get());
    injectForwardAttachmentMigration(instance, forwardAttachmentMigrationProvider.get());
    injectNotificationTestReturns(instance, notificationTestReturnsProvider.get());
    injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    // The last field; once this returns, every lateinit field that onCreate reads is set.
    injectDbRoomStore(instance, dbRoomStoreProvider.get());
  }

  public static MembersInjector<IndexActivity> create(Provider<GroupUtil> groupUtilProvider,
      Provider<UpdateManager> updateManagerProvider,
      Provider<InviteUtils> inviteUtilsProvider,
      Provider<UserManager> userManagerProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<LoginRepo> loginRepoProvider,
      Provider<SelectChatsUtils> selectChatsUtilsProvider,
      Provider<AppIconBadgeManager> appIconBadgeManagerProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<FailedMessageProcessor> failedMessageProcessorProvider,
      Provider<PendingMessageProcessor> pendingMessageProcessorProvider,
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<GroupFocusRepository> groupFocusRepositoryProvider,
      Provider<TranslateModelStore> translateModelStoreProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<IndexStartupPromptHost> startupPromptHostProvider,
      Provider<FcmFallbackStarter> fcmFallbackStarterProvider,
      Provider<PushUtil> pushUtilProvider,
      Provider<Gson> gsonProvider,
      Provider<WeakContactReconciler> weakContactReconcilerProvider,
      Provider<ServerTimeSyncer> serverTimeSyncerProvider,
      Provider<ForwardAttachmentMigration> forwardAttachmentMigrationProvider,
      Provider<NotificationTestReturns> notificationTestReturnsProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<DBRoomStore> dbRoomStoreProvider) {
    // Each call builds a new injector that holds the given providers in the same order as the
    // constructor's parameters.
    return new IndexActivity_MembersInjector(groupUtilProvider, updateManagerProvider, inviteUtilsProvider, userManagerProvider, messageArchiveManagerProvider, loginRepoProvider, selectChatsUtilsProvider, appIconBadgeManagerProvider, environmentHelperProvider, failedMessageProcessorProvider, pendingMessageProcessorProvider, webSocketManagerProvider, conversationSettingsManagerProvider, groupFocusRepositoryProvider, translateModelStoreProvider, globalConfigsManagerProvider, startupPromptHostProvider, fcmFallbackStarterProvider, pushUtilProvider, gsonProvider, weakContactReconcilerProvider, serverTimeSyncerProvider, forwardAttachmentMigrationProvider, notificationTestReturnsProvider, notificationChannelManagerProvider, dbRoomStoreProvider);
  }

  public static void injectGroupUtil(IndexActivity instance, GroupUtil groupUtil) {
    // Writes the Kotlin lateinit backing field directly, which Kotlin exposes with the property's
    // visibility; a null written here makes the property read as uninitialised.
    instance.groupUtil = groupUtil;
  }

  public static void injectUpdateManager(IndexActivity instance, UpdateManager updateManager) {
    // updateManager is read once, when onCreate attaches the prompt host.
    instance.updateManager = updateManager;
  }

  public static void injectInviteUtils(IndexActivity instance, InviteUtils inviteUtils) {
    instance.inviteUtils = inviteUtils;
  }

  public static void injectUserManager(IndexActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectMessageArchiveManager(IndexActivity instance, MessageArchiveManager messageArchiveManager) {
    instance.messageArchiveManager = messageArchiveManager;
  }

  public static void injectLoginRepo(IndexActivity instance, LoginRepo loginRepo) {
    instance.loginRepo = loginRepo;
  }

  public static void injectSelectChatsUtils(IndexActivity instance, SelectChatsUtils selectChatsUtils) {
    // Can be called on its own to set only this field on an existing instance.
    instance.selectChatsUtils = selectChatsUtils;
  }

  public static void injectAppIconBadgeManager(IndexActivity instance, AppIconBadgeManager appIconBadgeManager) {
    instance.appIconBadgeManager = appIconBadgeManager;
  }

  public static void injectEnvironmentHelper(IndexActivity instance, EnvironmentHelper environmentHelper) {
    instance.environmentHelper = environmentHelper;
  }

  public static void injectFailedMessageProcessor(IndexActivity instance, FailedMessageProcessor failedMessageProcessor) {
    instance.failedMessageProcessor = failedMessageProcessor;
  }

  public static void injectPendingMessageProcessor(IndexActivity instance, PendingMessageProcessor pendingMessageProcessor) {
    instance.pendingMessageProcessor = pendingMessageProcessor;
  }

  public static void injectWebSocketManager(IndexActivity instance, WebSocketManager webSocketManager) {
    instance.webSocketManager = webSocketManager;
  }

  public static void injectConversationSettingsManager(IndexActivity instance, ConversationSettingsManager conversationSettingsManager) {
    instance.conversationSettingsManager = conversationSettingsManager;
  }

  public static void injectGroupFocusRepository(IndexActivity instance, GroupFocusRepository groupFocusRepository) {
    instance.groupFocusRepository = groupFocusRepository;
  }

  public static void injectTranslateModelStore(IndexActivity instance, TranslateModelStore translateModelStore) {
    instance.translateModelStore = translateModelStore;
  }

  public static void injectGlobalConfigsManager(IndexActivity instance, GlobalConfigsManager globalConfigsManager) {
    instance.globalConfigsManager = globalConfigsManager;
  }

  public static void injectStartupPromptHost(IndexActivity instance, IndexStartupPromptHost startupPromptHost) {
    // Must run before onCreate's attach call, which injectMembers guarantees by running during
    // super.onCreate.
    instance.startupPromptHost = startupPromptHost;
  }

  public static void injectFcmFallbackStarter(IndexActivity instance, FcmFallbackStarter fcmFallbackStarter) {
    // fcmFallbackStarter is read inside the push-result collector, possibly long after injection.
    instance.fcmFallbackStarter = fcmFallbackStarter;
  }

  public static void injectPushUtil(IndexActivity instance, PushUtil pushUtil) {
    // pushUtil is read by two coroutines in startMessaging, both launched after injection has
    // finished.
    instance.pushUtil = pushUtil;
  }

  public static void injectGson(IndexActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectWeakContactReconciler(IndexActivity instance, WeakContactReconciler weakContactReconciler) {
    instance.weakContactReconciler = weakContactReconciler;
  }

  public static void injectServerTimeSyncer(IndexActivity instance, ServerTimeSyncer serverTimeSyncer) {
    // serverTimeSyncer is read on both the main and the IO start-up coroutines; this one
    // assignment serves both.
    instance.serverTimeSyncer = serverTimeSyncer;
  }

  public static void injectForwardAttachmentMigration(IndexActivity instance, ForwardAttachmentMigration forwardAttachmentMigration) {
    instance.forwardAttachmentMigration = forwardAttachmentMigration;
  }

  public static void injectNotificationTestReturns(IndexActivity instance, NotificationTestReturns notificationTestReturns) {
    instance.notificationTestReturns = notificationTestReturns;
  }

  public static void injectNotificationChannelManager(IndexActivity instance, NotificationChannelManager notificationChannelManager) {
    instance.notificationChannelManager = notificationChannelManager;
  }

  public static void injectDbRoomStore(IndexActivity instance, DBRoomStore dbRoomStore) {
    // dbRoomStore is read on the IO coroutine, once for each qualifying group.
    instance.dbRoomStore = dbRoomStore;
  }
}
