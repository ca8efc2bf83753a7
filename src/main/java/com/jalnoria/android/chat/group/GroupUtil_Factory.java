/*
 * Builds GroupUtil objects from six dependencies: the group repository, message store, database,
 * user manager, group crypto repository and GroupMemberWriter. create stores one provider for
 * each. get fetches all six in that order and passes them to newInstance, which calls the
 * GroupUtil constructor, so each get yields a new object.
 */
package com.jalnoria.android.chat.group;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.crypto.GroupCryptoRepo;
import com.jalnoria.android.network.group.GroupRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jalnoria.android.messageserialization.MessageStore;

import org.jalnoria.app.database.WCDB;

public final class GroupUtil_Factory implements Factory<GroupUtil> {
  private final Provider<GroupRepo> groupRepoProvider;

  private final Provider<MessageStore> messageStoreProvider;

  private final Provider<WCDB> wcdbProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<GroupCryptoRepo> groupCryptoRepoProvider;

  private final Provider<GroupMemberWriter> groupMemberWriterProvider;

  /**
   * Private, so create is the only entry point; the providers are kept as given and not queried
   * here.
   */
  private GroupUtil_Factory(Provider<GroupRepo> groupRepoProvider,
      Provider<MessageStore> messageStoreProvider, Provider<WCDB> wcdbProvider,
      Provider<UserManager> userManagerProvider, Provider<GroupCryptoRepo> groupCryptoRepoProvider,
      Provider<GroupMemberWriter> groupMemberWriterProvider) {
    this.groupRepoProvider = groupRepoProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.wcdbProvider = wcdbProvider;
    this.userManagerProvider = userManagerProvider;
    this.groupCryptoRepoProvider = groupCryptoRepoProvider;
    this.groupMemberWriterProvider = groupMemberWriterProvider;
  }

  @Override
  public GroupUtil get() {
    // If a provider throws, for example the fourth (userManagerProvider), the first three have
    // already been asked and no GroupUtil is built.
    return newInstance(groupRepoProvider.get(), messageStoreProvider.get(), wcdbProvider.get(), userManagerProvider.get(), groupCryptoRepoProvider.get(), groupMemberWriterProvider.get());
  }

  public static GroupUtil_Factory create(Provider<GroupRepo> groupRepoProvider,
      Provider<MessageStore> messageStoreProvider, Provider<WCDB> wcdbProvider,
      Provider<UserManager> userManagerProvider, Provider<GroupCryptoRepo> groupCryptoRepoProvider,
      Provider<GroupMemberWriter> groupMemberWriterProvider) {
    return new GroupUtil_Factory(groupRepoProvider, messageStoreProvider, wcdbProvider, userManagerProvider, groupCryptoRepoProvider, groupMemberWriterProvider);
  }

  /**
   * Can be used without providers when all six objects are at hand; the order must match the
   * GroupUtil constructor.
   */
  public static GroupUtil newInstance(GroupRepo groupRepo, MessageStore messageStore, WCDB wcdb,
      UserManager userManager, GroupCryptoRepo groupCryptoRepo,
      GroupMemberWriter groupMemberWriter) {
    return new GroupUtil(groupRepo, messageStore, wcdb, userManager, groupCryptoRepo, groupMemberWriter);
  }
}
