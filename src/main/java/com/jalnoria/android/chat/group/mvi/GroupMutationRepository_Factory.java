/*
 * Constructs GroupMutationRepository from eight providers: GroupRepo, GroupUtil, GroupCryptoRepo,
 * GroupKeyDistributor, GroupPageStore, GroupMemberBindingSigner, CredentialChangeSignal and a
 * CoroutineScope. create() captures the providers, and get() resolves them all and forwards them
 * to newInstance(). newInstance() calls the repository constructor directly, so the argument order
 * in all three must match the constructor's.
 */
package com.jalnoria.android.chat.group.mvi;

import com.jalnoria.android.base.storage.user.CredentialChangeSignal;
import com.jalnoria.android.chat.crypto.GroupCryptoRepo;
import com.jalnoria.android.chat.crypto.GroupKeyDistributor;
import com.jalnoria.android.chat.crypto.GroupMemberBindingSigner;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.network.group.GroupRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class GroupMutationRepository_Factory implements Factory<GroupMutationRepository> {
  private final Provider<GroupRepo> groupsProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<GroupCryptoRepo> cryptoProvider;

  private final Provider<GroupKeyDistributor> distributorProvider;

  /**
   * GroupPageViewModel_Factory also takes a GroupPageStore provider. Whether both receive one
   * instance is decided by the store's binding, not here.
   */
  private final Provider<GroupPageStore> storeProvider;

  private final Provider<GroupMemberBindingSigner> signerProvider;

  private final Provider<CredentialChangeSignal> credentialsProvider;

  /**
   * The scope arrives as applicationScope. This factory neither creates nor cancels it, so its
   * lifetime belongs to whatever binding supplies it.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  private GroupMutationRepository_Factory(Provider<GroupRepo> groupsProvider,
      Provider<GroupUtil> groupUtilProvider, Provider<GroupCryptoRepo> cryptoProvider,
      Provider<GroupKeyDistributor> distributorProvider, Provider<GroupPageStore> storeProvider,
      Provider<GroupMemberBindingSigner> signerProvider,
      Provider<CredentialChangeSignal> credentialsProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.groupsProvider = groupsProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.cryptoProvider = cryptoProvider;
    this.distributorProvider = distributorProvider;
    this.storeProvider = storeProvider;
    this.signerProvider = signerProvider;
    this.credentialsProvider = credentialsProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public GroupMutationRepository get() {
    // Resolves all eight providers on every call and builds a fresh repository each time. If any
    // provider throws, construction stops before the constructor runs.
    return newInstance(groupsProvider.get(), groupUtilProvider.get(), cryptoProvider.get(), distributorProvider.get(), storeProvider.get(), signerProvider.get(), credentialsProvider.get(), applicationScopeProvider.get());
  }

  public static GroupMutationRepository_Factory create(Provider<GroupRepo> groupsProvider,
      Provider<GroupUtil> groupUtilProvider, Provider<GroupCryptoRepo> cryptoProvider,
      Provider<GroupKeyDistributor> distributorProvider, Provider<GroupPageStore> storeProvider,
      Provider<GroupMemberBindingSigner> signerProvider,
      Provider<CredentialChangeSignal> credentialsProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    // This is the only route to a factory object, because the constructor is private.
    return new GroupMutationRepository_Factory(groupsProvider, groupUtilProvider, cryptoProvider, distributorProvider, storeProvider, signerProvider, credentialsProvider, applicationScopeProvider);
  }

  public static GroupMutationRepository newInstance(GroupRepo groups, GroupUtil groupUtil,
      GroupCryptoRepo crypto, GroupKeyDistributor distributor, GroupPageStore store,
      GroupMemberBindingSigner signer, CredentialChangeSignal credentials,
      CoroutineScope applicationScope) {
    return new GroupMutationRepository(groups, groupUtil, crypto, distributor, store, signer, credentials, applicationScope);
  }
}
