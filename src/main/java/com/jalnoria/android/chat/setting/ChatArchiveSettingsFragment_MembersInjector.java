/*
 * Injects a MessageArchiveManager into ChatArchiveSettingsFragment. create wraps the given
 * provider. Each injectMembers call takes a manager from that provider and assigns it to the
 * fragment's messageArchiveManager field through the static injectMessageArchiveManager. That
 * static method can also be called directly with a manager that already exists, bypassing the
 * provider.
 */
package com.jalnoria.android.chat.setting;

import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatArchiveSettingsFragment_MembersInjector implements MembersInjector<ChatArchiveSettingsFragment> {
  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  private ChatArchiveSettingsFragment_MembersInjector(
      Provider<MessageArchiveManager> messageArchiveManagerProvider) {
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
  }

  @Override
  public void injectMembers(ChatArchiveSettingsFragment instance) {
    // A fresh get on each call means the manager's lifetime follows the provider's scope, not the
    // fragment's.
    injectMessageArchiveManager(instance, messageArchiveManagerProvider.get());
  }

  public static MembersInjector<ChatArchiveSettingsFragment> create(
      Provider<MessageArchiveManager> messageArchiveManagerProvider) {
    return new ChatArchiveSettingsFragment_MembersInjector(messageArchiveManagerProvider);
  }

  public static void injectMessageArchiveManager(ChatArchiveSettingsFragment instance,
      MessageArchiveManager messageArchiveManager) {
    instance.messageArchiveManager = messageArchiveManager;
  }
}
