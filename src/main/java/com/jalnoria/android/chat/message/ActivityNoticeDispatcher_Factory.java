/*
 * Supplies ActivityNoticeDispatcher to Dagger by taking a PushActivityNoticeSendJobFactory from
 * the stored provider and passing it to the constructor. Each get call builds a new dispatcher.
 */
package com.jalnoria.android.chat.message;

import com.jalnoria.android.PushActivityNoticeSendJobFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivityNoticeDispatcher_Factory implements Factory<ActivityNoticeDispatcher> {
  private final Provider<PushActivityNoticeSendJobFactory> factoryProvider;

  private ActivityNoticeDispatcher_Factory(
      Provider<PushActivityNoticeSendJobFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ActivityNoticeDispatcher get() {
    return newInstance(factoryProvider.get());
  }

  /**
   * Only wraps the provider; nothing is resolved until get runs, so the job factory binding can
   * still be incomplete when create is called.
   */
  public static ActivityNoticeDispatcher_Factory create(
      Provider<PushActivityNoticeSendJobFactory> factoryProvider) {
    return new ActivityNoticeDispatcher_Factory(factoryProvider);
  }

  public static ActivityNoticeDispatcher newInstance(PushActivityNoticeSendJobFactory factory) {
    return new ActivityNoticeDispatcher(factory);
  }
}
