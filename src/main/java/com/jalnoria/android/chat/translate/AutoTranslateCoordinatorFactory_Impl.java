/*
 * Adapts AutoTranslateCoordinator_Factory to the AutoTranslateCoordinatorFactory interface, so
 * callers supply only the room context and coroutine scope while the delegate's providers supply
 * every other dependency. Both static create methods wrap one new Impl in an InstanceFactory, so
 * every lookup through the returned provider yields that same adapter object.
 */
package com.jalnoria.android.chat.translate;

import dagger.internal.InstanceFactory;

import jalnoria.android.messageserialization.For;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AutoTranslateCoordinatorFactory_Impl implements AutoTranslateCoordinatorFactory {
  private final AutoTranslateCoordinator_Factory delegateFactory;

  AutoTranslateCoordinatorFactory_Impl(AutoTranslateCoordinator_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AutoTranslateCoordinator create(For roomContext, CoroutineScope scope) {
    return delegateFactory.get(roomContext, scope);
  }

  public static Provider<AutoTranslateCoordinatorFactory> create(
      AutoTranslateCoordinator_Factory delegateFactory) {
    return InstanceFactory.create(new AutoTranslateCoordinatorFactory_Impl(delegateFactory));
  }

  /**
   * Does the same as create but is typed as Dagger's internal Provider, for callers that need that
   * type.
   */
  public static dagger.internal.Provider<AutoTranslateCoordinatorFactory> createFactoryProvider(
      AutoTranslateCoordinator_Factory delegateFactory) {
    return InstanceFactory.create(new AutoTranslateCoordinatorFactory_Impl(delegateFactory));
  }
}
