/*
 * Supplies ContactsUpdater instances to Dagger by combining the user manager, the message store,
 * the WCDB database and a WeakContactReconciler, the type built by WeakContactReconciler_Factory
 * in this package. get() reads all four providers on every call and forwards the values through
 * newInstance to the constructor, so no instance is reused.
 */
package com.jalnoria.android.chat.contacts;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class ContactsUpdater_Factory implements Factory<ContactsUpdater> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<DBMessageStore> dbMessageStoreProvider;

  private final Provider<WCDB> wcdbProvider;

  /**
   * This provider is read in get() like the others, so a reconciler is obtained as soon as a
   * ContactsUpdater is built, not later on demand.
   */
  private final Provider<WeakContactReconciler> weakContactReconcilerProvider;

  private ContactsUpdater_Factory(Provider<UserManager> userManagerProvider,
      Provider<DBMessageStore> dbMessageStoreProvider, Provider<WCDB> wcdbProvider,
      Provider<WeakContactReconciler> weakContactReconcilerProvider) {
    this.userManagerProvider = userManagerProvider;
    this.dbMessageStoreProvider = dbMessageStoreProvider;
    this.wcdbProvider = wcdbProvider;
    this.weakContactReconcilerProvider = weakContactReconcilerProvider;
  }

  @Override
  public ContactsUpdater get() {
    return newInstance(userManagerProvider.get(), dbMessageStoreProvider.get(), wcdbProvider.get(), weakContactReconcilerProvider.get());
  }

  public static ContactsUpdater_Factory create(Provider<UserManager> userManagerProvider,
      Provider<DBMessageStore> dbMessageStoreProvider, Provider<WCDB> wcdbProvider,
      Provider<WeakContactReconciler> weakContactReconcilerProvider) {
    return new ContactsUpdater_Factory(userManagerProvider, dbMessageStoreProvider, wcdbProvider, weakContactReconcilerProvider);
  }

  /**
   * The argument order follows the ContactsUpdater constructor: user manager, message store,
   * database, reconciler.
   */
  public static ContactsUpdater newInstance(UserManager userManager,
      DBMessageStore dbMessageStore, WCDB wcdb, WeakContactReconciler weakContactReconciler) {
    return new ContactsUpdater(userManager, dbMessageStore, wcdb, weakContactReconciler);
  }
}
