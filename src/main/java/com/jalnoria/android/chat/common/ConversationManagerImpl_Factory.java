/*
 * Builds ConversationManagerImpl objects for Dagger from four providers: an HTTP client, a
 * public-key store, a group helper and a WCDB database handle. get() reads each provider at call
 * time and passes the results to newInstance, which calls the constructor, so each get() returns a
 * new object. The constructor is private, so a factory can only be obtained through create.
 */
package com.jalnoria.android.chat.common;

import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.network.ChativeHttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jalnoria.android.messageserialization.PublicKeyInfoStore;

import org.jalnoria.app.database.WCDB;

public final class ConversationManagerImpl_Factory implements Factory<ConversationManagerImpl> {
  private final Provider<ChativeHttpClient> chatHttpClientProvider;

  private final Provider<PublicKeyInfoStore> publicKeyInfoStoreProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<WCDB> wcdbProvider;

  private ConversationManagerImpl_Factory(Provider<ChativeHttpClient> chatHttpClientProvider,
      Provider<PublicKeyInfoStore> publicKeyInfoStoreProvider,
      Provider<GroupUtil> groupUtilProvider, Provider<WCDB> wcdbProvider) {
    this.chatHttpClientProvider = chatHttpClientProvider;
    this.publicKeyInfoStoreProvider = publicKeyInfoStoreProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.wcdbProvider = wcdbProvider;
  }

  @Override
  public ConversationManagerImpl get() {
    // Nothing is cached here, so whether two managers share the same client, store or database
    // depends only on the providers passed to create.
    return newInstance(chatHttpClientProvider.get(), publicKeyInfoStoreProvider.get(), groupUtilProvider.get(), wcdbProvider.get());
  }

  public static ConversationManagerImpl_Factory create(
      Provider<ChativeHttpClient> chatHttpClientProvider,
      Provider<PublicKeyInfoStore> publicKeyInfoStoreProvider,
      Provider<GroupUtil> groupUtilProvider, Provider<WCDB> wcdbProvider) {
    return new ConversationManagerImpl_Factory(chatHttpClientProvider, publicKeyInfoStoreProvider, groupUtilProvider, wcdbProvider);
  }

  /**
   * Calls the constructor without any providers; the argument order must match the
   * ConversationManagerImpl constructor.
   */
  public static ConversationManagerImpl newInstance(ChativeHttpClient chatHttpClient,
      PublicKeyInfoStore publicKeyInfoStore, GroupUtil groupUtil, WCDB wcdb) {
    return new ConversationManagerImpl(chatHttpClient, publicKeyInfoStore, groupUtil, wcdb);
  }
}
