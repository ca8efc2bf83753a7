/*
 * Supplies PostRestoreWarmUp objects to Dagger, built from a GroupUtil and a
 * ConversationSettingsManager. The private constructor leaves create() as the way to obtain a
 * factory. get() then pulls fresh values from both providers and builds a new PostRestoreWarmUp
 * each time.
 */
package com.jalnoria.android.migration.v2.login;

import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PostRestoreWarmUp_Factory implements Factory<PostRestoreWarmUp> {
  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<ConversationSettingsManager> conversationSettingsManagerProvider;

  private PostRestoreWarmUp_Factory(Provider<GroupUtil> groupUtilProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider) {
    this.groupUtilProvider = groupUtilProvider;
    this.conversationSettingsManagerProvider = conversationSettingsManagerProvider;
  }

  @Override
  public PostRestoreWarmUp get() {
    // Whether the two arguments are shared across calls depends on how the providers are bound.
    // This factory keeps no instance of its own.
    return newInstance(groupUtilProvider.get(), conversationSettingsManagerProvider.get());
  }

  public static PostRestoreWarmUp_Factory create(Provider<GroupUtil> groupUtilProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider) {
    return new PostRestoreWarmUp_Factory(groupUtilProvider, conversationSettingsManagerProvider);
  }

  public static PostRestoreWarmUp newInstance(GroupUtil groupUtil,
      ConversationSettingsManager conversationSettingsManager) {
    return new PostRestoreWarmUp(groupUtil, conversationSettingsManager);
  }
}
