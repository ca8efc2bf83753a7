/*
 * Builds MessageTestUtil objects by taking a GroupRepo and a PushTextSendJobFactory from their
 * providers on each get() call and passing both to the constructor. create() stores the two
 * providers, and newInstance() lets a caller that already holds the dependencies skip the
 * providers.
 */
package com.jalnoria.android.test;

import com.jalnoria.android.PushTextSendJobFactory;
import com.jalnoria.android.network.group.GroupRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageTestUtil_Factory implements Factory<MessageTestUtil> {
  private final Provider<GroupRepo> groupRepoProvider;

  private final Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider;

  private MessageTestUtil_Factory(Provider<GroupRepo> groupRepoProvider,
      Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider) {
    this.groupRepoProvider = groupRepoProvider;
    this.pushTextSendJobFactoryProvider = pushTextSendJobFactoryProvider;
  }

  @Override
  public MessageTestUtil get() {
    // Both providers are asked again on every call, so each get() builds a new MessageTestUtil
    // unless a provider hands back a cached object.
    return newInstance(groupRepoProvider.get(), pushTextSendJobFactoryProvider.get());
  }

  public static MessageTestUtil_Factory create(Provider<GroupRepo> groupRepoProvider,
      Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider) {
    return new MessageTestUtil_Factory(groupRepoProvider, pushTextSendJobFactoryProvider);
  }

  public static MessageTestUtil newInstance(GroupRepo groupRepo,
      PushTextSendJobFactory pushTextSendJobFactory) {
    return new MessageTestUtil(groupRepo, pushTextSendJobFactory);
  }
}
