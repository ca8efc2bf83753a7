/*
 * Builds FocusInvalidDialogPresenter objects from four providers: the controller and name cache
 * types that the other factories in this package construct, plus an action launcher and the group
 * directory. get() reads all four providers afresh and passes them to newInstance() in constructor
 * order. create() is the only public way to obtain a factory, since the constructor is private.
 */
package com.jalnoria.android.chat.focus.invalid;

import com.jalnoria.android.chat.focus.FocusActionLauncher;
import com.jalnoria.android.chat.focus.FocusGroupDirectory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FocusInvalidDialogPresenter_Factory implements Factory<FocusInvalidDialogPresenter> {
  private final Provider<FocusInvalidController> controllerProvider;

  private final Provider<FocusActionLauncher> launcherProvider;

  private final Provider<FocusGroupDirectory> groupsProvider;

  private final Provider<FocusGroupNameCache> nameCacheProvider;

  private FocusInvalidDialogPresenter_Factory(
      Provider<FocusInvalidController> controllerProvider,
      Provider<FocusActionLauncher> launcherProvider, Provider<FocusGroupDirectory> groupsProvider,
      Provider<FocusGroupNameCache> nameCacheProvider) {
    this.controllerProvider = controllerProvider;
    this.launcherProvider = launcherProvider;
    this.groupsProvider = groupsProvider;
    this.nameCacheProvider = nameCacheProvider;
  }

  @Override
  public FocusInvalidDialogPresenter get() {
    // Nothing here caches the presenter, so each call yields a new one built from whatever
    // instances those four bindings return at that moment. The controller and cache may be new
    // objects too, depending on how they are bound.
    return newInstance(controllerProvider.get(), launcherProvider.get(), groupsProvider.get(), nameCacheProvider.get());
  }

  public static FocusInvalidDialogPresenter_Factory create(
      Provider<FocusInvalidController> controllerProvider,
      Provider<FocusActionLauncher> launcherProvider, Provider<FocusGroupDirectory> groupsProvider,
      Provider<FocusGroupNameCache> nameCacheProvider) {
    return new FocusInvalidDialogPresenter_Factory(controllerProvider, launcherProvider, groupsProvider, nameCacheProvider);
  }

  public static FocusInvalidDialogPresenter newInstance(FocusInvalidController controller,
      FocusActionLauncher launcher, FocusGroupDirectory groups, FocusGroupNameCache nameCache) {
    return new FocusInvalidDialogPresenter(controller, launcher, groups, nameCache);
  }
}
