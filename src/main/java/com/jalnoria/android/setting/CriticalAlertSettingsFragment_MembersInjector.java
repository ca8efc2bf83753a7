/*
 * Supplies a CriticalAlertSettingsFragment with a notification settings state reader and a
 * MessageNotificationUtil. create stores one provider for each; injectMembers asks both for a
 * value and writes them through the static setters, which are the only code here that touch the
 * fragment's fields.
 */
package com.jalnoria.android.setting;

import com.jalnoria.android.chat.util.MessageNotificationUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CriticalAlertSettingsFragment_MembersInjector implements MembersInjector<CriticalAlertSettingsFragment> {
  private final Provider<NotificationSettingsStateReader> stateReaderProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  // Private; create is the only way to obtain an injector.
  private CriticalAlertSettingsFragment_MembersInjector(
      Provider<NotificationSettingsStateReader> stateReaderProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider) {
    this.stateReaderProvider = stateReaderProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
  }

  @Override
  public void injectMembers(CriticalAlertSettingsFragment instance) {
    // The state reader is set before the notification util; a provider that throws leaves the
    // fields after it unset.
    injectStateReader(instance, stateReaderProvider.get());
    injectMessageNotificationUtil(instance, messageNotificationUtilProvider.get());
  }

  public static MembersInjector<CriticalAlertSettingsFragment> create(
      Provider<NotificationSettingsStateReader> stateReaderProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider) {
    return new CriticalAlertSettingsFragment_MembersInjector(stateReaderProvider, messageNotificationUtilProvider);
  }

  // Either setter can be called alone to replace one dependency on an existing fragment.
  public static void injectStateReader(CriticalAlertSettingsFragment instance,
      NotificationSettingsStateReader stateReader) {
    instance.stateReader = stateReader;
  }

  public static void injectMessageNotificationUtil(CriticalAlertSettingsFragment instance,
      MessageNotificationUtil messageNotificationUtil) {
    instance.messageNotificationUtil = messageNotificationUtil;
  }
}
