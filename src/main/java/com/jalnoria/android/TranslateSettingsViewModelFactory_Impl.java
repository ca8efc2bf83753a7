/*
 * Turns a target id into a TranslateSettingsViewModel by calling
 * TranslateSettingsViewModel_Factory.get. The static methods wrap one instance so Dagger can
 * supply the factory interface.
 */
package com.jalnoria.android;

import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel;
import com.jalnoria.android.chat.setting.translate.mvi.TranslateSettingsViewModel_Factory;

import dagger.internal.InstanceFactory;

import jalnoria.android.messageserialization.For;

import javax.inject.Provider;

public final class TranslateSettingsViewModelFactory_Impl implements TranslateSettingsViewModelFactory {
  private final TranslateSettingsViewModel_Factory delegateFactory;

  TranslateSettingsViewModelFactory_Impl(TranslateSettingsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TranslateSettingsViewModel create(For targetId) {
    // The target id is forwarded unchanged, without a null check, and the delegate's result is
    // returned directly.
    return delegateFactory.get(targetId);
  }

  public static Provider<TranslateSettingsViewModelFactory> create(
      TranslateSettingsViewModel_Factory delegateFactory) {
    // InstanceFactory hands out this one wrapper on every get. Its only state is the delegate.
    return InstanceFactory.create(new TranslateSettingsViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TranslateSettingsViewModelFactory> createFactoryProvider(
      TranslateSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TranslateSettingsViewModelFactory_Impl(delegateFactory));
  }
}
