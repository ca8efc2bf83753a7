package com.jalnoria.android.app;

import android.app.Activity;
import com.jalnoria.android.base.BaseActivity;
import com.jalnoria.android.call.node.LCallServerNodeActivity;
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailActivity;
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyActivity;
import com.jalnoria.android.chat.focus.settings.MuteExceptionsActivity;
import com.jalnoria.android.chat.group.GroupChatContentActivity;
import com.jalnoria.android.chat.group.GroupGlobalNotificationSettingsActivity;
import com.jalnoria.android.chat.group.GroupInfoActivity;
import com.jalnoria.android.chat.group.GroupManagementActivity;
import com.jalnoria.android.chat.group.GroupMembersSearchActivity;
import com.jalnoria.android.chat.group.GroupModeratorsManagementActivity;
import com.jalnoria.android.chat.group.GroupNotificationSettingsActivity;
import com.jalnoria.android.chat.group.GroupSelectMemberActivity;
import com.jalnoria.android.chat.search.SearchMessageActivity;
import com.jalnoria.android.chat.setting.ChatArchiveSettingsActivity;
import com.jalnoria.android.chat.setting.SaveToPhotosSettingsActivity;
import com.jalnoria.android.chat.setting.translate.TranslateSettingsActivity;
import com.jalnoria.android.chat.ui.ChatActivity;
import com.jalnoria.android.chat.ui.ChatForwardMessageActivity;
import com.jalnoria.android.chat.ui.EmojiReactionActivity;
import com.jalnoria.android.chat.ui.GroupInCommonActivity;
import com.jalnoria.android.chat.ui.MessageDetailActivity;
import com.jalnoria.android.chat.ui.SingleChatSettingActivity;
import com.jalnoria.android.di.EnvironmentHelperModule_ProvideHelperFactory;
import com.jalnoria.android.linkeddevices.LinkedDevicesActivity;
import com.jalnoria.android.login.ContactProfileSettingActivity;
import com.jalnoria.android.login.LoginActivity;
import com.jalnoria.android.login.ScreenLockActivity;
import com.jalnoria.android.login.ScreenLockActivity_MembersInjector;
import com.jalnoria.android.login.VerifyCodeActivity;
import com.jalnoria.android.login.VerifyCodeActivity_MembersInjector;
import com.jalnoria.android.login.intro.RegisterIntroActivity;
import com.jalnoria.android.login.ui.CountryPickerActivity;
import com.jalnoria.android.migration.legacy.LegacyMigrationGuideActivity;
import com.jalnoria.android.migration.legacy.LegacyMigrationGuideActivity_MembersInjector;
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryActivity;
import com.jalnoria.android.migration.v2.login.MigrationSourceChooserActivity;
import com.jalnoria.android.migration.v2.login.MigrationSourceChooserActivity_MembersInjector;
import com.jalnoria.android.migration.v2.login.MigrationSuccessActivity;
import com.jalnoria.android.migration.v2.transfer.link.LinkLoginActivity;
import com.jalnoria.android.migration.v2.transfer.link.LinkLoginActivity_MembersInjector;
import com.jalnoria.android.migration.v2.transfer.login.MigrationP2pReceiveActivity;
import com.jalnoria.android.migration.v2.transfer.login.MigrationP2pReceiveActivity_MembersInjector;
import com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendActivity;
import com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendActivity_MembersInjector;
import com.jalnoria.android.search.SearchActivity;
import com.jalnoria.android.search.SearchMoreActivity;
import com.jalnoria.android.setting.AboutActivity;
import com.jalnoria.android.setting.AccountActivity;
import com.jalnoria.android.setting.BackgroundConnectionSettingsActivity;
import com.jalnoria.android.setting.CallNotificationSettingsActivity;
import com.jalnoria.android.setting.ChatSettingsActivity;
import com.jalnoria.android.setting.CriticalAlertSettingsActivity;
import com.jalnoria.android.setting.DeleteAccountActivity;
import com.jalnoria.android.setting.DialogTestActivity;
import com.jalnoria.android.setting.NotificationContentDisplaySettingsActivity;
import com.jalnoria.android.setting.NotificationSettingsActivity;
import com.jalnoria.android.setting.PrivacySettingActivity;
import com.jalnoria.android.setting.ProxySettingsActivity;
import com.jalnoria.android.setting.ScreenLockSettingActivity;
import com.jalnoria.android.setting.SetCustomIdActivity;
import com.jalnoria.android.setting.SetPasscodeActivity;
import com.jalnoria.android.setting.SetPasscodeActivity_MembersInjector;
import com.jalnoria.android.setting.SetPasscodeTimeoutActivity;
import com.jalnoria.android.setting.SetPatternActivity;
import com.jalnoria.android.setting.SetPatternActivity_MembersInjector;
import com.jalnoria.android.setting.TestActivity;
import com.jalnoria.android.setting.TestActivity_MembersInjector;
import com.jalnoria.android.setting.VoiceChangerSettingsActivity;
import com.jalnoria.android.setting.VoicePlaybackSpeedSettingsActivity;
import com.jalnoria.android.setting.language.LanguageActivity;
import com.jalnoria.android.setting.notificationtest.NotificationTestActivity;
import com.jalnoria.android.setting.notificationtest.NotificationTestActivity_MembersInjector;
import com.jalnoria.android.setting.notificationtest.NotificationTestCallActivity;
import com.jalnoria.android.setting.notificationtest.NotificationTestCallActivity_MembersInjector;
import com.jalnoria.android.setting.theme.ThemeActivity;
import dagger.internal.Preconditions;

public final class DaggerTempTalkApplication_HiltComponents_SingletonC {

  /**
   * Creates one activity-level component for each Activity instance. The singleton and retained
   * components are passed in by the creator and shared. Only the Activity is supplied separately
   * for each build.
   */
  private static final class ActivityCBuilder implements TempTalkApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null Activity is rejected here with a NullPointerException. So build() can only find the
      // field unset, never explicitly null.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public TempTalkApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity(...) was never called. There is no default
      // Activity, so activity(...) must always run before build().
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Every dependency handed out below comes from a singletonCImpl provider or from one of this
   * component's own factory methods. No field here holds an Activity-scoped object.
   */
  private static final class ActivityCImpl extends TempTalkApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Only the singleton component is stored. All of the injection methods below read from it.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Each public entry point that injects something forwards to a private helper named with a
     * trailing 2. The instance returned by that helper is discarded here.
     */
    @Override
    public void injectScreenLockActivity(ScreenLockActivity screenLockActivity) {
      injectScreenLockActivity2(screenLockActivity);
    }

    /**
     * An empty body means this activity receives no member injection from this component. If an
     * injected field is added to such an activity, a matching injector call must also appear here,
     * or the field stays unset.
     */
    @Override
    public void injectAboutActivity(AboutActivity aboutActivity) {
    }

    @Override
    public void injectAccountActivity(AccountActivity accountActivity) {
    }

    @Override
    public void injectBackgroundConnectionSettingsActivity(
        BackgroundConnectionSettingsActivity backgroundConnectionSettingsActivity) {
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
    }

    @Override
    public void injectCallNotificationSettingsActivity(
        CallNotificationSettingsActivity callNotificationSettingsActivity) {
    }

    @Override
    public void injectChatActivity(ChatActivity chatActivity) {
    }

    @Override
    public void injectChatArchiveSettingsActivity(
        ChatArchiveSettingsActivity chatArchiveSettingsActivity) {
    }

    @Override
    public void injectChatForwardMessageActivity(
        ChatForwardMessageActivity chatForwardMessageActivity) {
    }

    @Override
    public void injectChatSettingsActivity(ChatSettingsActivity chatSettingsActivity) {
    }

    @Override
    public void injectContactDetailActivity(ContactDetailActivity contactDetailActivity) {
    }

    @Override
    public void injectContactProfileSettingActivity(
        ContactProfileSettingActivity contactProfileSettingActivity) {
    }

    @Override
    public void injectCountryPickerActivity(CountryPickerActivity countryPickerActivity) {
    }

    @Override
    public void injectCriticalAlertSettingsActivity(
        CriticalAlertSettingsActivity criticalAlertSettingsActivity) {
    }

    @Override
    public void injectDeleteAccountActivity(DeleteAccountActivity deleteAccountActivity) {
    }

    @Override
    public void injectDialogTestActivity(DialogTestActivity dialogTestActivity) {
    }

    @Override
    public void injectEmojiReactionActivity(EmojiReactionActivity emojiReactionActivity) {
    }

    @Override
    public void injectFocusOthersNotifyActivity(
        FocusOthersNotifyActivity focusOthersNotifyActivity) {
    }

    @Override
    public void injectGroupChatContentActivity(GroupChatContentActivity groupChatContentActivity) {
    }

    @Override
    public void injectGroupGlobalNotificationSettingsActivity(
        GroupGlobalNotificationSettingsActivity groupGlobalNotificationSettingsActivity) {
    }

    @Override
    public void injectGroupInCommonActivity(GroupInCommonActivity groupInCommonActivity) {
    }

    @Override
    public void injectGroupInfoActivity(GroupInfoActivity groupInfoActivity) {
    }

    @Override
    public void injectGroupManagementActivity(GroupManagementActivity groupManagementActivity) {
    }

    @Override
    public void injectGroupMembersSearchActivity(
        GroupMembersSearchActivity groupMembersSearchActivity) {
    }

    @Override
    public void injectGroupModeratorsManagementActivity(
        GroupModeratorsManagementActivity groupModeratorsManagementActivity) {
    }

    @Override
    public void injectGroupNotificationSettingsActivity(
        GroupNotificationSettingsActivity groupNotificationSettingsActivity) {
    }

    @Override
    public void injectGroupSelectMemberActivity(GroupSelectMemberActivity groupSelectMemberActivity) {
    }

    @Override
    public void injectLCallServerNodeActivity(LCallServerNodeActivity lCallServerNodeActivity) {
    }

    @Override
    public void injectLanguageActivity(LanguageActivity languageActivity) {
    }

    @Override
    public void injectLinkedDevicesActivity(LinkedDevicesActivity linkedDevicesActivity) {
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
    }

    @Override
    public void injectMessageDetailActivity(MessageDetailActivity messageDetailActivity) {
    }

    @Override
    public void injectMigrationHandoffEntryActivity(
        MigrationHandoffEntryActivity migrationHandoffEntryActivity) {
    }

    @Override
    public void injectVerifyCodeActivity(VerifyCodeActivity verifyCodeActivity) {
      injectVerifyCodeActivity2(verifyCodeActivity);
    }

    @Override
    public void injectLegacyMigrationGuideActivity(
        LegacyMigrationGuideActivity legacyMigrationGuideActivity) {
      injectLegacyMigrationGuideActivity2(legacyMigrationGuideActivity);
    }

    @Override
    public void injectMigrationSourceChooserActivity(
        MigrationSourceChooserActivity migrationSourceChooserActivity) {
      injectMigrationSourceChooserActivity2(migrationSourceChooserActivity);
    }

    @Override
    public void injectMigrationSuccessActivity(MigrationSuccessActivity migrationSuccessActivity) {
    }

    @Override
    public void injectLinkLoginActivity(LinkLoginActivity linkLoginActivity) {
      injectLinkLoginActivity2(linkLoginActivity);
    }

    @Override
    public void injectMigrationP2pReceiveActivity(
        MigrationP2pReceiveActivity migrationP2pReceiveActivity) {
      injectMigrationP2pReceiveActivity2(migrationP2pReceiveActivity);
    }

    @Override
    public void injectMigrationP2pSendActivity(MigrationP2pSendActivity migrationP2pSendActivity) {
      injectMigrationP2pSendActivity2(migrationP2pSendActivity);
    }

    @Override
    public void injectMuteExceptionsActivity(MuteExceptionsActivity muteExceptionsActivity) {
    }

    @Override
    public void injectNotificationContentDisplaySettingsActivity(
        NotificationContentDisplaySettingsActivity notificationContentDisplaySettingsActivity) {
    }

    @Override
    public void injectNotificationSettingsActivity(
        NotificationSettingsActivity notificationSettingsActivity) {
    }

    @Override
    public void injectPrivacySettingActivity(PrivacySettingActivity privacySettingActivity) {
    }

    @Override
    public void injectProxySettingsActivity(ProxySettingsActivity proxySettingsActivity) {
    }

    @Override
    public void injectRegisterIntroActivity(RegisterIntroActivity registerIntroActivity) {
    }

    @Override
    public void injectSaveToPhotosSettingsActivity(
        SaveToPhotosSettingsActivity saveToPhotosSettingsActivity) {
    }

    @Override
    public void injectScreenLockSettingActivity(ScreenLockSettingActivity screenLockSettingActivity) {
    }

    @Override
    public void injectSearchActivity(SearchActivity searchActivity) {
    }

    @Override
    public void injectSearchMessageActivity(SearchMessageActivity searchMessageActivity) {
    }

    @Override
    public void injectSearchMoreActivity(SearchMoreActivity searchMoreActivity) {
    }

    @Override
    public void injectSetCustomIdActivity(SetCustomIdActivity setCustomIdActivity) {
    }

    @Override
    public void injectSetPasscodeActivity(SetPasscodeActivity setPasscodeActivity) {
      injectSetPasscodeActivity2(setPasscodeActivity);
    }

    @Override
    public void injectSetPasscodeTimeoutActivity(
        SetPasscodeTimeoutActivity setPasscodeTimeoutActivity) {
    }

    @Override
    public void injectSetPatternActivity(SetPatternActivity setPatternActivity) {
      injectSetPatternActivity2(setPatternActivity);
    }

    @Override
    public void injectSingleChatSettingActivity(SingleChatSettingActivity singleChatSettingActivity) {
    }

    @Override
    public void injectThemeActivity(ThemeActivity themeActivity) {
    }

    @Override
    public void injectTestActivity(TestActivity testActivity) {
      injectTestActivity2(testActivity);
    }

    @Override
    public void injectTranslateSettingsActivity(
        TranslateSettingsActivity translateSettingsActivity) {
    }

    @Override
    public void injectVoiceChangerSettingsActivity(
        VoiceChangerSettingsActivity voiceChangerSettingsActivity) {
    }

    @Override
    public void injectVoicePlaybackSpeedSettingsActivity(
        VoicePlaybackSpeedSettingsActivity voicePlaybackSpeedSettingsActivity) {
    }

    @Override
    public void injectNotificationTestActivity(
        NotificationTestActivity notificationTestActivity) {
      injectNotificationTestActivity2(notificationTestActivity);
    }

    @Override
    public void injectNotificationTestCallActivity(
        NotificationTestCallActivity notificationTestCallActivity) {
      injectNotificationTestCallActivity2(notificationTestCallActivity);
    }

    /**
     * Fields are assigned in place, in the listed order. The instance is returned only so callers
     * could chain the call.
     */
    private NotificationTestCallActivity injectNotificationTestCallActivity2(
        NotificationTestCallActivity instance) {
      NotificationTestCallActivity_MembersInjector.injectRepository(instance, singletonCImpl.notificationTestRepositoryProvider.get());
      // Unlike the repository, the poster is obtained by calling notificationTestPoster()
      // directly. That call is made again on every injection.
      NotificationTestCallActivity_MembersInjector.injectPoster(instance, singletonCImpl.notificationTestPoster());
      return instance;
    }

    /**
     * The read source comes from the same bindMigrationReadSourceProvider that
     * MigrationP2pSendActivity uses. The user manager comes from the same provider used by every
     * activity here that takes one.
     */
    private LinkLoginActivity injectLinkLoginActivity2(LinkLoginActivity instance) {
      LinkLoginActivity_MembersInjector.injectLinkDeviceUtils(instance, singletonCImpl.linkDeviceUtilsProvider.get());
      LinkLoginActivity_MembersInjector.injectReadSource(instance, singletonCImpl.bindMigrationReadSourceProvider.get());
      LinkLoginActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      // provideHelper is called on the module for every LinkLoginActivity injection. Nothing in
      // this component keeps the result, so two activity instances mean two provideHelper calls.
      LinkLoginActivity_MembersInjector.injectEnvironmentHelper(instance, EnvironmentHelperModule_ProvideHelperFactory.provideHelper(singletonCImpl.environmentHelperModule));
      return instance;
    }

    /**
     * The import launcher provider is the same one VerifyCodeActivity uses. The pending login
     * store provider is the same one MigrationSourceChooserActivity uses.
     */
    private MigrationP2pReceiveActivity injectMigrationP2pReceiveActivity2(
        MigrationP2pReceiveActivity instance) {
      MigrationP2pReceiveActivity_MembersInjector.injectMigrationImportLauncher(instance, singletonCImpl.migrationImportLauncherImplProvider.get());
      MigrationP2pReceiveActivity_MembersInjector.injectPendingLoginStore(instance, singletonCImpl.pendingLoginStoreProvider.get());
      return instance;
    }

    /**
     * This is the largest injection in the component, with eight fields, all taken from singleton
     * providers. The handoff gate and status client providers are the same ones
     * LegacyMigrationGuideActivity uses. The read source and user manager providers are shared
     * with LinkLoginActivity.
     */
    private MigrationP2pSendActivity injectMigrationP2pSendActivity2(
        MigrationP2pSendActivity instance) {
      MigrationP2pSendActivity_MembersInjector.injectReadSource(instance, singletonCImpl.bindMigrationReadSourceProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectHandoffGate(instance, singletonCImpl.migrationHandoffGateProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectHandoffReconciler(instance, singletonCImpl.migrationHandoffReconcilerProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectStatusClient(instance, singletonCImpl.migrationStatusClientProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectPendingVerdictStore(instance, singletonCImpl.pendingVerdictStoreProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectVerdictSettlement(instance, singletonCImpl.senderVerdictSettlementProvider.get());
      MigrationP2pSendActivity_MembersInjector.injectVerdictRecheck(instance, singletonCImpl.migrationVerdictRecheckProvider.get());
      return instance;
    }

    private NotificationTestActivity injectNotificationTestActivity2(
        NotificationTestActivity instance) {
      // NotificationTestActivity has exactly one injected field.
      NotificationTestActivity_MembersInjector.injectReturns(instance, singletonCImpl.notificationTestReturnsProvider.get());
      return instance;
    }

    /**
     * Mixes two sources. messageTestUtil() is a method of this activity component, while the user
     * manager comes from singletonCImpl.
     */
    private TestActivity injectTestActivity2(TestActivity instance) {
      TestActivity_MembersInjector.injectMessageTestUtil(instance, messageTestUtil());
      TestActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      return instance;
    }

    /**
     * SetPatternActivity and SetPasscodeActivity both take only the user manager, from the same
     * singleton provider.
     */
    private SetPatternActivity injectSetPatternActivity2(SetPatternActivity instance) {
      SetPatternActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      return instance;
    }

    private SetPasscodeActivity injectSetPasscodeActivity2(SetPasscodeActivity instance) {
      SetPasscodeActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      return instance;
    }

    private MigrationSourceChooserActivity injectMigrationSourceChooserActivity2(
        MigrationSourceChooserActivity instance) {
      MigrationSourceChooserActivity_MembersInjector.injectPendingLoginStore(instance, singletonCImpl.pendingLoginStoreProvider.get());
      return instance;
    }

    /**
     * These two providers are also used for MigrationP2pSendActivity. A change to either binding
     * affects both flows.
     */
    private LegacyMigrationGuideActivity injectLegacyMigrationGuideActivity2(
        LegacyMigrationGuideActivity instance) {
      LegacyMigrationGuideActivity_MembersInjector.injectHandoffGate(instance, singletonCImpl.migrationHandoffGateProvider.get());
      LegacyMigrationGuideActivity_MembersInjector.injectStatusClient(instance, singletonCImpl.migrationStatusClientProvider.get());
      return instance;
    }

    /**
     * Hilt runs this injection inside the activity's super.onCreate(). None of these six fields
     * may be read before that call returns.
     */
    private VerifyCodeActivity injectVerifyCodeActivity2(VerifyCodeActivity instance) {
      VerifyCodeActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      VerifyCodeActivity_MembersInjector.injectHttpClient(instance, singletonCImpl.provideChatClientProvider.get());
      // bindRepo() is built by this activity component, not fetched from a singletonCImpl provider
      // like the other five fields.
      VerifyCodeActivity_MembersInjector.injectBindRepo(instance, bindRepo());
      // Uses the same logout manager provider as ScreenLockActivity.
      VerifyCodeActivity_MembersInjector.injectLogoutManager(instance, singletonCImpl.logoutManagerImplProvider.get());
      VerifyCodeActivity_MembersInjector.injectActivityProvider(instance, singletonCImpl.activityProviderImplProvider.get());
      VerifyCodeActivity_MembersInjector.injectMigrationImportLauncher(instance, singletonCImpl.migrationImportLauncherImplProvider.get());
      return instance;
    }

    /**
     * Shares both of its providers with VerifyCodeActivity: the user manager and the logout
     * manager.
     */
    private ScreenLockActivity injectScreenLockActivity2(ScreenLockActivity instance) {
      ScreenLockActivity_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      ScreenLockActivity_MembersInjector.injectLogoutManager(instance, singletonCImpl.logoutManagerImplProvider.get());
      return instance;
    }
  }
}
