/*
 * Dagger factory for SharedChatListSourceProvider, which is built with no arguments: create
 * returns one shared factory, while get and newInstance build a new provider on every call.
 */
package com.jalnoria.android.chat.recent;

import dagger.internal.Factory;

public final class SharedChatListSourceProvider_Factory implements Factory<SharedChatListSourceProvider> {
  @Override
  public SharedChatListSourceProvider get() {
    return newInstance();
  }

  public static SharedChatListSourceProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SharedChatListSourceProvider newInstance() {
    return new SharedChatListSourceProvider();
  }

  /**
   * The holder class defers creating the factory until create first runs.
   */
  private static final class InstanceHolder {
    static final SharedChatListSourceProvider_Factory INSTANCE = new SharedChatListSourceProvider_Factory();
  }
}
