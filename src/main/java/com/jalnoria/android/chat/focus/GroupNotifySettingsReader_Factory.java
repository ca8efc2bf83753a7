/*
 * Supplies GroupNotifySettingsReader from an Android Context, a UserManager and a
 * MessageNotificationUtil. create keeps the three providers. get resolves them in that order and
 * forwards them to newInstance, the only place in this file that calls the reader's constructor.
 */
package com.jalnoria.android.chat.focus;

import android.content.Context;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.util.MessageNotificationUtil;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GroupNotifySettingsReader_Factory implements Factory<GroupNotifySettingsReader> {
  /**
   * Whatever Context the binding supplies is passed straight through, so this factory does not
   * choose between application and activity contexts.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private GroupNotifySettingsReader_Factory(Provider<Context> contextProvider,
      Provider<UserManager> userManagerProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider) {
    this.contextProvider = contextProvider;
    this.userManagerProvider = userManagerProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
  }

  @Override
  public GroupNotifySettingsReader get() {
    // Each call resolves all three providers and builds a new reader, and nothing is cached here.
    return newInstance(contextProvider.get(), userManagerProvider.get(), messageNotificationUtilProvider.get());
  }

  public static GroupNotifySettingsReader_Factory create(Provider<Context> contextProvider,
      Provider<UserManager> userManagerProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider) {
    return new GroupNotifySettingsReader_Factory(contextProvider, userManagerProvider, messageNotificationUtilProvider);
  }

  public static GroupNotifySettingsReader newInstance(Context context, UserManager userManager,
      MessageNotificationUtil messageNotificationUtil) {
    return new GroupNotifySettingsReader(context, userManager, messageNotificationUtil);
  }
}
