/*
 * Defines the app's dependency graph as a tree of nested Dagger components. SingletonC is the
 * root, with ServiceC and ActivityRetainedC beneath it. ActivityC and ViewModelC sit under
 * ActivityRetainedC, FragmentC and ViewC sit under ActivityC, and ViewWithFragmentC sits under
 * FragmentC. Each child is attached by a small builder module that names it as a subcomponent and
 * binds its Builder to the matching Hilt builder type. Hilt's component managers walk this tree
 * from the root down, so a child can only be built once its parent exists. The injector and
 * entry-point interfaces each component implements decide what that level can inject.
 */
package com.jalnoria.android.app;

import com.jalnoria.android.ChatHiltBindsModule;
import com.jalnoria.android.ChatHiltProvidesModule;
import com.jalnoria.android.IndexActivity_GeneratedInjector;
import com.jalnoria.android.MainActivity_GeneratedInjector;
import com.jalnoria.android.activity.di.ActivityModule;
import com.jalnoria.android.base.BaseActivity_GeneratedInjector;
import com.jalnoria.android.base.di.module.BaseHiltProvider;
import com.jalnoria.android.base.di.module.StorageBindings;
import com.jalnoria.android.base.di.module.UserInfoModule;
import com.jalnoria.android.base.storage.AppStateDataStoreEntryPoint;
import com.jalnoria.android.base.storage.di.HiltWrapper_StorageModule;
import com.jalnoria.android.base.utils.GlobalHiltEntryPoint;
import com.jalnoria.android.call.CallModule;
import com.jalnoria.android.call.CriticalAlertActivity_GeneratedInjector;
import com.jalnoria.android.call.LCallActivity_GeneratedInjector;
import com.jalnoria.android.call.LCallManager;
import com.jalnoria.android.call.LCallViewModel_HiltModules;
import com.jalnoria.android.call.LIncomingCallActivity_GeneratedInjector;
import com.jalnoria.android.call.di.CallTlsModule;
import com.jalnoria.android.call.di.HiltWrapper_CallSessionModule;
import com.jalnoria.android.call.handler.InviteCallHandlerEntryPoint;
import com.jalnoria.android.call.node.LCallServerNodeActivity_GeneratedInjector;
import com.jalnoria.android.call.node.LCallServerNodeModel_HiltModules;
import com.jalnoria.android.call.receiver.CallNotificationActionReceiver;
import com.jalnoria.android.call.receiver.InComingCallNotificationReceiver;
import com.jalnoria.android.call.service.ForegroundService;
import com.jalnoria.android.call.ui.invite.MeetingInviteBottomSheetFragment_GeneratedInjector;
import com.jalnoria.android.chat.PendingMessageWorker;
import com.jalnoria.android.chat.common.AvatarUtil;
import com.jalnoria.android.chat.common.GroupAvatarUtil;
import com.jalnoria.android.chat.contacts.contactsall.ContactsAllFragment_GeneratedInjector;
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailActivity_GeneratedInjector;
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailBottomSheetDialogFragment_GeneratedInjector;
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailFragment_GeneratedInjector;
import com.jalnoria.android.chat.contacts.contactsdetail.mvi.ContactRemarkEditViewModel_HiltModules;
import com.jalnoria.android.chat.contacts.contactsgroup.GroupsFragment_GeneratedInjector;
import com.jalnoria.android.chat.contacts.data.ContactorUtil;
import com.jalnoria.android.chat.dependencies.ApplicationDependencies;
import com.jalnoria.android.chat.dependencies.ApplicationDependencyProvider;
import com.jalnoria.android.chat.di.AppScopeModule;
import com.jalnoria.android.chat.focus.invalid.FocusLeaveNotice;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerActivity_GeneratedInjector;
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerViewModel_HiltModules;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyActivity_GeneratedInjector;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyViewModel_HiltModules;
import com.jalnoria.android.chat.focus.settings.FocusUiEntryPoint;
import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsViewModel_HiltModules;
import com.jalnoria.android.chat.focus.settings.MuteExceptionsActivity_GeneratedInjector;
import com.jalnoria.android.chat.focus.settings.MuteExceptionsViewModel_HiltModules;
import com.jalnoria.android.chat.focus.settings.NotifyFocusSettingsViewModel_HiltModules;
import com.jalnoria.android.chat.gif.GifPanelViewModel_HiltModules;
import com.jalnoria.android.chat.gif.GifSearchDialogFragment_GeneratedInjector;
import com.jalnoria.android.chat.gif.favorite.FavoriteViewModel_HiltModules;
import com.jalnoria.android.chat.group.CreateGroupActivity_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupChatContentActivity_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupChatFragment_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupChatHeaderFragment_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupChatPopupActivity_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupChatPopupHeaderFragment_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupGlobalNotificationSettingsActivity_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupGlobalNotificationSettingsFragment_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupInfoActivity_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupInfoFragment_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupManagementActivity_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupManagementFragment_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupMembersSearchActivity_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupMembersSearchFragment_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupModeratorsFragment_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupModeratorsManagementActivity_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupNotificationSettingsActivity_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupNotificationSettingsFragment_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupSelectMemberActivity_GeneratedInjector;
import com.jalnoria.android.chat.group.GroupSelectMemberFragment_GeneratedInjector;
import com.jalnoria.android.chat.group.mvi.GroupInfoHeaderViewModel_HiltModules;
import com.jalnoria.android.chat.group.mvi.GroupPageViewModel_HiltModules;
import com.jalnoria.android.chat.invite.InviteBottomSheetFragment_GeneratedInjector;
import com.jalnoria.android.chat.invite.InviteCodeActivity_GeneratedInjector;
import com.jalnoria.android.chat.invite.ScanActivity_GeneratedInjector;
import com.jalnoria.android.chat.jobs.DownloadAttachmentJob;
import com.jalnoria.android.chat.jobs.PushActivityNoticeSendJob;
import com.jalnoria.android.chat.jobs.PushForwardNoticeSendJob;
import com.jalnoria.android.chat.jobs.PushGroupKeySendJob;
import com.jalnoria.android.chat.jobs.PushMarkAsUnreadSendJob;
import com.jalnoria.android.chat.jobs.PushReactionSendJob;
import com.jalnoria.android.chat.jobs.PushReadReceiptSendJob;
import com.jalnoria.android.chat.jobs.PushScreenShotSendJob;
import com.jalnoria.android.chat.jobs.PushTextSendJob;
import com.jalnoria.android.chat.jobs.SettingSyncJob;
import com.jalnoria.android.chat.mediasend.v2.review.MediaReviewFragment_GeneratedInjector;
import com.jalnoria.android.chat.messages.BootCompletedReceiver;
import com.jalnoria.android.chat.messages.MessageForegroundService;
import com.jalnoria.android.chat.messages.ServiceCheckReceiver;
import com.jalnoria.android.chat.presend.FilePreSendActivity_GeneratedInjector;
import com.jalnoria.android.chat.recent.ChatListSourceModule;
import com.jalnoria.android.chat.recent.FoldedGroupsFragment_GeneratedInjector;
import com.jalnoria.android.chat.recent.RecentChatFragment_GeneratedInjector;
import com.jalnoria.android.chat.recent.RecentChatViewModel_HiltModules;
import com.jalnoria.android.chat.search.SearchMessageActivity_GeneratedInjector;
import com.jalnoria.android.chat.search.SearchMessageFragment_GeneratedInjector;
import com.jalnoria.android.chat.setting.ChatArchiveSettingsActivity_GeneratedInjector;
import com.jalnoria.android.chat.setting.ChatArchiveSettingsFragment_GeneratedInjector;
import com.jalnoria.android.chat.setting.SaveToPhotosSettingsActivity_GeneratedInjector;
import com.jalnoria.android.chat.setting.SaveToPhotosSettingsFragment_GeneratedInjector;
import com.jalnoria.android.chat.setting.translate.TranslateSettingsActivity_GeneratedInjector;
import com.jalnoria.android.chat.setting.translate.TranslateSettingsFragment_GeneratedInjector;
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel_HiltModules;
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel_HiltModules;
import com.jalnoria.android.chat.ui.ChatActivity_GeneratedInjector;
import com.jalnoria.android.chat.ui.ChatForwardMessageActivity_GeneratedInjector;
import com.jalnoria.android.chat.ui.ChatForwardMessageFragment_GeneratedInjector;
import com.jalnoria.android.chat.ui.ChatFragment_GeneratedInjector;
import com.jalnoria.android.chat.ui.ChatHeaderCallFragment_GeneratedInjector;
import com.jalnoria.android.chat.ui.ChatHeaderFragment_GeneratedInjector;
import com.jalnoria.android.chat.ui.ChatMessageInputFragment_GeneratedInjector;
import com.jalnoria.android.chat.ui.ChatMessageListFragment_GeneratedInjector;
import com.jalnoria.android.chat.ui.ChatMessageViewModel_HiltModules;
import com.jalnoria.android.chat.ui.ChatPopupActivity_GeneratedInjector;
import com.jalnoria.android.chat.ui.ChatPopupHeaderFragment_GeneratedInjector;
import com.jalnoria.android.chat.ui.ChatSelectBottomSheetFragment_GeneratedInjector;
import com.jalnoria.android.chat.ui.DraftViewModel_HiltModules;
import com.jalnoria.android.chat.ui.EmojiReactionActivity_GeneratedInjector;
import com.jalnoria.android.chat.ui.EmojiReactionFragment_GeneratedInjector;
import com.jalnoria.android.chat.ui.EmojiReactionTabFragment_GeneratedInjector;
import com.jalnoria.android.chat.ui.GroupInCommonActivity_GeneratedInjector;
import com.jalnoria.android.chat.ui.GroupInCommonFragment_GeneratedInjector;
import com.jalnoria.android.chat.ui.MessageDetailActivity_GeneratedInjector;
import com.jalnoria.android.chat.ui.SingleChatSettingActivity_GeneratedInjector;
import com.jalnoria.android.chat.ui.SingleChatSettingFragment_GeneratedInjector;
import com.jalnoria.android.chat.ui.mvi.ChatForwardMessageViewModel_HiltModules;
import com.jalnoria.android.chat.ui.textpreview.TextPreviewActivity_GeneratedInjector;
import com.jalnoria.android.chat.ui.textpreview.TranslateBottomSheetFragment_GeneratedInjector;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.chat.util.NotificationTrampolineActivity;
import com.jalnoria.android.chat.websocket.di.WebSocketModule;
import com.jalnoria.android.di.ApplicationModule;
import com.jalnoria.android.di.EnvironmentHelperModule;
import com.jalnoria.android.linkeddevices.LinkedDevicesActivity_GeneratedInjector;
import com.jalnoria.android.linkeddevices.LinkedDevicesFragment_GeneratedInjector;
import com.jalnoria.android.linkeddevices.LinkedDevicesViewModel_HiltModules;
import com.jalnoria.android.login.BindAccountActivity_GeneratedInjector;
import com.jalnoria.android.login.ContactProfileSettingActivity_GeneratedInjector;
import com.jalnoria.android.login.ContactProfileSettingFragment_GeneratedInjector;
import com.jalnoria.android.login.LoginActivity_GeneratedInjector;
import com.jalnoria.android.login.ScreenLockActivity_GeneratedInjector;
import com.jalnoria.android.login.VerifyCodeActivity_GeneratedInjector;
import com.jalnoria.android.login.intro.RegisterIntroActivity_GeneratedInjector;
import com.jalnoria.android.login.mvi.ProfileEditViewModel_HiltModules;
import com.jalnoria.android.login.ui.CountryPickerActivity_GeneratedInjector;
import com.jalnoria.android.login.ui.LoginFragment_GeneratedInjector;
import com.jalnoria.android.login.ui.SignUpFragment_GeneratedInjector;
import com.jalnoria.android.login.viewmodel.ContactProfileSettingViewModel_HiltModules;
import com.jalnoria.android.login.viewmodel.LoginViewModel_HiltModules;
import com.jalnoria.android.me.MeFragment_GeneratedInjector;
import com.jalnoria.android.messageserialization.db.store.di.MessageSerializationDbModule;
import com.jalnoria.android.messageserialization.db.store.di.RoomSerializationDbModule;
import com.jalnoria.android.migration.di.MigrationModule;
import com.jalnoria.android.migration.legacy.LegacyMigrationGuideActivity_GeneratedInjector;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryActivity_GeneratedInjector;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryViewModel_HiltModules;
import com.jalnoria.android.migration.v2.handoff.MigrationStatusProvider;
import com.jalnoria.android.migration.v2.login.MigrationImportModule;
import com.jalnoria.android.migration.v2.login.MigrationSourceChooserActivity_GeneratedInjector;
import com.jalnoria.android.migration.v2.login.MigrationSuccessActivity_GeneratedInjector;
import com.jalnoria.android.migration.v2.transfer.MigrationTransferService_GeneratedInjector;
import com.jalnoria.android.migration.v2.transfer.link.LinkLoginActivity_GeneratedInjector;
import com.jalnoria.android.migration.v2.transfer.login.MigrationP2pReceiveActivity_GeneratedInjector;
import com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendActivity_GeneratedInjector;
import com.jalnoria.android.network.ChatPoolRoutingInterceptor;
import com.jalnoria.android.network.HostFailoverInterceptor;
import com.jalnoria.android.network.auth.AuthModule;
import com.jalnoria.android.network.config.FeatureGrayManager;
import com.jalnoria.android.network.config.UserAgentManager;
import com.jalnoria.android.network.di.ChativeHttpClientModule;
import com.jalnoria.android.network.di.ConfigModule;
import com.jalnoria.android.network.speedtest.SpeedTestModule;
import com.jalnoria.android.push.FcmMessagingService;
import com.jalnoria.android.search.GlobalSearchFragment_GeneratedInjector;
import com.jalnoria.android.search.GlobalSearchModule;
import com.jalnoria.android.search.SearchActivity_GeneratedInjector;
import com.jalnoria.android.search.SearchMoreActivity_GeneratedInjector;
import com.jalnoria.android.search.SearchMoreFragment_GeneratedInjector;
import com.jalnoria.android.search.mvi.GlobalSearchViewModel_HiltModules;
import com.jalnoria.android.setting.AboutActivity_GeneratedInjector;
import com.jalnoria.android.setting.AboutFragment_GeneratedInjector;
import com.jalnoria.android.setting.AccountActivity_GeneratedInjector;
import com.jalnoria.android.setting.AccountFragment_GeneratedInjector;
import com.jalnoria.android.setting.BackgroundConnectionSettingsActivity_GeneratedInjector;
import com.jalnoria.android.setting.BackgroundConnectionSettingsFragment_GeneratedInjector;
import com.jalnoria.android.setting.CallNotificationSettingsActivity_GeneratedInjector;
import com.jalnoria.android.setting.CallNotificationSettingsFragment_GeneratedInjector;
import com.jalnoria.android.setting.ChatSettingsActivity_GeneratedInjector;
import com.jalnoria.android.setting.ChatSettingsFragment_GeneratedInjector;
import com.jalnoria.android.setting.CriticalAlertSettingsActivity_GeneratedInjector;
import com.jalnoria.android.setting.CriticalAlertSettingsFragment_GeneratedInjector;
import com.jalnoria.android.setting.DeleteAccountActivity_GeneratedInjector;
import com.jalnoria.android.setting.DeleteAccountFragment_GeneratedInjector;
import com.jalnoria.android.setting.DialogTestActivity_GeneratedInjector;
import com.jalnoria.android.setting.NotificationContentDisplaySettingsActivity_GeneratedInjector;
import com.jalnoria.android.setting.NotificationContentDisplaySettingsFragment_GeneratedInjector;
import com.jalnoria.android.setting.NotificationSettingsActivity_GeneratedInjector;
import com.jalnoria.android.setting.NotificationSettingsFragment_GeneratedInjector;
import com.jalnoria.android.setting.PrivacySettingActivity_GeneratedInjector;
import com.jalnoria.android.setting.PrivacySettingFragment_GeneratedInjector;
import com.jalnoria.android.setting.ProxySettingsActivity_GeneratedInjector;
import com.jalnoria.android.setting.ProxySettingsFragment_GeneratedInjector;
import com.jalnoria.android.setting.ScreenLockSettingActivity_GeneratedInjector;
import com.jalnoria.android.setting.ScreenLockSettingFragment_GeneratedInjector;
import com.jalnoria.android.setting.SetCustomIdActivity_GeneratedInjector;
import com.jalnoria.android.setting.SetCustomIdFragment_GeneratedInjector;
import com.jalnoria.android.setting.SetPasscodeActivity_GeneratedInjector;
import com.jalnoria.android.setting.SetPasscodeTimeoutActivity_GeneratedInjector;
import com.jalnoria.android.setting.SetPasscodeTimeoutFragment_GeneratedInjector;
import com.jalnoria.android.setting.SetPatternActivity_GeneratedInjector;
import com.jalnoria.android.setting.TestActivity_GeneratedInjector;
import com.jalnoria.android.setting.VoiceChangerSettingsActivity_GeneratedInjector;
import com.jalnoria.android.setting.VoiceChangerSettingsFragment_GeneratedInjector;
import com.jalnoria.android.setting.VoicePlaybackSpeedSettingsActivity_GeneratedInjector;
import com.jalnoria.android.setting.VoicePlaybackSpeedSettingsFragment_GeneratedInjector;
import com.jalnoria.android.setting.di.UpdateDeliveryModule;
import com.jalnoria.android.setting.language.LanguageActivity_GeneratedInjector;
import com.jalnoria.android.setting.language.LanguageFragment_GeneratedInjector;
import com.jalnoria.android.setting.mvi.AccountSettingsViewModel_HiltModules;
import com.jalnoria.android.setting.mvi.DeleteAccountViewModel_HiltModules;
import com.jalnoria.android.setting.mvi.LocalPreferenceViewModel_HiltModules;
import com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel_HiltModules;
import com.jalnoria.android.setting.mvi.ScreenLockSettingsViewModel_HiltModules;
import com.jalnoria.android.setting.notificationtest.NotificationTestActivity_GeneratedInjector;
import com.jalnoria.android.setting.notificationtest.NotificationTestCallActivity_GeneratedInjector;
import com.jalnoria.android.setting.notificationtest.NotificationTestFragment_GeneratedInjector;
import com.jalnoria.android.setting.notificationtest.mvi.NotificationTestViewModel_HiltModules;
import com.jalnoria.android.setting.proxy.ProxyE2eProbeBindModule;
import com.jalnoria.android.setting.proxy.ProxyE2eProbeProvideModule;
import com.jalnoria.android.setting.theme.ThemeActivity_GeneratedInjector;
import com.jalnoria.android.setting.theme.ThemeFragment_GeneratedInjector;
import com.jalnoria.android.setting.viewmodel.PrivacySettingViewModel_HiltModules;
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel_HiltModules;
import com.jalnoria.android.setting.viewmodel.SetCustomIdViewModel_HiltModules;
import com.jalnoria.android.translate.di.TranslateBackendModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

import org.jalnoria.app.database.DiDatabaseEntryPoint;
import org.jalnoria.app.database.hydration.HydrationModule;

/**
 * Holds no state and no methods; it only groups the nested static component classes and their
 * builder modules. The Hilt interface each nested class implements, such as SingletonComponent or
 * ActivityComponent, ties it to its level in Hilt's hierarchy. Its position in this tree comes
 * from the module that lists it as a subcomponent, not from where it is declared.
 */
public final class TempTalkApplication_HiltComponents {
  /**
   * The private constructor means no instance of the holder can be created from outside; the
   * nested static types need none to be used.
   */
  private TempTalkApplication_HiltComponents() {
  }

  @Component(
      modules = {
ActivityModule.class,
EnvironmentHelperModule.class,
AuthModule.class,
BaseHiltProvider.class,
ApplicationModule.class,
AppScopeModule.class,
ChatHiltProvidesModule.class,
ChatListSourceModule.class,
HydrationModule.class,
ProxyE2eProbeBindModule.class,
ProxyE2eProbeProvideModule.class,
WebSocketModule.class,
ChativeHttpClientModule.class,
ConfigModule.class,
StorageBindings.class,
UserInfoModule.class,
HiltWrapper_StorageModule.class,
MessageSerializationDbModule.class,
RoomSerializationDbModule.class,
ApplicationContextModule.class,
TranslateBackendModule.class,
UpdateDeliveryModule.class,
ChatHiltBindsModule.class,
SpeedTestModule.class,
MigrationImportModule.class,
MigrationModule.class,
HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
CallTlsModule.class,
CallModule.class,
GlobalSearchModule.class,
HiltWrapper_CallSessionModule.class,
ActivityRetainedCBuilderModule.class,
ServiceCBuilderModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements TempTalkApplication_GeneratedInjector,
      DiDatabaseEntryPoint,
      AppStateDataStoreEntryPoint,
      GlobalHiltEntryPoint,
      LCallManager.EntryPoint,
      InviteCallHandlerEntryPoint,
      CallNotificationActionReceiver.ReceiverEntryPoint,
      InComingCallNotificationReceiver.ReceiverEntryPoint,
      ForegroundService.ServiceEntryPoint,
      PendingMessageWorker.WorkerEntryPoint,
      AvatarUtil.EntryPoint,
      GroupAvatarUtil.EntryPoint,
      ContactorUtil.EntryPoint,
      ApplicationDependencies.DependenciesEntryPoint,
      ApplicationDependencyProvider.DepsEntryPoint,
      FocusLeaveNotice.RepositoryEntryPoint,
      FocusUiEntryPoint,
      DownloadAttachmentJob.EntryPoint,
      PushActivityNoticeSendJob.Factory.FactoryEntryPoint,
      PushForwardNoticeSendJob.Factory.FactoryEntryPoint,
      PushGroupKeySendJob.Factory.FactoryEntryPoint,
      PushMarkAsUnreadSendJob.Factory.EntryPoint,
      FcmMessagingService.ServiceEntryPoint,
      PushReactionSendJob.Factory.EntryPoint,
      PushReadReceiptSendJob.Factory.EntryPoint,
      PushScreenShotSendJob.Factory.FactoryEntryPoint,
      PushTextSendJob.EntryPoint,
      PushTextSendJob.Factory.EntryPoint,
      SettingSyncJob.Factory.EntryPoint,
      BootCompletedReceiver.ReceiverEntryPoint,
      MessageForegroundService.ServiceEntryPoint,
      ServiceCheckReceiver.ReceiverEntryPoint,
      MessageNotificationUtil.CriticalAlertReceiverEntryPoint,
      MessageNotificationUtil.NotificationDismissReceiverEntryPoint,
      NotificationTrampolineActivity.NotificationTrampolineEntryPoint,
      MigrationStatusProvider.StatusEntryPoint,
      ChatPoolRoutingInterceptor.EntryPoint,
      HostFailoverInterceptor.EntryPoint,
      FeatureGrayManager.EntryPoint,
      UserAgentManager.EntryPoint,
      SingletonComponent,
      GeneratedComponent,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint {
  }

  /**
   * Child of SingletonC with no modules of its own, so it sees only root bindings. It implements a
   * single injector, MigrationTransferService_GeneratedInjector, which makes
   * MigrationTransferService the only class this level can inject. Types such as
   * ForegroundService, MessageForegroundService and FcmMessagingService appear only as entry
   * points on SingletonC, so whatever they obtain through those interfaces comes from the root,
   * not from a ServiceC.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, 
      GeneratedComponent,
      MigrationTransferService_GeneratedInjector {
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * This module is listed in SingletonC's modules, and that placement is what makes ServiceC a
   * child of the root. The subcomponents attribute both declares the parent link and puts
   * ServiceC.Builder into the root graph so it can be bound below. Installing this module in a
   * different component would move ServiceC under that component instead.
   */
  @dagger.Module(
      subcomponents = TempTalkApplication_HiltComponents.ServiceC.class
  )
  abstract static class ServiceCBuilderModule {
    /**
     * Exposes ServiceC.Builder under the generic ServiceComponentBuilder type. This is the type
     * that the ServiceComponentBuilderEntryPoint on SingletonC returns to Hilt's
     * ServiceComponentManager. Without this binding that entry point would have no source, and the
     * graph would not compile.
     */
    @Binds
    abstract ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * ActivityRetainedC sits between the root and each activity. In Hilt it outlives configuration
   * changes, so whatever it holds survives an activity being recreated. Its modules form three
   * groups: one KeyModule per ViewModel, listing the classes the Hilt ViewModel factory may build;
   * Hilt's lifecycle and SavedStateHandle wrapper modules; and the builder modules for ActivityC
   * and ViewModelC, which make both of them its children. Each of the 34 KeyModules here is
   * matched by the same ViewModel's BindsModule in ViewModelC, and the two lists must stay in
   * step.
   */
  @Subcomponent(
      modules = {
          AccountSettingsViewModel_HiltModules.KeyModule.class,
          ChatForwardMessageViewModel_HiltModules.KeyModule.class,
          ChatMessageViewModel_HiltModules.KeyModule.class,
          ChatSettingViewModel_HiltModules.KeyModule.class,
          ContactProfileSettingViewModel_HiltModules.KeyModule.class,
          ContactRemarkEditViewModel_HiltModules.KeyModule.class,
          DeleteAccountViewModel_HiltModules.KeyModule.class,
          DraftViewModel_HiltModules.KeyModule.class,
          FavoriteViewModel_HiltModules.KeyModule.class,
          FocusGroupPickerViewModel_HiltModules.KeyModule.class,
          FocusOthersNotifyViewModel_HiltModules.KeyModule.class,
          GifPanelViewModel_HiltModules.KeyModule.class,
          GlobalSearchViewModel_HiltModules.KeyModule.class,
          GroupFocusSettingsViewModel_HiltModules.KeyModule.class,
          GroupInfoHeaderViewModel_HiltModules.KeyModule.class,
          GroupPageViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          LCallServerNodeModel_HiltModules.KeyModule.class,
          LCallViewModel_HiltModules.KeyModule.class,
          LinkedDevicesViewModel_HiltModules.KeyModule.class,
          LocalPreferenceViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MigrationHandoffEntryViewModel_HiltModules.KeyModule.class,
          MuteExceptionsViewModel_HiltModules.KeyModule.class,
          NotificationTestViewModel_HiltModules.KeyModule.class,
          NotifyFocusSettingsViewModel_HiltModules.KeyModule.class,
          PasscodeTimeoutViewModel_HiltModules.KeyModule.class,
          PrivacySettingViewModel_HiltModules.KeyModule.class,
          ProfileEditViewModel_HiltModules.KeyModule.class,
          ProxySettingsViewModel_HiltModules.KeyModule.class,
          RecentChatViewModel_HiltModules.KeyModule.class,
          ScreenLockSettingsViewModel_HiltModules.KeyModule.class,
          SetCustomIdViewModel_HiltModules.KeyModule.class,
          TempTalkApplication_HiltComponents.ActivityCBuilderModule.class,
          TempTalkApplication_HiltComponents.ViewModelCBuilderModule.class,
          TranslateSettingsViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, 
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Dagger implements this builder from the methods of ActivityRetainedComponentBuilder. The
    // ActivityRetainedComponentBuilderEntryPoint on SingletonC returns it, which is how Hilt's
    // ActivityRetainedComponentManager creates an ActivityRetainedC from the root.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Installed in SingletonC, which makes ActivityRetainedC a direct child of the root. Every
   * component on the UI side, meaning ActivityC, ViewModelC, FragmentC, ViewC and
   * ViewWithFragmentC, hangs below the subcomponent this module declares. All of them can
   * therefore resolve root bindings.
   */
  @dagger.Module(
      subcomponents = TempTalkApplication_HiltComponents.ActivityRetainedC.class
  )
  abstract static class ActivityRetainedCBuilderModule {
    /**
     * Maps ActivityRetainedC.Builder to ActivityRetainedComponentBuilder, the type the root's
     * builder entry point promises. Without it that entry point could not be satisfied.
     */
    @Binds
    abstract ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * One ActivityC is built per activity instance from the enclosing ActivityRetainedC, so it can
   * use both root and retained bindings. HiltWrapper_ActivityModule makes the activity itself
   * available for injection. HiltWrapper_DefaultViewModelFactories_ActivityModule, together with
   * the ActivityEntryPoint, lets an activity obtain its default ViewModel factory from this level.
   * FragmentCBuilderModule and ViewCBuilderModule make FragmentC and ViewC its children. Each
   * activity injector listed adds an inject method for that class, and only the listed activities
   * can be injected at this level.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          TempTalkApplication_HiltComponents.FragmentCBuilderModule.class,
          TempTalkApplication_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent, 
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      IndexActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      BaseActivity_GeneratedInjector,
      CriticalAlertActivity_GeneratedInjector,
      LCallActivity_GeneratedInjector,
      LIncomingCallActivity_GeneratedInjector,
      LCallServerNodeActivity_GeneratedInjector,
      ContactDetailActivity_GeneratedInjector,
      FocusGroupPickerActivity_GeneratedInjector,
      FocusOthersNotifyActivity_GeneratedInjector,
      MuteExceptionsActivity_GeneratedInjector,
      CreateGroupActivity_GeneratedInjector,
      GroupChatContentActivity_GeneratedInjector,
      GroupChatPopupActivity_GeneratedInjector,
      GroupGlobalNotificationSettingsActivity_GeneratedInjector,
      GroupInfoActivity_GeneratedInjector,
      GroupManagementActivity_GeneratedInjector,
      GroupMembersSearchActivity_GeneratedInjector,
      GroupModeratorsManagementActivity_GeneratedInjector,
      GroupNotificationSettingsActivity_GeneratedInjector,
      GroupSelectMemberActivity_GeneratedInjector,
      InviteCodeActivity_GeneratedInjector,
      ScanActivity_GeneratedInjector,
      FilePreSendActivity_GeneratedInjector,
      SearchMessageActivity_GeneratedInjector,
      ChatArchiveSettingsActivity_GeneratedInjector,
      SaveToPhotosSettingsActivity_GeneratedInjector,
      TranslateSettingsActivity_GeneratedInjector,
      ChatActivity_GeneratedInjector,
      ChatForwardMessageActivity_GeneratedInjector,
      ChatPopupActivity_GeneratedInjector,
      EmojiReactionActivity_GeneratedInjector,
      GroupInCommonActivity_GeneratedInjector,
      MessageDetailActivity_GeneratedInjector,
      SingleChatSettingActivity_GeneratedInjector,
      TextPreviewActivity_GeneratedInjector,
      LinkedDevicesActivity_GeneratedInjector,
      BindAccountActivity_GeneratedInjector,
      ContactProfileSettingActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector,
      ScreenLockActivity_GeneratedInjector,
      VerifyCodeActivity_GeneratedInjector,
      RegisterIntroActivity_GeneratedInjector,
      CountryPickerActivity_GeneratedInjector,
      LegacyMigrationGuideActivity_GeneratedInjector,
      MigrationHandoffEntryActivity_GeneratedInjector,
      MigrationSourceChooserActivity_GeneratedInjector,
      MigrationSuccessActivity_GeneratedInjector,
      LinkLoginActivity_GeneratedInjector,
      MigrationP2pReceiveActivity_GeneratedInjector,
      MigrationP2pSendActivity_GeneratedInjector,
      SearchActivity_GeneratedInjector,
      SearchMoreActivity_GeneratedInjector,
      AboutActivity_GeneratedInjector,
      AccountActivity_GeneratedInjector,
      BackgroundConnectionSettingsActivity_GeneratedInjector,
      CallNotificationSettingsActivity_GeneratedInjector,
      ChatSettingsActivity_GeneratedInjector,
      CriticalAlertSettingsActivity_GeneratedInjector,
      DeleteAccountActivity_GeneratedInjector,
      DialogTestActivity_GeneratedInjector,
      NotificationContentDisplaySettingsActivity_GeneratedInjector,
      NotificationSettingsActivity_GeneratedInjector,
      PrivacySettingActivity_GeneratedInjector,
      ProxySettingsActivity_GeneratedInjector,
      ScreenLockSettingActivity_GeneratedInjector,
      SetCustomIdActivity_GeneratedInjector,
      SetPasscodeActivity_GeneratedInjector,
      SetPasscodeTimeoutActivity_GeneratedInjector,
      SetPatternActivity_GeneratedInjector,
      TestActivity_GeneratedInjector,
      VoiceChangerSettingsActivity_GeneratedInjector,
      VoicePlaybackSpeedSettingsActivity_GeneratedInjector,
      LanguageActivity_GeneratedInjector,
      NotificationTestActivity_GeneratedInjector,
      NotificationTestCallActivity_GeneratedInjector,
      ThemeActivity_GeneratedInjector {
    // ActivityComponentBuilder supplies the activity setter and the build method. The
    // ActivityComponentBuilderEntryPoint on ActivityRetainedC returns this builder through the
    // binding in ActivityCBuilderModule. That is how Hilt's ActivityComponentManager makes a new
    // ActivityC for each activity while reusing the same retained parent.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Declared here but installed in ActivityRetainedC, not in SingletonC. The component that lists
   * the module decides the parent, not the place where the module is written. As a result, a
   * recreated activity gets a new ActivityC under the same retained parent.
   */
  @dagger.Module(
      subcomponents = TempTalkApplication_HiltComponents.ActivityC.class
  )
  abstract static class ActivityCBuilderModule {
    /**
     * Maps ActivityC.Builder to ActivityComponentBuilder, the type that the retained component's
     * builder entry point hands out.
     */
    @Binds
    abstract ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * One ViewModelC is built for each Hilt ViewModel, as a child of ActivityRetainedC rather than
   * of ActivityC. ViewModels therefore cannot depend on activity or fragment bindings and are not
   * tied to one activity instance. Each BindsModule supplies how one ViewModel is constructed, and
   * HiltWrapper_HiltViewModelFactory_ViewModelModule adds the factory's own bindings.
   * HiltViewModelFactory reads the ViewModelFactoriesEntryPoint to get those constructors by
   * class. Example: a request for ChatMessageViewModel passes the key check from
   * ActivityRetainedC; then a ViewModelC is built and its BindsModule creates the instance.
   */
  @Subcomponent(
      modules = {
          AccountSettingsViewModel_HiltModules.BindsModule.class,
          ChatForwardMessageViewModel_HiltModules.BindsModule.class,
          ChatMessageViewModel_HiltModules.BindsModule.class,
          ChatSettingViewModel_HiltModules.BindsModule.class,
          ContactProfileSettingViewModel_HiltModules.BindsModule.class,
          ContactRemarkEditViewModel_HiltModules.BindsModule.class,
          DeleteAccountViewModel_HiltModules.BindsModule.class,
          DraftViewModel_HiltModules.BindsModule.class,
          FavoriteViewModel_HiltModules.BindsModule.class,
          FocusGroupPickerViewModel_HiltModules.BindsModule.class,
          FocusOthersNotifyViewModel_HiltModules.BindsModule.class,
          GifPanelViewModel_HiltModules.BindsModule.class,
          GlobalSearchViewModel_HiltModules.BindsModule.class,
          GroupFocusSettingsViewModel_HiltModules.BindsModule.class,
          GroupInfoHeaderViewModel_HiltModules.BindsModule.class,
          GroupPageViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LCallServerNodeModel_HiltModules.BindsModule.class,
          LCallViewModel_HiltModules.BindsModule.class,
          LinkedDevicesViewModel_HiltModules.BindsModule.class,
          LocalPreferenceViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MigrationHandoffEntryViewModel_HiltModules.BindsModule.class,
          MuteExceptionsViewModel_HiltModules.BindsModule.class,
          NotificationTestViewModel_HiltModules.BindsModule.class,
          NotifyFocusSettingsViewModel_HiltModules.BindsModule.class,
          PasscodeTimeoutViewModel_HiltModules.BindsModule.class,
          PrivacySettingViewModel_HiltModules.BindsModule.class,
          ProfileEditViewModel_HiltModules.BindsModule.class,
          ProxySettingsViewModel_HiltModules.BindsModule.class,
          RecentChatViewModel_HiltModules.BindsModule.class,
          ScreenLockSettingsViewModel_HiltModules.BindsModule.class,
          SetCustomIdViewModel_HiltModules.BindsModule.class,
          TranslateSettingsViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, 
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // ViewModelComponentBuilder takes the ViewModel's SavedStateHandle before build.
    // HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint on ActivityC exposes this
    // builder, which it can see only because ViewModelCBuilderModule is installed in the ancestor
    // ActivityRetainedC.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installed in ActivityRetainedC, so ViewModelC.Builder is visible there and in every
   * descendant. That includes ActivityC and FragmentC, which is why both the activity-level and
   * the fragment-level factory entry points can reach it.
   */
  @dagger.Module(
      subcomponents = TempTalkApplication_HiltComponents.ViewModelC.class
  )
  abstract static class ViewModelCBuilderModule {
    /**
     * Maps ViewModelC.Builder to ViewModelComponentBuilder, the type the factory entry points ask
     * for.
     */
    @Binds
    abstract ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * ViewC installs no modules and implements no injectors, so no view class is injected here. It
   * still resolves everything from ActivityC and the levels above. Views hosted in a fragment use
   * ViewWithFragmentC instead, which also sees fragment bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * The setters and build method come from ViewComponentBuilder, and Dagger provides the
     * implementation.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Installed in ActivityC, which makes ViewC an activity-level child. The
   * ViewComponentBuilderEntryPoint on ActivityC returns the builder bound below, and Hilt's
   * ViewComponentManager uses it to build a ViewC.
   */
  @dagger.Module(
      subcomponents = TempTalkApplication_HiltComponents.ViewC.class
  )
  abstract static class ViewCBuilderModule {
    /**
     * Maps ViewC.Builder to ViewComponentBuilder for the activity's view builder entry point.
     */
    @Binds
    abstract ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Declared here but installed in ActivityC, so every FragmentC is a child of its host activity's
   * ActivityC. Fragment injection therefore needs the activity's component to exist first. The
   * FragmentComponentBuilderEntryPoint on ActivityC returns the builder bound below.
   */
  @dagger.Module(
      subcomponents = TempTalkApplication_HiltComponents.FragmentC.class
  )
  abstract static class FragmentCBuilderModule {
    /**
     * Maps FragmentC.Builder to FragmentComponentBuilder, the type FragmentComponentManager
     * obtains through the activity's entry point.
     */
    @Binds
    abstract FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * One FragmentC is built per fragment instance as a child of its activity's ActivityC, so
   * fragments can use root, retained and activity bindings, while ViewModelC's bindings stay out
   * of reach. Its single module makes ViewWithFragmentC its child, and the
   * ViewWithFragmentComponentBuilderEntryPoint returns that child's builder.
   * DefaultViewModelFactories.FragmentEntryPoint lets a fragment get its default ViewModel factory
   * at this level. Each fragment injector listed adds an inject method for that class, and only
   * the listed fragments can be injected here.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent, 
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent,
      MeetingInviteBottomSheetFragment_GeneratedInjector,
      ContactsAllFragment_GeneratedInjector,
      ContactDetailBottomSheetDialogFragment_GeneratedInjector,
      ContactDetailFragment_GeneratedInjector,
      GroupsFragment_GeneratedInjector,
      GifSearchDialogFragment_GeneratedInjector,
      GroupChatFragment_GeneratedInjector,
      GroupChatHeaderFragment_GeneratedInjector,
      GroupChatPopupHeaderFragment_GeneratedInjector,
      GroupGlobalNotificationSettingsFragment_GeneratedInjector,
      GroupInfoFragment_GeneratedInjector,
      GroupManagementFragment_GeneratedInjector,
      GroupMembersSearchFragment_GeneratedInjector,
      GroupModeratorsFragment_GeneratedInjector,
      GroupNotificationSettingsFragment_GeneratedInjector,
      GroupSelectMemberFragment_GeneratedInjector,
      InviteBottomSheetFragment_GeneratedInjector,
      MediaReviewFragment_GeneratedInjector,
      FoldedGroupsFragment_GeneratedInjector,
      RecentChatFragment_GeneratedInjector,
      SearchMessageFragment_GeneratedInjector,
      ChatArchiveSettingsFragment_GeneratedInjector,
      SaveToPhotosSettingsFragment_GeneratedInjector,
      TranslateSettingsFragment_GeneratedInjector,
      ChatForwardMessageFragment_GeneratedInjector,
      ChatFragment_GeneratedInjector,
      ChatHeaderCallFragment_GeneratedInjector,
      ChatHeaderFragment_GeneratedInjector,
      ChatMessageInputFragment_GeneratedInjector,
      ChatMessageListFragment_GeneratedInjector,
      ChatPopupHeaderFragment_GeneratedInjector,
      ChatSelectBottomSheetFragment_GeneratedInjector,
      EmojiReactionFragment_GeneratedInjector,
      EmojiReactionTabFragment_GeneratedInjector,
      GroupInCommonFragment_GeneratedInjector,
      SingleChatSettingFragment_GeneratedInjector,
      TranslateBottomSheetFragment_GeneratedInjector,
      LinkedDevicesFragment_GeneratedInjector,
      ContactProfileSettingFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector,
      SignUpFragment_GeneratedInjector,
      MeFragment_GeneratedInjector,
      GlobalSearchFragment_GeneratedInjector,
      SearchMoreFragment_GeneratedInjector,
      AboutFragment_GeneratedInjector,
      AccountFragment_GeneratedInjector,
      BackgroundConnectionSettingsFragment_GeneratedInjector,
      CallNotificationSettingsFragment_GeneratedInjector,
      ChatSettingsFragment_GeneratedInjector,
      CriticalAlertSettingsFragment_GeneratedInjector,
      DeleteAccountFragment_GeneratedInjector,
      NotificationContentDisplaySettingsFragment_GeneratedInjector,
      NotificationSettingsFragment_GeneratedInjector,
      PrivacySettingFragment_GeneratedInjector,
      ProxySettingsFragment_GeneratedInjector,
      ScreenLockSettingFragment_GeneratedInjector,
      SetCustomIdFragment_GeneratedInjector,
      SetPasscodeTimeoutFragment_GeneratedInjector,
      VoiceChangerSettingsFragment_GeneratedInjector,
      VoicePlaybackSpeedSettingsFragment_GeneratedInjector,
      LanguageFragment_GeneratedInjector,
      NotificationTestFragment_GeneratedInjector,
      ThemeFragment_GeneratedInjector {
    // FragmentComponentBuilder supplies the fragment setter and the build method, and Dagger
    // implements this interface.
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Like ViewC, it installs no modules and implements no injectors. Because it sits under
   * FragmentC, a view built with it sees fragment bindings as well as those of every level above.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * The setters and build method come from ViewWithFragmentComponentBuilder, with the
     * implementation supplied by Dagger.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Listed only in FragmentC's module attribute, so ViewWithFragmentC exists only beneath a
   * fragment and never directly under an activity.
   */
  @dagger.Module(
      subcomponents = TempTalkApplication_HiltComponents.ViewWithFragmentC.class
  )
  abstract static class ViewWithFragmentCBuilderModule {
    /**
     * Maps ViewWithFragmentC.Builder to ViewWithFragmentComponentBuilder, which is what
     * FragmentC's view builder entry point returns.
     */
    @Binds
    abstract ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }
}
