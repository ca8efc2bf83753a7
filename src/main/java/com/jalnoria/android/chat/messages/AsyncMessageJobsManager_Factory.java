/*
 * Builds AsyncMessageJobsManager for Dagger from an Android Context, the WCDB database and
 * GroupUtil. create keeps the three providers; each get resolves them once and constructs a new
 * manager.
 */
package com.jalnoria.android.chat.messages;

import android.content.Context;

import com.jalnoria.android.chat.group.GroupUtil;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class AsyncMessageJobsManager_Factory implements Factory<AsyncMessageJobsManager> {
  private final Provider<Context> contextProvider;

  private final Provider<WCDB> wcdbProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private AsyncMessageJobsManager_Factory(Provider<Context> contextProvider,
      Provider<WCDB> wcdbProvider, Provider<GroupUtil> groupUtilProvider) {
    this.contextProvider = contextProvider;
    this.wcdbProvider = wcdbProvider;
    this.groupUtilProvider = groupUtilProvider;
  }

  @Override
  public AsyncMessageJobsManager get() {
    // Providers are called in constructor order (context, database, group utility); if one throws,
    // the earlier ones have already run.
    return newInstance(contextProvider.get(), wcdbProvider.get(), groupUtilProvider.get());
  }

  /**
   * Argument order must match the private constructor; providers are stored unchecked.
   */
  public static AsyncMessageJobsManager_Factory create(Provider<Context> contextProvider,
      Provider<WCDB> wcdbProvider, Provider<GroupUtil> groupUtilProvider) {
    return new AsyncMessageJobsManager_Factory(contextProvider, wcdbProvider, groupUtilProvider);
  }

  /**
   * Constructs the manager from already resolved dependencies; get also goes through here.
   */
  public static AsyncMessageJobsManager newInstance(Context context, WCDB wcdb,
      GroupUtil groupUtil) {
    return new AsyncMessageJobsManager(context, wcdb, groupUtil);
  }
}
