/*
 * Builds GroupInfoHeaderViewModel instances from five providers: an application Context,
 * GroupRepo, GroupUtil, GroupCryptoRepo and GroupAvatarUploader. create() stores the providers,
 * and get() resolves each one at call time and passes the results to newInstance(). newInstance()
 * calls the view model constructor directly and can also be used on its own when the dependencies
 * are already in hand.
 */
package com.jalnoria.android.chat.group.mvi;

import android.content.Context;

import com.jalnoria.android.chat.crypto.GroupCryptoRepo;
import com.jalnoria.android.chat.group.GroupAvatarUploader;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.network.group.GroupRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GroupInfoHeaderViewModel_Factory implements Factory<GroupInfoHeaderViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<GroupRepo> groupRepoProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<GroupCryptoRepo> groupCryptoRepoProvider;

  private final Provider<GroupAvatarUploader> groupAvatarUploaderProvider;

  private GroupInfoHeaderViewModel_Factory(Provider<Context> appContextProvider,
      Provider<GroupRepo> groupRepoProvider, Provider<GroupUtil> groupUtilProvider,
      Provider<GroupCryptoRepo> groupCryptoRepoProvider,
      Provider<GroupAvatarUploader> groupAvatarUploaderProvider) {
    this.appContextProvider = appContextProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.groupCryptoRepoProvider = groupCryptoRepoProvider;
    this.groupAvatarUploaderProvider = groupAvatarUploaderProvider;
  }

  @Override
  public GroupInfoHeaderViewModel get() {
    // Every call resolves all five providers in constructor order and returns a new view model.
    // Whether a provider hands back a shared object depends on that provider's own binding, not on
    // this factory.
    return newInstance(appContextProvider.get(), groupRepoProvider.get(), groupUtilProvider.get(), groupCryptoRepoProvider.get(), groupAvatarUploaderProvider.get());
  }

  public static GroupInfoHeaderViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<GroupRepo> groupRepoProvider,
      Provider<GroupUtil> groupUtilProvider, Provider<GroupCryptoRepo> groupCryptoRepoProvider,
      Provider<GroupAvatarUploader> groupAvatarUploaderProvider) {
    // The constructor is private, so this is the only way to obtain a factory, and each call makes
    // a new factory object.
    return new GroupInfoHeaderViewModel_Factory(appContextProvider, groupRepoProvider, groupUtilProvider, groupCryptoRepoProvider, groupAvatarUploaderProvider);
  }

  public static GroupInfoHeaderViewModel newInstance(Context appContext, GroupRepo groupRepo,
      GroupUtil groupUtil, GroupCryptoRepo groupCryptoRepo, GroupAvatarUploader groupAvatarUploader) {
    return new GroupInfoHeaderViewModel(appContext, groupRepo, groupUtil, groupCryptoRepo, groupAvatarUploader);
  }
}
