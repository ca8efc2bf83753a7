/*
 * Builds NotificationSettingsStateReader objects from four providers: a Context, the message
 * notification util, the notification test repository and the notification channel manager. create
 * keeps the providers. get resolves all four on every call and passes them to newInstance, which
 * calls the constructor in the same argument order. Because get resolves them again each time and
 * newInstance always constructs, two get calls yield two separate readers.
 */
package com.jalnoria.android.setting;

import android.content.Context;

import com.jalnoria.android.base.notification.NotificationTestRepository;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.chat.util.NotificationChannelManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationSettingsStateReader_Factory implements Factory<NotificationSettingsStateReader> {
  private final Provider<Context> contextProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<NotificationTestRepository> notificationTestRepositoryProvider;

  /**
   * Named channelManagerProvider here; its value becomes the constructor's channelManager
   * argument, last in order.
   */
  private final Provider<NotificationChannelManager> channelManagerProvider;

  private NotificationSettingsStateReader_Factory(Provider<Context> contextProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<NotificationTestRepository> notificationTestRepositoryProvider,
      Provider<NotificationChannelManager> channelManagerProvider) {
    this.contextProvider = contextProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.notificationTestRepositoryProvider = notificationTestRepositoryProvider;
    this.channelManagerProvider = channelManagerProvider;
  }

  @Override
  public NotificationSettingsStateReader get() {
    // Providers are read left to right. An exception from one stops the call before the reader is
    // built, so no partly built reader escapes.
    return newInstance(contextProvider.get(), messageNotificationUtilProvider.get(), notificationTestRepositoryProvider.get(), channelManagerProvider.get());
  }

  public static NotificationSettingsStateReader_Factory create(Provider<Context> contextProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<NotificationTestRepository> notificationTestRepositoryProvider,
      Provider<NotificationChannelManager> channelManagerProvider) {
    return new NotificationSettingsStateReader_Factory(contextProvider, messageNotificationUtilProvider, notificationTestRepositoryProvider, channelManagerProvider);
  }

  /**
   * Usable without providers when all four values are at hand; it adds no logic beyond the
   * constructor call.
   */
  public static NotificationSettingsStateReader newInstance(Context context,
      MessageNotificationUtil messageNotificationUtil,
      NotificationTestRepository notificationTestRepository,
      NotificationChannelManager channelManager) {
    return new NotificationSettingsStateReader(context, messageNotificationUtil, notificationTestRepository, channelManager);
  }
}
