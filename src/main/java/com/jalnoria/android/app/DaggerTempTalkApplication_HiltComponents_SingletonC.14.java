package com.jalnoria.android.app;
import com.jalnoria.android.IndexActivity;
import com.jalnoria.android.IndexActivity_MembersInjector;
import com.jalnoria.android.MainActivity;
import com.jalnoria.android.MainActivity_MembersInjector;
import com.jalnoria.android.call.CriticalAlertActivity;
import com.jalnoria.android.call.CriticalAlertActivity_MembersInjector;
import com.jalnoria.android.call.LCallActivity;
import com.jalnoria.android.call.LCallActivity_MembersInjector;
import com.jalnoria.android.call.LIncomingCallActivity;
import com.jalnoria.android.call.LIncomingCallActivity_MembersInjector;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerActivity;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerActivity_MembersInjector;
import com.jalnoria.android.chat.group.CreateGroupActivity;
import com.jalnoria.android.chat.group.CreateGroupActivity_MembersInjector;
import com.jalnoria.android.chat.group.GroupChatPopupActivity;
import com.jalnoria.android.chat.group.GroupChatPopupActivity_MembersInjector;
import com.jalnoria.android.chat.invite.InviteCodeActivity;
import com.jalnoria.android.chat.invite.InviteCodeActivity_MembersInjector;
import com.jalnoria.android.chat.invite.InviteUtils;
import com.jalnoria.android.chat.invite.InviteUtils_MembersInjector;
import com.jalnoria.android.chat.invite.ScanActivity;
import com.jalnoria.android.chat.invite.ScanActivity_MembersInjector;
import com.jalnoria.android.chat.presend.FilePreSendActivity;
import com.jalnoria.android.chat.presend.FilePreSendActivity_MembersInjector;
import com.jalnoria.android.chat.ui.ChatPopupActivity;
import com.jalnoria.android.chat.ui.ChatPopupActivity_MembersInjector;
import com.jalnoria.android.chat.ui.SelectChatsUtils;
import com.jalnoria.android.chat.ui.SelectChatsUtils_MembersInjector;
import com.jalnoria.android.chat.ui.textpreview.TextPreviewActivity;
import com.jalnoria.android.chat.ui.textpreview.TextPreviewActivity_MembersInjector;
import com.jalnoria.android.di.EnvironmentHelperModule_ProvideHelperFactory;
import com.jalnoria.android.login.BindAccountActivity;
import com.jalnoria.android.login.BindAccountActivity_MembersInjector;
import com.jalnoria.android.login.ScreenLockActivity;
import com.jalnoria.android.login.VerifyCodeActivity;
import com.jalnoria.android.login.repo.BindRepo;
import com.jalnoria.android.login.repo.BindRepo_MembersInjector;
import com.jalnoria.android.login.repo.LoginRepo;
import com.jalnoria.android.login.repo.LoginRepo_MembersInjector;
import com.jalnoria.android.migration.legacy.LegacyMigrationGuideActivity;
import com.jalnoria.android.migration.v2.login.MigrationSourceChooserActivity;
import com.jalnoria.android.migration.v2.transfer.link.LinkLoginActivity;
import com.jalnoria.android.migration.v2.transfer.login.MigrationP2pReceiveActivity;
import com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendActivity;
import com.jalnoria.android.setting.SetPasscodeActivity;
import com.jalnoria.android.setting.SetPatternActivity;
import com.jalnoria.android.setting.TestActivity;
import com.jalnoria.android.setting.notificationtest.NotificationTestActivity;
import com.jalnoria.android.setting.notificationtest.NotificationTestCallActivity;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import java.util.Map;

public final class DaggerTempTalkApplication_HiltComponents_SingletonC {

  /**
   * Activity-level component. It keeps references to its parent singleton and activity-retained
   * components and resolves most bindings through the singleton's providers. One instance serves
   * one activity.
   */
  private static final class ActivityCImpl extends TempTalkApplication_HiltComponents.ActivityC {

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * This field refers to this component itself. The fragment and view builders take it as their
     * parent, next to the two outer components.
     */
    private final ActivityCImpl activityCImpl = this;

    /**
     * The public inject methods only forward to a private method with the suffix 2. That method
     * assigns the fields and returns the same instance.
     */
    @Override
    public void injectCreateGroupActivity(CreateGroupActivity arg0) {
      injectCreateGroupActivity2(arg0);
    }

    @Override
    public void injectGroupChatPopupActivity(GroupChatPopupActivity arg0) {
      injectGroupChatPopupActivity2(arg0);
    }

    @Override
    public void injectInviteCodeActivity(InviteCodeActivity arg0) {
      injectInviteCodeActivity2(arg0);
    }

    @Override
    public void injectScanActivity(ScanActivity arg0) {
      injectScanActivity2(arg0);
    }

    @Override
    public void injectFilePreSendActivity(FilePreSendActivity arg0) {
      injectFilePreSendActivity2(arg0);
    }

    @Override
    public void injectChatPopupActivity(ChatPopupActivity arg0) {
      injectChatPopupActivity2(arg0);
    }

    @Override
    public void injectTextPreviewActivity(TextPreviewActivity arg0) {
      injectTextPreviewActivity2(arg0);
    }

    @Override
    public void injectBindAccountActivity(BindAccountActivity arg0) {
      injectBindAccountActivity2(arg0);
    }

    @Override
    public void injectScreenLockActivity(ScreenLockActivity arg0) {
      injectScreenLockActivity2(arg0);
    }

    @Override
    public void injectVerifyCodeActivity(VerifyCodeActivity arg0) {
      injectVerifyCodeActivity2(arg0);
    }

    @Override
    public void injectLegacyMigrationGuideActivity(LegacyMigrationGuideActivity arg0) {
      injectLegacyMigrationGuideActivity2(arg0);
    }

    @Override
    public void injectMigrationSourceChooserActivity(MigrationSourceChooserActivity arg0) {
      injectMigrationSourceChooserActivity2(arg0);
    }

    @Override
    public void injectLinkLoginActivity(LinkLoginActivity arg0) {
      injectLinkLoginActivity2(arg0);
    }

    @Override
    public void injectMigrationP2pReceiveActivity(MigrationP2pReceiveActivity arg0) {
      injectMigrationP2pReceiveActivity2(arg0);
    }

    @Override
    public void injectMigrationP2pSendActivity(MigrationP2pSendActivity arg0) {
      injectMigrationP2pSendActivity2(arg0);
    }

    @Override
    public void injectSetPasscodeActivity(SetPasscodeActivity arg0) {
      injectSetPasscodeActivity2(arg0);
    }

    @Override
    public void injectSetPatternActivity(SetPatternActivity arg0) {
      injectSetPatternActivity2(arg0);
    }

    @Override
    public void injectTestActivity(TestActivity arg0) {
      injectTestActivity2(arg0);
    }

    @Override
    public void injectNotificationTestActivity(NotificationTestActivity arg0) {
      injectNotificationTestActivity2(arg0);
    }

    @Override
    public void injectNotificationTestCallActivity(NotificationTestCallActivity arg0) {
      injectNotificationTestCallActivity2(arg0);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The ViewModel builder gets only the singleton and activity-retained components, never this
      // activity component. View models therefore cannot reach activity-scoped bindings. The key
      // map and the builder are both made new on each call.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // A new map is built on each call. Its keys are the classes of view models that this
      // component can create.
      return LazyClassKeyMap.<Boolean>of(keySetMapOfClassOfAndBooleanBuilder());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call returns a new builder, and each build from it makes a separate ViewModel
      // component.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each call returns a new builder that gets all three enclosing components as parents.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Each call returns a new builder that gets all three enclosing components as parents.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Member injection for an InviteUtils created elsewhere. It returns the same instance so the
     * caller can pass it straight on.
     */
    private InviteUtils injectInviteUtils(InviteUtils instance) {
      InviteUtils_MembersInjector.injectInviteRepo(instance, singletonCImpl.inviteRepoProvider.get());
      return instance;
    }

    /**
     * Fills the HTTP client of a LoginRepo with the chat client and returns the same instance.
     */
    private LoginRepo injectLoginRepo(LoginRepo instance) {
      LoginRepo_MembersInjector.injectHttpClient(instance, singletonCImpl.provideChatClientProvider.get());
      return instance;
    }

    /**
     * Five fields are set from singleton-level sources. The file share repo comes from a method
     * call rather than a provider field.
     */
    private SelectChatsUtils injectSelectChatsUtils(SelectChatsUtils instance) {
      SelectChatsUtils_MembersInjector.injectMessageArchiveManager(instance, singletonCImpl.messageArchiveManagerProvider.get());
      SelectChatsUtils_MembersInjector.injectFileShareRepo(instance, singletonCImpl.getFileShareRepo());
      SelectChatsUtils_MembersInjector.injectAuthTokenProvider(instance, singletonCImpl.authTokenManagerProvider.get());
      SelectChatsUtils_MembersInjector.injectPushTextSendJobFactory(instance, singletonCImpl.pushTextSendJobFactoryProvider.get());
      SelectChatsUtils_MembersInjector.injectPushForwardNoticeSendJobFactory(instance, singletonCImpl.pushForwardNoticeSendJobFactoryProvider.get());
      return instance;
    }

    /**
     * Fields are assigned in the order listed, each right after its value is obtained. If a
     * provider or factory throws, the fields already set stay set and the exception reaches the
     * caller.
     */
    private IndexActivity injectIndexActivity2(IndexActivity instance) {
      IndexActivity_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      IndexActivity_MembersInjector.injectUpdateManager(instance, updateManager());
      IndexActivity_MembersInjector.injectInviteUtils(instance, inviteUtils());
      IndexActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      IndexActivity_MembersInjector.injectMessageArchiveManager(instance, singletonCImpl.messageArchiveManagerProvider.get());
      IndexActivity_MembersInjector.injectLoginRepo(instance, loginRepo());
      IndexActivity_MembersInjector.injectSelectChatsUtils(instance, selectChatsUtils());
      IndexActivity_MembersInjector.injectAppIconBadgeManager(instance, singletonCImpl.appIconBadgeManagerProvider.get());
      // This calls the module's provide method directly on the singleton's module instance, with
      // no provider in between. It therefore runs again on every IndexActivity injection.
      IndexActivity_MembersInjector.injectEnvironmentHelper(instance, EnvironmentHelperModule_ProvideHelperFactory.provideHelper(singletonCImpl.environmentHelperModule));
      IndexActivity_MembersInjector.injectFailedMessageProcessor(instance, singletonCImpl.failedMessageProcessorProvider.get());
      IndexActivity_MembersInjector.injectPendingMessageProcessor(instance, singletonCImpl.pendingMessageProcessorProvider.get());
      IndexActivity_MembersInjector.injectWebSocketManager(instance, singletonCImpl.webSocketManagerProvider.get());
      IndexActivity_MembersInjector.injectConversationSettingsManager(instance, singletonCImpl.conversationSettingsManagerProvider.get());
      IndexActivity_MembersInjector.injectGroupFocusRepository(instance, singletonCImpl.groupFocusRepositoryProvider.get());
      IndexActivity_MembersInjector.injectTranslateModelStore(instance, singletonCImpl.translateModelStoreProvider.get());
      IndexActivity_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      IndexActivity_MembersInjector.injectStartupPromptHost(instance, indexStartupPromptHost());
      IndexActivity_MembersInjector.injectFcmFallbackStarter(instance, fcmFallbackStarter());
      IndexActivity_MembersInjector.injectPushUtil(instance, singletonCImpl.pushUtil());
      IndexActivity_MembersInjector.injectGson(instance, singletonCImpl.provideGsonProvider.get());
      IndexActivity_MembersInjector.injectWeakContactReconciler(instance, singletonCImpl.weakContactReconcilerProvider.get());
      IndexActivity_MembersInjector.injectServerTimeSyncer(instance, singletonCImpl.serverTimeSyncerProvider.get());
      IndexActivity_MembersInjector.injectForwardAttachmentMigration(instance, singletonCImpl.forwardAttachmentMigrationProvider.get());
      IndexActivity_MembersInjector.injectNotificationTestReturns(instance, singletonCImpl.notificationTestReturnsProvider.get());
      IndexActivity_MembersInjector.injectNotificationChannelManager(instance, singletonCImpl.notificationChannelManagerProvider.get());
      return instance;
    }

    /**
     * MainActivity gets all seven of its members from singleton providers, so none depend on this
     * activity component.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      MainActivity_MembersInjector.injectLogoutManager(instance, singletonCImpl.logoutManagerImplProvider.get());
      MainActivity_MembersInjector.injectAuthTokenProvider(instance, singletonCImpl.authTokenManagerProvider.get());
      MainActivity_MembersInjector.injectHandoffGate(instance, singletonCImpl.migrationHandoffGateProvider.get());
      MainActivity_MembersInjector.injectStatusClient(instance, singletonCImpl.migrationStatusClientProvider.get());
      MainActivity_MembersInjector.injectPendingLoginStore(instance, singletonCImpl.pendingLoginStoreProvider.get());
      MainActivity_MembersInjector.injectPostRestoreWarmUp(instance, singletonCImpl.postRestoreWarmUpProvider.get());
      return instance;
    }

    /**
     * Every value comes from the singleton component. The group repo comes from a method call
     * rather than a provider field.
     */
    private CriticalAlertActivity injectCriticalAlertActivity2(CriticalAlertActivity instance) {
      CriticalAlertActivity_MembersInjector.injectMessageNotificationUtil(instance, singletonCImpl.messageNotificationUtilProvider.get());
      CriticalAlertActivity_MembersInjector.injectOnGoingCallStateManager(instance, singletonCImpl.onGoingCallStateManagerProvider.get());
      CriticalAlertActivity_MembersInjector.injectCriticalAlertStateManager(instance, singletonCImpl.criticalAlertStateManagerProvider.get());
      CriticalAlertActivity_MembersInjector.injectCriticalAlertCallGate(instance, singletonCImpl.criticalAlertCallGateProvider.get());
      CriticalAlertActivity_MembersInjector.injectCriticalAlertManager(instance, singletonCImpl.criticalAlertManagerProvider.get());
      CriticalAlertActivity_MembersInjector.injectContactorCacheManager(instance, singletonCImpl.contactorCacheManagerProvider.get());
      CriticalAlertActivity_MembersInjector.injectActivityProvider(instance, singletonCImpl.activityProviderImplProvider.get());
      CriticalAlertActivity_MembersInjector.injectGroupRepo(instance, singletonCImpl.groupRepo());
      // The field is named httpClient, but here it receives the meeting client. LoginRepo and
      // BindRepo get the chat client under the same name. Keep the two providers apart when
      // editing either line.
      CriticalAlertActivity_MembersInjector.injectHttpClient(instance, singletonCImpl.provideMeetingNewClientProvider.get());
      return instance;
    }

    /**
     * The call activity shares the session holder, the ongoing call state and the vibration
     * manager providers with LIncomingCallActivity.
     */
    private LCallActivity injectLCallActivity2(LCallActivity instance) {
      LCallActivity_MembersInjector.injectCallToChatController(instance, singletonCImpl.lCallToChatControllerImplProvider.get());
      LCallActivity_MembersInjector.injectSessionHolder(instance, singletonCImpl.callSessionHolderProvider.get());
      LCallActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      LCallActivity_MembersInjector.injectOnGoingCallStateManager(instance, singletonCImpl.onGoingCallStateManagerProvider.get());
      LCallActivity_MembersInjector.injectVibrationManager(instance, singletonCImpl.callVibrationManagerProvider.get());
      LCallActivity_MembersInjector.injectContactorCacheManager(instance, singletonCImpl.contactorCacheManagerProvider.get());
      LCallActivity_MembersInjector.injectOngoingCallService(instance, singletonCImpl.ongoingCallServiceControllerProvider.get());
      return instance;
    }

    /**
     * Apart from the call data manager, every member is fetched eagerly during injection.
     */
    private LIncomingCallActivity injectLIncomingCallActivity2(LIncomingCallActivity instance) {
      LIncomingCallActivity_MembersInjector.injectCallToChatController(instance, singletonCImpl.lCallToChatControllerImplProvider.get());
      LIncomingCallActivity_MembersInjector.injectOnGoingCallStateManager(instance, singletonCImpl.onGoingCallStateManagerProvider.get());
      LIncomingCallActivity_MembersInjector.injectInComingCallStateManager(instance, singletonCImpl.inComingCallStateManagerProvider.get());
      // DoubleCheck.lazy wraps the provider, so the call data manager is not obtained while
      // injecting. It is fetched the first time the activity calls get() on the Lazy, and that
      // same value is returned on later get() calls of this Lazy. Replacing this with a direct
      // get() would build the dependency during injection.
      LIncomingCallActivity_MembersInjector.injectCallDataManagerLazy(instance, DoubleCheck.lazy(singletonCImpl.callDataManagerProvider));
      LIncomingCallActivity_MembersInjector.injectCallVibrationManager(instance, singletonCImpl.callVibrationManagerProvider.get());
      LIncomingCallActivity_MembersInjector.injectCallRingtoneManager(instance, singletonCImpl.callRingtoneManagerProvider.get());
      LIncomingCallActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      LIncomingCallActivity_MembersInjector.injectCallSessionCommands(instance, singletonCImpl.callSessionCommandsProvider.get());
      LIncomingCallActivity_MembersInjector.injectCallSessionHolder(instance, singletonCImpl.callSessionHolderProvider.get());
      return instance;
    }

    /**
     * Only two members are injected, both from singleton providers.
     */
    private FocusGroupPickerActivity injectFocusGroupPickerActivity2(
        FocusGroupPickerActivity instance) {
      FocusGroupPickerActivity_MembersInjector.injectLauncher(instance, singletonCImpl.focusActionLauncherProvider.get());
      FocusGroupPickerActivity_MembersInjector.injectInvalidController(instance, singletonCImpl.focusInvalidControllerProvider.get());
      return instance;
    }

    /**
     * The group repo is fetched through a method call. The other eight members come from provider
     * fields.
     */
    private CreateGroupActivity injectCreateGroupActivity2(CreateGroupActivity instance) {
      CreateGroupActivity_MembersInjector.injectGroupRepo(instance, singletonCImpl.groupRepo());
      CreateGroupActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      CreateGroupActivity_MembersInjector.injectMessageArchiveManager(instance, singletonCImpl.messageArchiveManagerProvider.get());
      CreateGroupActivity_MembersInjector.injectWcdb(instance, singletonCImpl.wCDBProvider.get());
      CreateGroupActivity_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      CreateGroupActivity_MembersInjector.injectGroupCryptoRepo(instance, singletonCImpl.groupCryptoRepoProvider.get());
      CreateGroupActivity_MembersInjector.injectGroupKeyDistributor(instance, singletonCImpl.groupKeyDistributorProvider.get());
      CreateGroupActivity_MembersInjector.injectGroupAvatarUploader(instance, singletonCImpl.groupAvatarUploaderProvider.get());
      CreateGroupActivity_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      return instance;
    }

    private GroupChatPopupActivity injectGroupChatPopupActivity2(GroupChatPopupActivity instance) {
      GroupChatPopupActivity_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      GroupChatPopupActivity_MembersInjector.injectMessageNotificationUtil(instance, singletonCImpl.messageNotificationUtilProvider.get());
      GroupChatPopupActivity_MembersInjector.injectPriorConversationReporter(instance, singletonCImpl.priorConversationReporterProvider.get());
      GroupChatPopupActivity_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      return instance;
    }

    /**
     * inviteUtils() runs once per injection, so each InviteCodeActivity injection asks for its own
     * InviteUtils value.
     */
    private InviteCodeActivity injectInviteCodeActivity2(InviteCodeActivity instance) {
      InviteCodeActivity_MembersInjector.injectInviteRepo(instance, singletonCImpl.inviteRepoProvider.get());
      InviteCodeActivity_MembersInjector.injectInviteUtils(instance, inviteUtils());
      return instance;
    }

    /**
     * ScanActivity makes its own inviteUtils() call, separate from InviteCodeActivity's.
     */
    private ScanActivity injectScanActivity2(ScanActivity instance) {
      ScanActivity_MembersInjector.injectInviteUtils(instance, inviteUtils());
      ScanActivity_MembersInjector.injectUrlManager(instance, singletonCImpl.getUrlManager());
      return instance;
    }

    /**
     * Only the confidential mode sync coordinator is injected.
     */
    private FilePreSendActivity injectFilePreSendActivity2(FilePreSendActivity instance) {
      FilePreSendActivity_MembersInjector.injectConfidentialSync(instance, singletonCImpl.confidentialModeSyncCoordinatorProvider.get());
      return instance;
    }

    private ChatPopupActivity injectChatPopupActivity2(ChatPopupActivity instance) {
      ChatPopupActivity_MembersInjector.injectMessageNotificationUtil(instance, singletonCImpl.messageNotificationUtilProvider.get());
      ChatPopupActivity_MembersInjector.injectPriorConversationReporter(instance, singletonCImpl.priorConversationReporterProvider.get());
      ChatPopupActivity_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      return instance;
    }

    /**
     * selectChatsUtils() runs on each injection. It goes through the same member injection as
     * IndexActivity's SelectChatsUtils.
     */
    private TextPreviewActivity injectTextPreviewActivity2(TextPreviewActivity instance) {
      TextPreviewActivity_MembersInjector.injectSelectChatsUtils(instance, selectChatsUtils());
      TextPreviewActivity_MembersInjector.injectTranslateBackend(instance, singletonCImpl.bindTranslateBackendProvider.get());
      TextPreviewActivity_MembersInjector.injectActivityNoticeDispatcher(instance, singletonCImpl.activityNoticeDispatcherProvider.get());
      return instance;
    }

    /**
     * Sets the chat client on a BindRepo. bindRepo() hands that repo to BindAccountActivity.
     */
    private BindRepo injectBindRepo(BindRepo instance) {
      BindRepo_MembersInjector.injectHttpClient(instance, singletonCImpl.provideChatClientProvider.get());
      return instance;
    }

    /**
     * The only member is a BindRepo obtained through bindRepo().
     */
    private BindAccountActivity injectBindAccountActivity2(BindAccountActivity instance) {
      BindAccountActivity_MembersInjector.injectBindRepo(instance, bindRepo());
      return instance;
    }

  }

}
