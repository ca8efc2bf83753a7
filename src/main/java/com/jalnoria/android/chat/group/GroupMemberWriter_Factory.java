/*
 * Supplies GroupMemberWriter objects, which need no dependencies; get builds a new one on every
 * call.
 */
package com.jalnoria.android.chat.group;

import dagger.internal.Factory;

public final class GroupMemberWriter_Factory implements Factory<GroupMemberWriter> {
  @Override
  public GroupMemberWriter get() {
    return newInstance();
  }

  public static GroupMemberWriter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GroupMemberWriter newInstance() {
    return new GroupMemberWriter();
  }

  /**
   * The holder class creates the shared factory that create returns once, on first use.
   */
  private static final class InstanceHolder {
    static final GroupMemberWriter_Factory INSTANCE = new GroupMemberWriter_Factory();
  }
}
