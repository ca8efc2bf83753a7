/*
 * Builds FcmFallbackStarter objects for Dagger from two injected providers. Each get call reads
 * the user manager provider, then the message service manager provider, and hands both values to
 * newInstance. Every call therefore constructs a fresh starter, and the factory caches nothing.
 */
package com.jalnoria.android.startup.prompt;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.messages.MessageServiceManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link FcmFallbackStarter} 工厂类
 */
public final class FcmFallbackStarter_Factory implements Factory<FcmFallbackStarter> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<MessageServiceManager> messageServiceManagerProvider;

  /**
   * Private so callers go through create, which forwards both providers unchanged.
   */
  private FcmFallbackStarter_Factory(Provider<UserManager> userManagerProvider,
      Provider<MessageServiceManager> messageServiceManagerProvider) {
    this.userManagerProvider = userManagerProvider;
    this.messageServiceManagerProvider = messageServiceManagerProvider;
  }

  @Override
  public FcmFallbackStarter get() {
    return newInstance(userManagerProvider.get(), messageServiceManagerProvider.get());
  }

  public static FcmFallbackStarter_Factory create(Provider<UserManager> userManagerProvider,
      Provider<MessageServiceManager> messageServiceManagerProvider) {
    return new FcmFallbackStarter_Factory(userManagerProvider, messageServiceManagerProvider);
  }

  /**
   * Direct constructor path for code that already holds both dependencies and does not need the
   * providers.
   */
  public static FcmFallbackStarter newInstance(UserManager userManager,
      MessageServiceManager messageServiceManager) {
    return new FcmFallbackStarter(userManager, messageServiceManager);
  }
}
