/*
 * Registers PrivacySettingViewModel in two maps keyed lazily by its class. BindsModule adds the
 * instance under ViewModel, and KeyModule adds a boolean true under the same key.
 */
package com.jalnoria.android.setting.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PrivacySettingViewModel_HiltModules {
  private PrivacySettingViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * This adds the view model as an entry in a map of ViewModel, without writing any provider
     * code.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PrivacySettingViewModel.class)
    public abstract ViewModel binds(PrivacySettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * The value is always true, so the entry only records that the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PrivacySettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
