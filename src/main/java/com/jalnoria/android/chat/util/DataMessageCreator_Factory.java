/*
 * Supplies DataMessageCreator instances built around a GroupCryptoRepo; get reads the repo
 * provider once per call and newInstance forwards it to the constructor, so each get produces a
 * separate creator.
 */
package com.jalnoria.android.chat.util;

import com.jalnoria.android.chat.crypto.GroupCryptoRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataMessageCreator_Factory implements Factory<DataMessageCreator> {
  private final Provider<GroupCryptoRepo> groupCryptoRepoProvider;

  private DataMessageCreator_Factory(Provider<GroupCryptoRepo> groupCryptoRepoProvider) {
    this.groupCryptoRepoProvider = groupCryptoRepoProvider;
  }

  @Override
  public DataMessageCreator get() {
    return newInstance(groupCryptoRepoProvider.get());
  }

  public static DataMessageCreator_Factory create(
      Provider<GroupCryptoRepo> groupCryptoRepoProvider) {
    return new DataMessageCreator_Factory(groupCryptoRepoProvider);
  }

  /**
   * Works without a provider, for example in tests, since it only calls the constructor with the
   * given repo.
   */
  public static DataMessageCreator newInstance(GroupCryptoRepo groupCryptoRepo) {
    return new DataMessageCreator(groupCryptoRepo);
  }
}
