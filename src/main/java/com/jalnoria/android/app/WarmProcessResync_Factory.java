/*
 * Builds WarmProcessResync objects from five dependencies held as providers. create stores the
 * providers; get resolves each one immediately, in argument order, and passes the results to
 * newInstance, which calls the constructor. Nothing is cached here, so each get returns a new
 * WarmProcessResync, while whether its dependencies are shared is up to their own providers.
 */
package com.jalnoria.android.app;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.network.auth.AuthTokenProvider;
import com.jalnoria.android.push.PushUtil;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WarmProcessResync_Factory implements Factory<WarmProcessResync> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<WCDB> wcdbProvider;

  // The field is named authTokenProvider, not after the Provider wrapper like the others; it still
  // holds a Provider of AuthTokenProvider.
  private final Provider<AuthTokenProvider> authTokenProvider;

  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  private final Provider<PushUtil> pushUtilProvider;

  private WarmProcessResync_Factory(Provider<UserManager> userManagerProvider,
      Provider<WCDB> wcdbProvider, Provider<AuthTokenProvider> authTokenProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<PushUtil> pushUtilProvider) {
    this.userManagerProvider = userManagerProvider;
    this.wcdbProvider = wcdbProvider;
    this.authTokenProvider = authTokenProvider;
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.pushUtilProvider = pushUtilProvider;
  }

  @Override
  public WarmProcessResync get() {
    // All five get calls finish before construction; if one throws, the providers after it are not
    // asked and no object is built.
    return newInstance(userManagerProvider.get(), wcdbProvider.get(), authTokenProvider.get(), messageArchiveManagerProvider.get(), pushUtilProvider.get());
  }

  public static WarmProcessResync_Factory create(Provider<UserManager> userManagerProvider,
      Provider<WCDB> wcdbProvider, Provider<AuthTokenProvider> authTokenProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<PushUtil> pushUtilProvider) {
    return new WarmProcessResync_Factory(userManagerProvider, wcdbProvider, authTokenProvider, messageArchiveManagerProvider, pushUtilProvider);
  }

  // Takes values that are already resolved and does no lookups of its own.
  public static WarmProcessResync newInstance(UserManager userManager, WCDB wcdb,
      AuthTokenProvider authTokenProvider, MessageArchiveManager messageArchiveManager,
      PushUtil pushUtil) {
    return new WarmProcessResync(userManager, wcdb, authTokenProvider, messageArchiveManager, pushUtil);
  }
}
