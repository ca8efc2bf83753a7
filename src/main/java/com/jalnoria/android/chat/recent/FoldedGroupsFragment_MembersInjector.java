/*
 * Fills four fields of a FoldedGroupsFragment from held providers. focusRepository,
 * focusActionLauncher and chatListSourceProvider get objects fetched immediately. callDataManager
 * gets a Lazy that fetches a CallDataManager only when first used. injectMembers runs the four
 * static setters in a fixed order, and each setter writes one field directly, so it can also be
 * called on its own, for example with a stub in a test.
 */
package com.jalnoria.android.chat.recent;

import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.chat.focus.FocusActionLauncher;
import com.jalnoria.android.chat.focus.GroupFocusRepository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class FoldedGroupsFragment_MembersInjector implements MembersInjector<FoldedGroupsFragment> {
  private final Provider<GroupFocusRepository> focusRepositoryProvider;

  private final Provider<FocusActionLauncher> focusActionLauncherProvider;

  private final Provider<CallDataManager> callDataManagerProvider;

  /**
   * Despite the Provider suffix in its name, this field supplies ChatListSourceProvider objects;
   * the fragment's field of the same name receives the fetched object.
   */
  private final Provider<ChatListSourceProvider> chatListSourceProvider;

  private FoldedGroupsFragment_MembersInjector(
      Provider<GroupFocusRepository> focusRepositoryProvider,
      Provider<FocusActionLauncher> focusActionLauncherProvider,
      Provider<CallDataManager> callDataManagerProvider,
      Provider<ChatListSourceProvider> chatListSourceProvider) {
    this.focusRepositoryProvider = focusRepositoryProvider;
    this.focusActionLauncherProvider = focusActionLauncherProvider;
    this.callDataManagerProvider = callDataManagerProvider;
    this.chatListSourceProvider = chatListSourceProvider;
  }

  @Override
  public void injectMembers(FoldedGroupsFragment instance) {
    injectFocusRepository(instance, focusRepositoryProvider.get());
    injectFocusActionLauncher(instance, focusActionLauncherProvider.get());
    // A new Lazy is built for each injection. The CallDataManager provider is not asked until the
    // fragment calls get, and later calls return the same object.
    injectCallDataManager(instance, DoubleCheck.lazy(callDataManagerProvider));
    // Fetched last. If this provider throws, the three earlier fields are already set and this one
    // is not.
    injectChatListSourceProvider(instance, chatListSourceProvider.get());
  }

  public static MembersInjector<FoldedGroupsFragment> create(
      Provider<GroupFocusRepository> focusRepositoryProvider,
      Provider<FocusActionLauncher> focusActionLauncherProvider,
      Provider<CallDataManager> callDataManagerProvider,
      Provider<ChatListSourceProvider> chatListSourceProvider) {
    return new FoldedGroupsFragment_MembersInjector(focusRepositoryProvider, focusActionLauncherProvider, callDataManagerProvider, chatListSourceProvider);
  }

  public static void injectFocusRepository(FoldedGroupsFragment instance,
      GroupFocusRepository focusRepository) {
    instance.focusRepository = focusRepository;
  }

  public static void injectFocusActionLauncher(FoldedGroupsFragment instance,
      FocusActionLauncher focusActionLauncher) {
    instance.focusActionLauncher = focusActionLauncher;
  }

  public static void injectCallDataManager(FoldedGroupsFragment instance,
      Lazy<CallDataManager> callDataManager) {
    instance.callDataManager = callDataManager;
  }

  public static void injectChatListSourceProvider(FoldedGroupsFragment instance,
      ChatListSourceProvider chatListSourceProvider) {
    instance.chatListSourceProvider = chatListSourceProvider;
  }
}
