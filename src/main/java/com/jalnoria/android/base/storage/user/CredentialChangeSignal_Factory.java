/*
 * Supplies CredentialChangeSignal, which needs no dependencies. create returns one shared factory
 * kept in a lazily initialized holder, and each get constructs a separate signal object.
 */
package com.jalnoria.android.base.storage.user;

import dagger.internal.Factory;

public final class CredentialChangeSignal_Factory implements Factory<CredentialChangeSignal> {
  @Override
  public CredentialChangeSignal get() {
    return newInstance();
  }

  public static CredentialChangeSignal_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CredentialChangeSignal newInstance() {
    return new CredentialChangeSignal();
  }

  private static final class InstanceHolder {
    static final CredentialChangeSignal_Factory INSTANCE = new CredentialChangeSignal_Factory();
  }
}
