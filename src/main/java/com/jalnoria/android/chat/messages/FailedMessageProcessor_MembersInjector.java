/*
 * Runs FailedMessageProcessor's initWhenInject method as a member injection step; there are no
 * fields to set and no providers to hold.
 */
package com.jalnoria.android.chat.messages;

import dagger.MembersInjector;

public final class FailedMessageProcessor_MembersInjector implements MembersInjector<FailedMessageProcessor> {
  private FailedMessageProcessor_MembersInjector() {
  }

  @Override
  public void injectMembers(FailedMessageProcessor instance) {
    injectInitWhenInject(instance);
  }

  public static MembersInjector<FailedMessageProcessor> create() {
    return new FailedMessageProcessor_MembersInjector();
  }

  /**
   * Static, so FailedMessageProcessor_Factory.get can call it right after construction without an
   * injector instance.
   */
  public static void injectInitWhenInject(FailedMessageProcessor instance) {
    instance.initWhenInject();
  }
}
