/*
 * Fills the eleven dependency fields of a GroupInfoFragment. A component builds this injector
 * through create, passing one provider per field. injectMembers then asks each provider for a
 * value and writes it into the fragment through the matching static inject method. The static
 * methods can also be called on their own, for example by code that already holds an object and
 * needs to set a single field. Nothing is kept between calls except the providers.
 */
package com.jalnoria.android.chat.group;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.crypto.GroupCryptoRepo;
import com.jalnoria.android.chat.crypto.GroupKeyDistributor;
import com.jalnoria.android.chat.focus.FocusPinCoordinator;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.group.GroupRepo;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class GroupInfoFragment_MembersInjector implements MembersInjector<GroupInfoFragment> {
  /**
   * Providers are only stored here, and none is queried until injectMembers runs. A null or
   * failing provider therefore surfaces at injection time, not when the injector is built.
   */
  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<GroupRepo> groupRepoProvider;

  private final Provider<GroupCryptoRepo> groupCryptoRepoProvider;

  private final Provider<GroupKeyDistributor> groupKeyDistributorProvider;

  private final Provider<GroupAvatarUploader> groupAvatarUploaderProvider;

  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<FocusPinCoordinator> focusPinCoordinatorProvider;

  private final Provider<GroupFocusRepository> focusRepositoryProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  /**
   * Private, so create is the only way to obtain an injector; each argument is kept as given, with
   * no null check.
   */
  private GroupInfoFragment_MembersInjector(Provider<GroupUtil> groupUtilProvider,
      Provider<GroupRepo> groupRepoProvider, Provider<GroupCryptoRepo> groupCryptoRepoProvider,
      Provider<GroupKeyDistributor> groupKeyDistributorProvider,
      Provider<GroupAvatarUploader> groupAvatarUploaderProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<FocusPinCoordinator> focusPinCoordinatorProvider,
      Provider<GroupFocusRepository> focusRepositoryProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<UserManager> userManagerProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider) {
    this.groupUtilProvider = groupUtilProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.groupCryptoRepoProvider = groupCryptoRepoProvider;
    this.groupKeyDistributorProvider = groupKeyDistributorProvider;
    this.groupAvatarUploaderProvider = groupAvatarUploaderProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.focusPinCoordinatorProvider = focusPinCoordinatorProvider;
    this.focusRepositoryProvider = focusRepositoryProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.userManagerProvider = userManagerProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
  }

  /**
   * Each call fetches fresh values from every provider. Injecting the same fragment twice
   * overwrites all eleven fields with whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(GroupInfoFragment instance) {
    // Fields are set one at a time in this fixed order, each get call just before its write. If a
    // provider throws partway, for example on the fifth field, the first four are already set and
    // the remaining seven keep whatever they held before.
    injectGroupUtil(instance, groupUtilProvider.get());
    injectGroupRepo(instance, groupRepoProvider.get());
    injectGroupCryptoRepo(instance, groupCryptoRepoProvider.get());
    injectGroupKeyDistributor(instance, groupKeyDistributorProvider.get());
    injectGroupAvatarUploader(instance, groupAvatarUploaderProvider.get());
    injectDbRoomStore(instance, dbRoomStoreProvider.get());
    injectFocusPinCoordinator(instance, focusPinCoordinatorProvider.get());
    injectFocusRepository(instance, focusRepositoryProvider.get());
    injectMessageNotificationUtil(instance, messageNotificationUtilProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectGlobalConfigsManager(instance, globalConfigsManagerProvider.get());
  }

  /**
   * Arguments are positional and follow the constructor's order. Each has a distinct declared
   * provider type, so a swapped pair would normally fail to compile rather than inject the wrong
   * object.
   */
  public static MembersInjector<GroupInfoFragment> create(Provider<GroupUtil> groupUtilProvider,
      Provider<GroupRepo> groupRepoProvider, Provider<GroupCryptoRepo> groupCryptoRepoProvider,
      Provider<GroupKeyDistributor> groupKeyDistributorProvider,
      Provider<GroupAvatarUploader> groupAvatarUploaderProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<FocusPinCoordinator> focusPinCoordinatorProvider,
      Provider<GroupFocusRepository> focusRepositoryProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<UserManager> userManagerProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider) {
    return new GroupInfoFragment_MembersInjector(groupUtilProvider, groupRepoProvider, groupCryptoRepoProvider, groupKeyDistributorProvider, groupAvatarUploaderProvider, dbRoomStoreProvider, focusPinCoordinatorProvider, focusRepositoryProvider, messageNotificationUtilProvider, userManagerProvider, globalConfigsManagerProvider);
  }

  /**
   * Writes straight to the field, so GroupInfoFragment must keep groupUtil visible within this
   * package. The same holds for every inject method below, and none of them checks for null.
   */
  public static void injectGroupUtil(GroupInfoFragment instance, GroupUtil groupUtil) {
    instance.groupUtil = groupUtil;
  }

  public static void injectGroupRepo(GroupInfoFragment instance, GroupRepo groupRepo) {
    instance.groupRepo = groupRepo;
  }

  public static void injectGroupCryptoRepo(GroupInfoFragment instance, GroupCryptoRepo groupCryptoRepo) {
    instance.groupCryptoRepo = groupCryptoRepo;
  }

  public static void injectGroupKeyDistributor(GroupInfoFragment instance,
      GroupKeyDistributor groupKeyDistributor) {
    instance.groupKeyDistributor = groupKeyDistributor;
  }

  public static void injectGroupAvatarUploader(GroupInfoFragment instance,
      GroupAvatarUploader groupAvatarUploader) {
    instance.groupAvatarUploader = groupAvatarUploader;
  }

  public static void injectDbRoomStore(GroupInfoFragment instance, DBRoomStore dbRoomStore) {
    instance.dbRoomStore = dbRoomStore;
  }

  public static void injectFocusPinCoordinator(GroupInfoFragment instance,
      FocusPinCoordinator focusPinCoordinator) {
    instance.focusPinCoordinator = focusPinCoordinator;
  }

  public static void injectFocusRepository(GroupInfoFragment instance,
      GroupFocusRepository focusRepository) {
    instance.focusRepository = focusRepository;
  }

  public static void injectMessageNotificationUtil(GroupInfoFragment instance,
      MessageNotificationUtil messageNotificationUtil) {
    instance.messageNotificationUtil = messageNotificationUtil;
  }

  public static void injectUserManager(GroupInfoFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  /**
   * This is the last write injectMembers performs. A new dependency needs a fragment field, a
   * provider field, a constructor and create parameter, a line in injectMembers and a method like
   * this one.
   */
  public static void injectGlobalConfigsManager(GroupInfoFragment instance,
      GlobalConfigsManager globalConfigsManager) {
    instance.globalConfigsManager = globalConfigsManager;
  }
}
