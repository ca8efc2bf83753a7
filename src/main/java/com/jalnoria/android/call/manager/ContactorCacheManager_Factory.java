/*
 * Builds ContactorCacheManager from a Lazy chat controller and an eagerly fetched Android Context.
 * get() wraps callToChatControllerProvider without calling it, so the controller is requested only
 * when the cache manager first reads its Lazy, and it is reused after that. The Context provider,
 * by contrast, is called on every get().
 */
package com.jalnoria.android.call.manager;

import android.content.Context;

import com.jalnoria.android.call.LCallToChatController;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactorCacheManager_Factory implements Factory<ContactorCacheManager> {
  private final Provider<LCallToChatController> callToChatControllerProvider;

  private final Provider<Context> contextProvider;

  private ContactorCacheManager_Factory(
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<Context> contextProvider) {
    this.callToChatControllerProvider = callToChatControllerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactorCacheManager get() {
    // Each call builds a new DoubleCheck, so two cache managers keep separate memoized controllers
    // even if the provider returns one shared object.
    return newInstance(DoubleCheck.lazy(callToChatControllerProvider), contextProvider.get());
  }

  public static ContactorCacheManager_Factory create(
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<Context> contextProvider) {
    return new ContactorCacheManager_Factory(callToChatControllerProvider, contextProvider);
  }

  public static ContactorCacheManager newInstance(
      Lazy<LCallToChatController> callToChatController, Context context) {
    return new ContactorCacheManager(callToChatController, context);
  }
}
