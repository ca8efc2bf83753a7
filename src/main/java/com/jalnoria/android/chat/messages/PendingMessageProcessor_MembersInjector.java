/*
 * Calls initWhenInject on a PendingMessageProcessor. Both injectMembers and the static
 * injectInitWhenInject lead to that single call, and the injector holds no state.
 */
package com.jalnoria.android.chat.messages;

import dagger.MembersInjector;

public final class PendingMessageProcessor_MembersInjector implements MembersInjector<PendingMessageProcessor> {
  private PendingMessageProcessor_MembersInjector() {
  }

  @Override
  public void injectMembers(PendingMessageProcessor instance) {
    injectInitWhenInject(instance);
  }

  public static MembersInjector<PendingMessageProcessor> create() {
    return new PendingMessageProcessor_MembersInjector();
  }

  public static void injectInitWhenInject(PendingMessageProcessor instance) {
    instance.initWhenInject();
  }
}
