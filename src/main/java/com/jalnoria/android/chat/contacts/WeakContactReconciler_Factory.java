/*
 * Builds WeakContactReconciler instances for Dagger from six dependencies: a repository of
 * contacts pending removal, the message store, an HTTP service, a contact cache manager, the WCDB
 * database and Gson. get() asks every provider for its value at call time and passes the values in
 * one fixed order to newInstance, which calls the constructor, so each call gives a new
 * reconciler. ContactsUpdater takes this type as its fourth constructor argument.
 */
package com.jalnoria.android.chat.contacts;

import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;
import com.jalnoria.android.messageserialization.db.store.PendingRemovalContactRepository;
import com.jalnoria.android.network.HttpService;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class WeakContactReconciler_Factory implements Factory<WeakContactReconciler> {
  private final Provider<PendingRemovalContactRepository> pendingRepoProvider;

  private final Provider<DBMessageStore> dbMessageStoreProvider;

  private final Provider<HttpService> httpServiceProvider;

  private final Provider<ContactorCacheManager> contactorCacheManagerProvider;

  private final Provider<WCDB> wcdbProvider;

  private final Provider<Gson> gsonProvider;

  private WeakContactReconciler_Factory(
      Provider<PendingRemovalContactRepository> pendingRepoProvider,
      Provider<DBMessageStore> dbMessageStoreProvider, Provider<HttpService> httpServiceProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<WCDB> wcdbProvider, Provider<Gson> gsonProvider) {
    this.pendingRepoProvider = pendingRepoProvider;
    this.dbMessageStoreProvider = dbMessageStoreProvider;
    this.httpServiceProvider = httpServiceProvider;
    this.contactorCacheManagerProvider = contactorCacheManagerProvider;
    this.wcdbProvider = wcdbProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public WeakContactReconciler get() {
    // All six values are evaluated as arguments before the constructor runs, so if any provider
    // throws, no reconciler is created.
    return newInstance(pendingRepoProvider.get(), dbMessageStoreProvider.get(), httpServiceProvider.get(), contactorCacheManagerProvider.get(), wcdbProvider.get(), gsonProvider.get());
  }

  public static WeakContactReconciler_Factory create(
      Provider<PendingRemovalContactRepository> pendingRepoProvider,
      Provider<DBMessageStore> dbMessageStoreProvider, Provider<HttpService> httpServiceProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<WCDB> wcdbProvider, Provider<Gson> gsonProvider) {
    return new WeakContactReconciler_Factory(pendingRepoProvider, dbMessageStoreProvider, httpServiceProvider, contactorCacheManagerProvider, wcdbProvider, gsonProvider);
  }

  /**
   * The argument order mirrors the constructor: repository, message store, HTTP service, cache
   * manager, database, Gson.
   */
  public static WeakContactReconciler newInstance(PendingRemovalContactRepository pendingRepo,
      DBMessageStore dbMessageStore, HttpService httpService,
      ContactorCacheManager contactorCacheManager, WCDB wcdb, Gson gson) {
    return new WeakContactReconciler(pendingRepo, dbMessageStore, httpService, contactorCacheManager, wcdb, gson);
  }
}
