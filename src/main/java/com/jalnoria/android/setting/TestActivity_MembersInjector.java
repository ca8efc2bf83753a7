/*
 * Injects two dependencies into an existing TestActivity by writing its fields directly instead of
 * constructing the activity. injectMembers takes one value from each Provider, first the message
 * test util and then the user manager, and hands each to a static setter. The setters can also be
 * called alone to place values that did not come from the providers.
 */
package com.jalnoria.android.setting;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.test.MessageTestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TestActivity_MembersInjector implements MembersInjector<TestActivity> {
  private final Provider<MessageTestUtil> messageTestUtilProvider;

  private final Provider<UserManager> userManagerProvider;

  private TestActivity_MembersInjector(Provider<MessageTestUtil> messageTestUtilProvider,
      Provider<UserManager> userManagerProvider) {
    this.messageTestUtilProvider = messageTestUtilProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public void injectMembers(TestActivity instance) {
    // Each injection calls get again, so whether two activities receive the same object is up to
    // the Provider's own scoping.
    injectMessageTestUtil(instance, messageTestUtilProvider.get());
    injectUserManager(instance, userManagerProvider.get());
  }

  public static MembersInjector<TestActivity> create(
      Provider<MessageTestUtil> messageTestUtilProvider,
      Provider<UserManager> userManagerProvider) {
    return new TestActivity_MembersInjector(messageTestUtilProvider, userManagerProvider);
  }

  public static void injectMessageTestUtil(TestActivity instance,
      MessageTestUtil messageTestUtil) {
    instance.messageTestUtil = messageTestUtil;
  }

  public static void injectUserManager(TestActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
