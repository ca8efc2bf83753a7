/*
 * Sets five dependencies on a ChatMessageListFragment that already exists. create stores the
 * providers, and each injectMembers call asks every provider for one value and passes it to a
 * static setter that assigns the fragment's field directly. The setters also work on their own, so
 * a single field can be set without an injector.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.translate.backend.TranslateBackend;
import com.jalnoria.android.network.UrlManager;
import com.jalnoria.android.network.config.GlobalConfigsManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatMessageListFragment_MembersInjector implements MembersInjector<ChatMessageListFragment> {
  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<TranslateBackend> translateBackendProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<SelectChatsUtils> selectChatsUtilsProvider;

  private final Provider<UrlManager> urlManagerProvider;

  /**
   * Only stores the providers, so nothing is resolved until injectMembers runs.
   */
  private ChatMessageListFragment_MembersInjector(
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<TranslateBackend> translateBackendProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<SelectChatsUtils> selectChatsUtilsProvider, Provider<UrlManager> urlManagerProvider) {
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.translateBackendProvider = translateBackendProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.selectChatsUtilsProvider = selectChatsUtilsProvider;
    this.urlManagerProvider = urlManagerProvider;
  }

  /**
   * Fields are set in declaration order with no null checks. Injecting twice replaces every field
   * with a freshly requested value.
   */
  @Override
  public void injectMembers(ChatMessageListFragment instance) {
    injectGlobalConfigsManager(instance, globalConfigsManagerProvider.get());
    injectTranslateBackend(instance, translateBackendProvider.get());
    injectOnGoingCallStateManager(instance, onGoingCallStateManagerProvider.get());
    injectSelectChatsUtils(instance, selectChatsUtilsProvider.get());
    injectUrlManager(instance, urlManagerProvider.get());
  }

  public static MembersInjector<ChatMessageListFragment> create(
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<TranslateBackend> translateBackendProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<SelectChatsUtils> selectChatsUtilsProvider, Provider<UrlManager> urlManagerProvider) {
    return new ChatMessageListFragment_MembersInjector(globalConfigsManagerProvider, translateBackendProvider, onGoingCallStateManagerProvider, selectChatsUtilsProvider, urlManagerProvider);
  }

  /**
   * Direct field writes need the fragment's fields to be non-private and reachable from this
   * package, so renaming one of them breaks its setter.
   */
  public static void injectGlobalConfigsManager(ChatMessageListFragment instance,
      GlobalConfigsManager globalConfigsManager) {
    instance.globalConfigsManager = globalConfigsManager;
  }

  public static void injectTranslateBackend(ChatMessageListFragment instance,
      TranslateBackend translateBackend) {
    instance.translateBackend = translateBackend;
  }

  public static void injectOnGoingCallStateManager(ChatMessageListFragment instance,
      OnGoingCallStateManager onGoingCallStateManager) {
    instance.onGoingCallStateManager = onGoingCallStateManager;
  }

  public static void injectSelectChatsUtils(ChatMessageListFragment instance,
      SelectChatsUtils selectChatsUtils) {
    instance.selectChatsUtils = selectChatsUtils;
  }

  /**
   * Plain assignment like the other setters: the last value written wins.
   */
  public static void injectUrlManager(ChatMessageListFragment instance, UrlManager urlManager) {
    instance.urlManager = urlManager;
  }
}
