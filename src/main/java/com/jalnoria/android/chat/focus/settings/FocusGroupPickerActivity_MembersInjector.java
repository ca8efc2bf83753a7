/*
 * Fills the launcher and invalidController fields of a FocusGroupPickerActivity after the activity
 * object already exists, since an activity receives no constructor arguments. injectMembers()
 * pulls one value from each provider and hands it to the matching static setter. Those setters
 * write the package-visible fields directly and can also be called on their own.
 */
package com.jalnoria.android.chat.focus.settings;

import com.jalnoria.android.chat.focus.FocusActionLauncher;
import com.jalnoria.android.chat.focus.invalid.FocusInvalidController;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FocusGroupPickerActivity_MembersInjector implements MembersInjector<FocusGroupPickerActivity> {
  private final Provider<FocusActionLauncher> launcherProvider;

  private final Provider<FocusInvalidController> invalidControllerProvider;

  private FocusGroupPickerActivity_MembersInjector(Provider<FocusActionLauncher> launcherProvider,
      Provider<FocusInvalidController> invalidControllerProvider) {
    this.launcherProvider = launcherProvider;
    this.invalidControllerProvider = invalidControllerProvider;
  }

  @Override
  public void injectMembers(FocusGroupPickerActivity instance) {
    // The launcher is set before the invalid controller. Each call fetches fresh values from the
    // providers, so injecting the same activity twice replaces both fields.
    injectLauncher(instance, launcherProvider.get());
    injectInvalidController(instance, invalidControllerProvider.get());
  }

  public static MembersInjector<FocusGroupPickerActivity> create(
      Provider<FocusActionLauncher> launcherProvider,
      Provider<FocusInvalidController> invalidControllerProvider) {
    return new FocusGroupPickerActivity_MembersInjector(launcherProvider, invalidControllerProvider);
  }

  public static void injectLauncher(FocusGroupPickerActivity instance,
      FocusActionLauncher launcher) {
    instance.launcher = launcher;
  }

  public static void injectInvalidController(FocusGroupPickerActivity instance,
      FocusInvalidController invalidController) {
    instance.invalidController = invalidController;
  }
}
