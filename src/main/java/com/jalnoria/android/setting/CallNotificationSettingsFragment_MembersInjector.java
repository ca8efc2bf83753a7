/*
 * Gives a CallNotificationSettingsFragment its notification settings state reader: create wraps a
 * provider, and injectMembers reads one value from it and stores it in the fragment's stateReader
 * field.
 */
package com.jalnoria.android.setting;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CallNotificationSettingsFragment_MembersInjector implements MembersInjector<CallNotificationSettingsFragment> {
  private final Provider<NotificationSettingsStateReader> stateReaderProvider;

  private CallNotificationSettingsFragment_MembersInjector(
      Provider<NotificationSettingsStateReader> stateReaderProvider) {
    this.stateReaderProvider = stateReaderProvider;
  }

  @Override
  public void injectMembers(CallNotificationSettingsFragment instance) {
    // The provider is queried on every call, so injecting the same fragment twice replaces the
    // field with whatever the provider then returns.
    injectStateReader(instance, stateReaderProvider.get());
  }

  public static MembersInjector<CallNotificationSettingsFragment> create(
      Provider<NotificationSettingsStateReader> stateReaderProvider) {
    return new CallNotificationSettingsFragment_MembersInjector(stateReaderProvider);
  }

  public static void injectStateReader(CallNotificationSettingsFragment instance,
      NotificationSettingsStateReader stateReader) {
    instance.stateReader = stateReader;
  }
}
