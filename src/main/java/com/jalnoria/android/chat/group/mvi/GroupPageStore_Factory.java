/*
 * Creates GroupPageStore through its no-argument constructor. create() returns one stateless
 * factory held in a lazily loaded nested class, and each get() builds a new store.
 */
package com.jalnoria.android.chat.group.mvi;

import dagger.internal.Factory;

public final class GroupPageStore_Factory implements Factory<GroupPageStore> {
  @Override
  public GroupPageStore get() {
    return newInstance();
  }

  public static GroupPageStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GroupPageStore newInstance() {
    return new GroupPageStore();
  }

  private static final class InstanceHolder {
    static final GroupPageStore_Factory INSTANCE = new GroupPageStore_Factory();
  }
}
