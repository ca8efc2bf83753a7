/*
 * Performs member injection for RecentChatViewModel, which has no injected fields here; injecting
 * only calls initLoadAndKeepObserving on the instance.
 */
package com.jalnoria.android.chat.recent;

import dagger.MembersInjector;

public final class RecentChatViewModel_MembersInjector implements MembersInjector<RecentChatViewModel> {
  private RecentChatViewModel_MembersInjector() {
  }

  @Override
  public void injectMembers(RecentChatViewModel instance) {
    injectInitLoadAndKeepObserving(instance);
  }

  public static MembersInjector<RecentChatViewModel> create(
      ) {
    return new RecentChatViewModel_MembersInjector();
  }

  /**
   * This runs after construction, so the method sees a fully built object; there is no guard, so
   * calling injectMembers twice calls it twice.
   */
  public static void injectInitLoadAndKeepObserving(RecentChatViewModel instance) {
    instance.initLoadAndKeepObserving();
  }
}
