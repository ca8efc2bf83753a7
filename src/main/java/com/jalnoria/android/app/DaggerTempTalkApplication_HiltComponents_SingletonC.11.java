package com.jalnoria.android.app;

import com.jalnoria.android.call.ui.invite.MeetingInviteBottomSheetFragment;
import com.jalnoria.android.call.ui.invite.MeetingInviteBottomSheetFragment_MembersInjector;
import com.jalnoria.android.chat.contacts.contactsall.ContactsAllFragment;
import com.jalnoria.android.chat.contacts.contactsall.ContactsAllFragment_MembersInjector;
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailFragment;
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailFragment_MembersInjector;
import com.jalnoria.android.chat.contacts.contactsgroup.GroupsFragment;
import com.jalnoria.android.chat.contacts.contactsgroup.GroupsFragment_MembersInjector;
import com.jalnoria.android.chat.group.GroupChatFragment;
import com.jalnoria.android.chat.group.GroupChatFragment_MembersInjector;
import com.jalnoria.android.chat.group.GroupChatHeaderFragment;
import com.jalnoria.android.chat.group.GroupChatHeaderFragment_MembersInjector;
import com.jalnoria.android.chat.group.GroupGlobalNotificationSettingsFragment;
import com.jalnoria.android.chat.group.GroupGlobalNotificationSettingsFragment_MembersInjector;
import com.jalnoria.android.chat.group.GroupInfoFragment;
import com.jalnoria.android.chat.group.GroupInfoFragment_MembersInjector;
import com.jalnoria.android.chat.group.GroupMembersSearchFragment;
import com.jalnoria.android.chat.group.GroupMembersSearchFragment_MembersInjector;
import com.jalnoria.android.chat.group.GroupNotificationSettingsFragment;
import com.jalnoria.android.chat.group.GroupNotificationSettingsFragment_MembersInjector;
import com.jalnoria.android.chat.invite.InviteBottomSheetFragment;
import com.jalnoria.android.chat.invite.InviteBottomSheetFragment_MembersInjector;
import com.jalnoria.android.chat.mediasend.v2.review.MediaReviewFragment;
import com.jalnoria.android.chat.mediasend.v2.review.MediaReviewFragment_MembersInjector;
import com.jalnoria.android.chat.recent.FoldedGroupsFragment;
import com.jalnoria.android.chat.recent.FoldedGroupsFragment_MembersInjector;
import com.jalnoria.android.chat.recent.RecentChatFragment;
import com.jalnoria.android.chat.recent.RecentChatFragment_MembersInjector;
import com.jalnoria.android.chat.recent.SharedChatListSourceProvider;
import com.jalnoria.android.chat.search.SearchMessageFragment;
import com.jalnoria.android.chat.search.SearchMessageFragment_MembersInjector;
import com.jalnoria.android.chat.setting.ChatArchiveSettingsFragment;
import com.jalnoria.android.chat.setting.ChatArchiveSettingsFragment_MembersInjector;
import com.jalnoria.android.chat.setting.SaveToPhotosSettingsFragment;
import com.jalnoria.android.chat.setting.SaveToPhotosSettingsFragment_MembersInjector;
import com.jalnoria.android.chat.setting.translate.TranslateSettingsFragment;
import com.jalnoria.android.chat.setting.translate.TranslateSettingsFragment_MembersInjector;
import com.jalnoria.android.chat.ui.ChatForwardMessageFragment;
import com.jalnoria.android.chat.ui.ChatForwardMessageFragment_MembersInjector;
import com.jalnoria.android.chat.ui.ChatFragment;
import com.jalnoria.android.chat.ui.ChatHeaderCallFragment;
import com.jalnoria.android.chat.ui.ChatMessageInputFragment;
import com.jalnoria.android.chat.ui.ChatMessageListFragment;
import com.jalnoria.android.chat.ui.ChatSelectBottomSheetFragment;
import com.jalnoria.android.chat.ui.EmojiReactionTabFragment;
import com.jalnoria.android.chat.ui.GroupInCommonFragment;
import com.jalnoria.android.chat.ui.SingleChatSettingFragment;
import com.jalnoria.android.chat.ui.textpreview.TranslateBottomSheetFragment;
import com.jalnoria.android.login.ContactProfileSettingFragment;
import com.jalnoria.android.login.ui.LoginFragment;
import com.jalnoria.android.me.MeFragment;
import com.jalnoria.android.search.SearchMoreFragment;
import com.jalnoria.android.setting.AboutFragment;
import com.jalnoria.android.setting.BackgroundConnectionSettingsFragment;
import com.jalnoria.android.setting.CallNotificationSettingsFragment;
import com.jalnoria.android.setting.ChatSettingsFragment;
import com.jalnoria.android.setting.CriticalAlertSettingsFragment;
import com.jalnoria.android.setting.NotificationSettingsFragment;
import com.jalnoria.android.setting.PrivacySettingFragment;
import com.jalnoria.android.setting.theme.ThemeFragment;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.internal.DoubleCheck;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class DaggerTempTalkApplication_HiltComponents_SingletonC {
  /**
   * Fragment-level component: forwards fragment member injection to the injector helpers and
   * builds the view-with-fragment component builder.
   */
  private static final class FragmentCImpl extends TempTalkApplication_HiltComponents.FragmentC {
    /**
     * This self-reference lets viewWithFragmentComponentBuilder hand this fragment component to
     * view components as their parent, next to the three outer components.
     */
    private final FragmentCImpl fragmentCImpl = this;

    /**
     * This is the root of the component chain, shared by every fragment component in the process.
     * Bindings taken from here are the same ones other screens receive.
     */
    private final SingletonCImpl singletonCImpl;

    /**
     * Kept only so it can be passed on to view components built under this fragment; no injection
     * helper here reads from it.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * This is the host activity's component. inviteUtils(), selectChatsUtils() and the view-model
     * factory come from here, so they follow the activity rather than the application.
     */
    private final ActivityCImpl activityCImpl;

    @Override
    public void injectMeetingInviteBottomSheetFragment(
        MeetingInviteBottomSheetFragment meetingInviteBottomSheetFragment) {
      // Each public inject method only forwards to a private helper of the same name with a "2"
      // suffix. When a fragment gains or loses an injected field, its helper is the place that
      // changes, not this method.
      injectMeetingInviteBottomSheetFragment2(meetingInviteBottomSheetFragment);
    }

    @Override
    public void injectContactsAllFragment(ContactsAllFragment contactsAllFragment) {
      injectContactsAllFragment2(contactsAllFragment);
    }

    @Override
    public void injectContactDetailFragment(ContactDetailFragment contactDetailFragment) {
      injectContactDetailFragment2(contactDetailFragment);
    }

    @Override
    public void injectGroupsFragment(GroupsFragment groupsFragment) {
      injectGroupsFragment2(groupsFragment);
    }

    @Override
    public void injectGroupChatFragment(GroupChatFragment groupChatFragment) {
      injectGroupChatFragment2(groupChatFragment);
    }

    @Override
    public void injectGroupChatHeaderFragment(GroupChatHeaderFragment groupChatHeaderFragment) {
      injectGroupChatHeaderFragment2(groupChatHeaderFragment);
    }

    @Override
    public void injectGroupGlobalNotificationSettingsFragment(
        GroupGlobalNotificationSettingsFragment groupGlobalNotificationSettingsFragment) {
      injectGroupGlobalNotificationSettingsFragment2(groupGlobalNotificationSettingsFragment);
    }

    @Override
    public void injectGroupInfoFragment(GroupInfoFragment groupInfoFragment) {
      injectGroupInfoFragment2(groupInfoFragment);
    }

    @Override
    public void injectGroupMembersSearchFragment(
        GroupMembersSearchFragment groupMembersSearchFragment) {
      injectGroupMembersSearchFragment2(groupMembersSearchFragment);
    }

    @Override
    public void injectGroupNotificationSettingsFragment(
        GroupNotificationSettingsFragment groupNotificationSettingsFragment) {
      injectGroupNotificationSettingsFragment2(groupNotificationSettingsFragment);
    }

    @Override
    public void injectInviteBottomSheetFragment(
        InviteBottomSheetFragment inviteBottomSheetFragment) {
      injectInviteBottomSheetFragment2(inviteBottomSheetFragment);
    }

    @Override
    public void injectMediaReviewFragment(MediaReviewFragment mediaReviewFragment) {
      injectMediaReviewFragment2(mediaReviewFragment);
    }

    @Override
    public void injectFoldedGroupsFragment(FoldedGroupsFragment foldedGroupsFragment) {
      injectFoldedGroupsFragment2(foldedGroupsFragment);
    }

    @Override
    public void injectRecentChatFragment(RecentChatFragment recentChatFragment) {
      injectRecentChatFragment2(recentChatFragment);
    }

    @Override
    public void injectSearchMessageFragment(SearchMessageFragment searchMessageFragment) {
      injectSearchMessageFragment2(searchMessageFragment);
    }

    @Override
    public void injectChatArchiveSettingsFragment(
        ChatArchiveSettingsFragment chatArchiveSettingsFragment) {
      injectChatArchiveSettingsFragment2(chatArchiveSettingsFragment);
    }

    @Override
    public void injectSaveToPhotosSettingsFragment(
        SaveToPhotosSettingsFragment saveToPhotosSettingsFragment) {
      injectSaveToPhotosSettingsFragment2(saveToPhotosSettingsFragment);
    }

    @Override
    public void injectTranslateSettingsFragment(
        TranslateSettingsFragment translateSettingsFragment) {
      injectTranslateSettingsFragment2(translateSettingsFragment);
    }

    @Override
    public void injectChatForwardMessageFragment(
        ChatForwardMessageFragment chatForwardMessageFragment) {
      injectChatForwardMessageFragment2(chatForwardMessageFragment);
    }

    @Override
    public void injectChatFragment(ChatFragment chatFragment) {
      injectChatFragment2(chatFragment);
    }

    @Override
    public void injectChatHeaderCallFragment(ChatHeaderCallFragment chatHeaderCallFragment) {
      injectChatHeaderCallFragment2(chatHeaderCallFragment);
    }

    @Override
    public void injectChatMessageInputFragment(ChatMessageInputFragment chatMessageInputFragment) {
      injectChatMessageInputFragment2(chatMessageInputFragment);
    }

    @Override
    public void injectChatMessageListFragment(ChatMessageListFragment chatMessageListFragment) {
      injectChatMessageListFragment2(chatMessageListFragment);
    }

    @Override
    public void injectChatSelectBottomSheetFragment(
        ChatSelectBottomSheetFragment chatSelectBottomSheetFragment) {
      injectChatSelectBottomSheetFragment2(chatSelectBottomSheetFragment);
    }

    @Override
    public void injectEmojiReactionTabFragment(EmojiReactionTabFragment emojiReactionTabFragment) {
      injectEmojiReactionTabFragment2(emojiReactionTabFragment);
    }

    @Override
    public void injectGroupInCommonFragment(GroupInCommonFragment groupInCommonFragment) {
      injectGroupInCommonFragment2(groupInCommonFragment);
    }

    @Override
    public void injectSingleChatSettingFragment(SingleChatSettingFragment singleChatSettingFragment) {
      injectSingleChatSettingFragment2(singleChatSettingFragment);
    }

    @Override
    public void injectTranslateBottomSheetFragment(TranslateBottomSheetFragment translateBottomSheetFragment) {
      injectTranslateBottomSheetFragment2(translateBottomSheetFragment);
    }

    @Override
    public void injectContactProfileSettingFragment(ContactProfileSettingFragment contactProfileSettingFragment) {
      injectContactProfileSettingFragment2(contactProfileSettingFragment);
    }

    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
      injectLoginFragment2(loginFragment);
    }

    @Override
    public void injectMeFragment(MeFragment meFragment) {
      injectMeFragment2(meFragment);
    }

    @Override
    public void injectSearchMoreFragment(SearchMoreFragment searchMoreFragment) {
      injectSearchMoreFragment2(searchMoreFragment);
    }

    @Override
    public void injectAboutFragment(AboutFragment aboutFragment) {
      injectAboutFragment2(aboutFragment);
    }

    @Override
    public void injectBackgroundConnectionSettingsFragment(
        BackgroundConnectionSettingsFragment backgroundConnectionSettingsFragment) {
      injectBackgroundConnectionSettingsFragment2(backgroundConnectionSettingsFragment);
    }

    @Override
    public void injectCallNotificationSettingsFragment(
        CallNotificationSettingsFragment callNotificationSettingsFragment) {
      injectCallNotificationSettingsFragment2(callNotificationSettingsFragment);
    }

    @Override
    public void injectChatSettingsFragment(ChatSettingsFragment chatSettingsFragment) {
      injectChatSettingsFragment2(chatSettingsFragment);
    }

    @Override
    public void injectCriticalAlertSettingsFragment(
        CriticalAlertSettingsFragment criticalAlertSettingsFragment) {
      injectCriticalAlertSettingsFragment2(criticalAlertSettingsFragment);
    }

    @Override
    public void injectNotificationSettingsFragment(
        NotificationSettingsFragment notificationSettingsFragment) {
      injectNotificationSettingsFragment2(notificationSettingsFragment);
    }

    @Override
    public void injectPrivacySettingFragment(PrivacySettingFragment privacySettingFragment) {
      injectPrivacySettingFragment2(privacySettingFragment);
    }

    @Override
    public void injectThemeFragment(ThemeFragment themeFragment) {
      injectThemeFragment2(themeFragment);
    }

    /**
     * Fragments use the same internal view-model factory source as their host activity, so
     * fragment view models resolve against the activity's bindings.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Every call returns a new builder holding the full parent chain, so views inside this
     * fragment can reach singleton, retained, activity and fragment bindings.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Each helper writes its fields through the fragment's MembersInjector and returns the same
     * instance it was given. Any dependency fetched with get() is resolved right here, so a
     * failure while building it surfaces during injection, before the fragment uses any field.
     */
    private MeetingInviteBottomSheetFragment injectMeetingInviteBottomSheetFragment2(
        MeetingInviteBottomSheetFragment instance) {
      MeetingInviteBottomSheetFragment_MembersInjector.injectCallToChatController(instance, singletonCImpl.lCallToChatControllerImplProvider.get());
      return instance;
    }

    private ContactsAllFragment injectContactsAllFragment2(ContactsAllFragment instance) {
      ContactsAllFragment_MembersInjector.injectWcdb(instance, singletonCImpl.wCDBProvider.get());
      return instance;
    }

    /**
     * callDataManager is wrapped in DoubleCheck.lazy here, unlike the other fields. Nothing is
     * resolved until the fragment first calls get(), and later calls return that same object.
     */
    private ContactDetailFragment injectContactDetailFragment2(ContactDetailFragment instance) {
      ContactDetailFragment_MembersInjector.injectOnGoingCallStateManager(instance, singletonCImpl.onGoingCallStateManagerProvider.get());
      // Only a Lazy handle is stored, so opening this screen does not construct the call data
      // manager. Any failure in building it moves to the first get().
      ContactDetailFragment_MembersInjector.injectCallDataManagerLazy(instance, DoubleCheck.lazy(singletonCImpl.callDataManagerProvider));
      ContactDetailFragment_MembersInjector.injectContactorCacheManager(instance, singletonCImpl.contactorCacheManagerProvider.get());
      ContactDetailFragment_MembersInjector.injectCallManager(instance, singletonCImpl.lChatToCallControllerImplProvider.get());
      // selectChatsUtils comes from the activity component, so this fragment shares it with
      // everything else injected under the same activity.
      ContactDetailFragment_MembersInjector.injectSelectChatsUtils(instance, activityCImpl.selectChatsUtils());
      ContactDetailFragment_MembersInjector.injectUrlManager(instance, singletonCImpl.getUrlManager());
      return instance;
    }

    private GroupsFragment injectGroupsFragment2(GroupsFragment instance) {
      GroupsFragment_MembersInjector.injectWcdb(instance, singletonCImpl.wCDBProvider.get());
      GroupsFragment_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      return instance;
    }

    /**
     * Unlike ContactDetailFragment, RecentChatFragment and FoldedGroupsFragment, this fragment
     * receives callDataManager eagerly. Opening it always resolves that dependency at injection
     * time.
     */
    private GroupChatFragment injectGroupChatFragment2(GroupChatFragment instance) {
      GroupChatFragment_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      // groupRepo() and getUrlManager() are method calls on the singleton component, not Provider
      // fields. How many instances they hand out is decided inside those methods.
      GroupChatFragment_MembersInjector.injectGroupRepo(instance, singletonCImpl.groupRepo());
      GroupChatFragment_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      GroupChatFragment_MembersInjector.injectMessageNotificationUtil(instance, singletonCImpl.messageNotificationUtilProvider.get());
      GroupChatFragment_MembersInjector.injectPriorConversationReporter(instance, singletonCImpl.priorConversationReporterProvider.get());
      GroupChatFragment_MembersInjector.injectOnGoingCallStateManager(instance, singletonCImpl.onGoingCallStateManagerProvider.get());
      // This is the eager counterpart to the DoubleCheck.lazy calls elsewhere in this class.
      // Switching it to a Lazy means the fragment's field type must change to match.
      GroupChatFragment_MembersInjector.injectCallDataManager(instance, singletonCImpl.callDataManagerProvider.get());
      return instance;
    }

    private GroupChatHeaderFragment injectGroupChatHeaderFragment2(
        GroupChatHeaderFragment instance) {
      GroupChatHeaderFragment_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      return instance;
    }

    /**
     * The user manager and chat HTTP client both come from the singleton component, so changes
     * made through them here are seen by every other screen holding the same bindings.
     */
    private GroupGlobalNotificationSettingsFragment injectGroupGlobalNotificationSettingsFragment2(
        GroupGlobalNotificationSettingsFragment instance) {
      GroupGlobalNotificationSettingsFragment_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      GroupGlobalNotificationSettingsFragment_MembersInjector.injectHttpClient(instance, singletonCImpl.provideChatClientProvider.get());
      return instance;
    }

    /**
     * This helper has the most dependencies in the class. Each get() below runs in order at
     * injection, so the whole list must resolve before the fragment can use any of them.
     */
    private GroupInfoFragment injectGroupInfoFragment2(GroupInfoFragment instance) {
      GroupInfoFragment_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      GroupInfoFragment_MembersInjector.injectGroupRepo(instance, singletonCImpl.groupRepo());
      GroupInfoFragment_MembersInjector.injectGroupCryptoRepo(instance, singletonCImpl.groupCryptoRepoProvider.get());
      GroupInfoFragment_MembersInjector.injectGroupKeyDistributor(instance, singletonCImpl.groupKeyDistributorProvider.get());
      GroupInfoFragment_MembersInjector.injectGroupAvatarUploader(instance, singletonCImpl.groupAvatarUploaderProvider.get());
      GroupInfoFragment_MembersInjector.injectDbRoomStore(instance, singletonCImpl.dBRoomStoreProvider.get());
      GroupInfoFragment_MembersInjector.injectFocusPinCoordinator(instance, singletonCImpl.focusPinCoordinatorProvider.get());
      GroupInfoFragment_MembersInjector.injectFocusRepository(instance, singletonCImpl.groupFocusRepositoryProvider.get());
      GroupInfoFragment_MembersInjector.injectMessageNotificationUtil(instance, singletonCImpl.messageNotificationUtilProvider.get());
      GroupInfoFragment_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      GroupInfoFragment_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      return instance;
    }

    private GroupMembersSearchFragment injectGroupMembersSearchFragment2(
        GroupMembersSearchFragment instance) {
      GroupMembersSearchFragment_MembersInjector.injectGroupUtil(instance, singletonCImpl.groupUtilProvider.get());
      return instance;
    }

    private GroupNotificationSettingsFragment injectGroupNotificationSettingsFragment2(
        GroupNotificationSettingsFragment instance) {
      GroupNotificationSettingsFragment_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      GroupNotificationSettingsFragment_MembersInjector.injectGroupRepo(instance, singletonCImpl.groupRepo());
      return instance;
    }

    private InviteBottomSheetFragment injectInviteBottomSheetFragment2(
        InviteBottomSheetFragment instance) {
      // inviteUtils comes from the activity component, the same source RecentChatFragment uses.
      InviteBottomSheetFragment_MembersInjector.injectInviteUtils(instance, activityCImpl.inviteUtils());
      return instance;
    }

    private MediaReviewFragment injectMediaReviewFragment2(MediaReviewFragment instance) {
      MediaReviewFragment_MembersInjector.injectConfidentialSync(instance, singletonCImpl.confidentialModeSyncCoordinatorProvider.get());
      return instance;
    }

    private FoldedGroupsFragment injectFoldedGroupsFragment2(FoldedGroupsFragment instance) {
      FoldedGroupsFragment_MembersInjector.injectFocusRepository(instance, singletonCImpl.groupFocusRepositoryProvider.get());
      FoldedGroupsFragment_MembersInjector.injectFocusActionLauncher(instance, singletonCImpl.focusActionLauncherProvider.get());
      // The field is named callDataManager but receives a Lazy handle, the same as the
      // CallDataManagerLazy fields in other fragments. The fragment must call get() to reach the
      // manager.
      FoldedGroupsFragment_MembersInjector.injectCallDataManager(instance, DoubleCheck.lazy(singletonCImpl.callDataManagerProvider));
      // This object is built with new on every injection instead of coming from a component
      // binding. Each FoldedGroupsFragment instance receives its own SharedChatListSourceProvider
      // object.
      FoldedGroupsFragment_MembersInjector.injectChatListSourceProvider(instance, new SharedChatListSourceProvider());
      return instance;
    }

    /**
     * RecentChatFragment mixes three sources: singleton bindings, the activity-level inviteUtils,
     * and a lazily resolved callDataManager. Only the lazy one is left unresolved when this method
     * returns.
     */
    private RecentChatFragment injectRecentChatFragment2(RecentChatFragment instance) {
      RecentChatFragment_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      RecentChatFragment_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      RecentChatFragment_MembersInjector.injectInviteUtils(instance, activityCImpl.inviteUtils());
      RecentChatFragment_MembersInjector.injectMessageNotificationUtil(instance, singletonCImpl.messageNotificationUtilProvider.get());
      RecentChatFragment_MembersInjector.injectWebSocketManager(instance, singletonCImpl.webSocketManagerProvider.get());
      RecentChatFragment_MembersInjector.injectDbRoomStore(instance, singletonCImpl.dBRoomStoreProvider.get());
      // The Lazy defers building the call data manager until the chat list actually needs it,
      // keeping this fragment's injection free of that cost.
      RecentChatFragment_MembersInjector.injectCallDataManagerLazy(instance, DoubleCheck.lazy(singletonCImpl.callDataManagerProvider));
      RecentChatFragment_MembersInjector.injectProxyConfigProvider(instance, singletonCImpl.proxyConfigProvider.get());
      RecentChatFragment_MembersInjector.injectUrlManager(instance, singletonCImpl.getUrlManager());
      RecentChatFragment_MembersInjector.injectFocusActionLauncher(instance, singletonCImpl.focusActionLauncherProvider.get());
      RecentChatFragment_MembersInjector.injectFocusInvalidController(instance, singletonCImpl.focusInvalidControllerProvider.get());
      return instance;
    }

    private SearchMessageFragment injectSearchMessageFragment2(SearchMessageFragment instance) {
      SearchMessageFragment_MembersInjector.injectWcdb(instance, singletonCImpl.wCDBProvider.get());
      return instance;
    }

    private ChatArchiveSettingsFragment injectChatArchiveSettingsFragment2(
        ChatArchiveSettingsFragment instance) {
      ChatArchiveSettingsFragment_MembersInjector.injectMessageArchiveManager(instance, singletonCImpl.messageArchiveManagerProvider.get());
      return instance;
    }

    private SaveToPhotosSettingsFragment injectSaveToPhotosSettingsFragment2(
        SaveToPhotosSettingsFragment instance) {
      SaveToPhotosSettingsFragment_MembersInjector.injectUserManager(instance, singletonCImpl.storageBoundUserManagerImplProvider.get());
      return instance;
    }

    private TranslateSettingsFragment injectTranslateSettingsFragment2(
        TranslateSettingsFragment instance) {
      // The translate backend is obtained through a bind-style provider. This fragment and
      // ChatForwardMessageFragment read it from the same singleton provider field.
      TranslateSettingsFragment_MembersInjector.injectTranslateBackend(instance, singletonCImpl.bindTranslateBackendProvider.get());
      return instance;
    }

    private ChatForwardMessageFragment injectChatForwardMessageFragment2(
        ChatForwardMessageFragment instance) {
      // Like ContactDetailFragment, this fragment takes selectChatsUtils from the activity
      // component, so both receive it from the same activity-level source.
      ChatForwardMessageFragment_MembersInjector.injectSelectChatsUtils(instance, activityCImpl.selectChatsUtils());
      ChatForwardMessageFragment_MembersInjector.injectGlobalConfigsManager(instance, singletonCImpl.globalConfigsManagerProvider.get());
      ChatForwardMessageFragment_MembersInjector.injectTranslateBackend(instance, singletonCImpl.bindTranslateBackendProvider.get());
      ChatForwardMessageFragment_MembersInjector.injectActivityNoticeDispatcher(instance, singletonCImpl.activityNoticeDispatcherProvider.get());
      return instance;
    }
  }

}
