/*
 * Sets the nine dependency fields of a CreateGroupActivity from Dagger providers. create wraps one
 * provider per field, and injectMembers asks each provider for a value once and passes it to the
 * matching static inject method, which assigns the activity's field directly. Because the
 * assignments touch the fields themselves, every target field must be non-private and reachable
 * from this package. The static methods can also be called on their own to set a single
 * dependency.
 */
package com.jalnoria.android.chat.group;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.crypto.GroupCryptoRepo;
import com.jalnoria.android.chat.crypto.GroupKeyDistributor;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.group.GroupRepo;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CreateGroupActivity_MembersInjector implements MembersInjector<CreateGroupActivity> {
  // One provider is held for each injected field, and values are fetched only inside
  // injectMembers. Whether a provider returns a shared or a freshly built object depends on how
  // its binding is scoped, not on anything here.
  private final Provider<GroupRepo> groupRepoProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  private final Provider<WCDB> wcdbProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<GroupCryptoRepo> groupCryptoRepoProvider;

  private final Provider<GroupKeyDistributor> groupKeyDistributorProvider;

  private final Provider<GroupAvatarUploader> groupAvatarUploaderProvider;

  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  // Private, so instances come only from create. It only stores the providers and calls none of
  // them, so no dependency is built until injectMembers runs.
  private CreateGroupActivity_MembersInjector(Provider<GroupRepo> groupRepoProvider,
      Provider<UserManager> userManagerProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider, Provider<WCDB> wcdbProvider,
      Provider<GroupUtil> groupUtilProvider, Provider<GroupCryptoRepo> groupCryptoRepoProvider,
      Provider<GroupKeyDistributor> groupKeyDistributorProvider,
      Provider<GroupAvatarUploader> groupAvatarUploaderProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider) {
    this.groupRepoProvider = groupRepoProvider;
    this.userManagerProvider = userManagerProvider;
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.wcdbProvider = wcdbProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.groupCryptoRepoProvider = groupCryptoRepoProvider;
    this.groupKeyDistributorProvider = groupKeyDistributorProvider;
    this.groupAvatarUploaderProvider = groupAvatarUploaderProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
  }

  // Each call returns a new injector bound to the given providers. Arguments are matched by
  // position to the fields of the same name.
  public static MembersInjector<CreateGroupActivity> create(Provider<GroupRepo> groupRepoProvider,
      Provider<UserManager> userManagerProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider, Provider<WCDB> wcdbProvider,
      Provider<GroupUtil> groupUtilProvider, Provider<GroupCryptoRepo> groupCryptoRepoProvider,
      Provider<GroupKeyDistributor> groupKeyDistributorProvider,
      Provider<GroupAvatarUploader> groupAvatarUploaderProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider) {
    return new CreateGroupActivity_MembersInjector(groupRepoProvider, userManagerProvider, messageArchiveManagerProvider, wcdbProvider, groupUtilProvider, groupCryptoRepoProvider, groupKeyDistributorProvider, groupAvatarUploaderProvider, globalConfigsManagerProvider);
  }

  @Override
  public void injectMembers(CreateGroupActivity instance) {
    injectGroupRepo(instance, groupRepoProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectMessageArchiveManager(instance, messageArchiveManagerProvider.get());
    injectWcdb(instance, wcdbProvider.get());
    injectGroupUtil(instance, groupUtilProvider.get());
    injectGroupCryptoRepo(instance, groupCryptoRepoProvider.get());
    injectGroupKeyDistributor(instance, groupKeyDistributorProvider.get());
    injectGroupAvatarUploader(instance, groupAvatarUploaderProvider.get());
    injectGlobalConfigsManager(instance, globalConfigsManagerProvider.get());
  }

  // Plain field write with no validation, so calling it again on the same activity replaces the
  // previous GroupRepo.
  public static void injectGroupRepo(CreateGroupActivity instance, GroupRepo groupRepo) {
    instance.groupRepo = groupRepo;
  }

  public static void injectUserManager(CreateGroupActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectMessageArchiveManager(CreateGroupActivity instance,
      MessageArchiveManager messageArchiveManager) {
    instance.messageArchiveManager = messageArchiveManager;
  }

  // The WCDB handle is stored as given; this injector neither opens nor closes it.
  public static void injectWcdb(CreateGroupActivity instance, WCDB wcdb) {
    instance.wcdb = wcdb;
  }

  public static void injectGroupUtil(CreateGroupActivity instance, GroupUtil groupUtil) {
    instance.groupUtil = groupUtil;
  }

  public static void injectGroupCryptoRepo(CreateGroupActivity instance,
      GroupCryptoRepo groupCryptoRepo) {
    instance.groupCryptoRepo = groupCryptoRepo;
  }

  public static void injectGroupKeyDistributor(CreateGroupActivity instance,
      GroupKeyDistributor groupKeyDistributor) {
    instance.groupKeyDistributor = groupKeyDistributor;
  }

  public static void injectGroupAvatarUploader(CreateGroupActivity instance,
      GroupAvatarUploader groupAvatarUploader) {
    instance.groupAvatarUploader = groupAvatarUploader;
  }

  public static void injectGlobalConfigsManager(CreateGroupActivity instance,
      GlobalConfigsManager globalConfigsManager) {
    instance.globalConfigsManager = globalConfigsManager;
  }
}
