/*
 * Fills the four injected fields of a ChatForwardMessageFragment: the chat selection helper,
 * global configuration, the translation backend and the activity notice dispatcher. create
 * captures one provider per field, and injectMembers resolves them and hands each value to a
 * static setter that writes the field directly. Because the setters assign the fields by name,
 * those fields on the fragment must stay visible to this package.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.base.utils.IGlobalConfigsManager;
import com.jalnoria.android.chat.message.ActivityNoticeDispatcher;
import com.jalnoria.android.chat.translate.backend.TranslateBackend;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatForwardMessageFragment_MembersInjector implements MembersInjector<ChatForwardMessageFragment> {
  private final Provider<SelectChatsUtils> selectChatsUtilsProvider;

  private final Provider<IGlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<TranslateBackend> translateBackendProvider;

  private final Provider<ActivityNoticeDispatcher> activityNoticeDispatcherProvider;

  private ChatForwardMessageFragment_MembersInjector(
      Provider<SelectChatsUtils> selectChatsUtilsProvider,
      Provider<IGlobalConfigsManager> globalConfigsManagerProvider,
      Provider<TranslateBackend> translateBackendProvider,
      Provider<ActivityNoticeDispatcher> activityNoticeDispatcherProvider) {
    this.selectChatsUtilsProvider = selectChatsUtilsProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.translateBackendProvider = translateBackendProvider;
    this.activityNoticeDispatcherProvider = activityNoticeDispatcherProvider;
  }

  @Override
  public void injectMembers(ChatForwardMessageFragment instance) {
    // Fields are set in this fixed order with a fresh provider lookup each time, so injecting the
    // same fragment twice replaces all four references with whatever the providers return at that
    // moment.
    injectSelectChatsUtils(instance, selectChatsUtilsProvider.get());
    injectGlobalConfigsManager(instance, globalConfigsManagerProvider.get());
    injectTranslateBackend(instance, translateBackendProvider.get());
    injectActivityNoticeDispatcher(instance, activityNoticeDispatcherProvider.get());
  }

  public static MembersInjector<ChatForwardMessageFragment> create(
      Provider<SelectChatsUtils> selectChatsUtilsProvider,
      Provider<IGlobalConfigsManager> globalConfigsManagerProvider,
      Provider<TranslateBackend> translateBackendProvider,
      Provider<ActivityNoticeDispatcher> activityNoticeDispatcherProvider) {
    return new ChatForwardMessageFragment_MembersInjector(selectChatsUtilsProvider, globalConfigsManagerProvider, translateBackendProvider, activityNoticeDispatcherProvider);
  }

  /**
   * Each static setter writes one field and nothing else, so a single dependency can be set on a
   * fragment without building the whole injector.
   */
  public static void injectSelectChatsUtils(ChatForwardMessageFragment instance,
      SelectChatsUtils selectChatsUtils) {
    instance.selectChatsUtils = selectChatsUtils;
  }

  public static void injectGlobalConfigsManager(ChatForwardMessageFragment instance,
      IGlobalConfigsManager globalConfigsManager) {
    instance.globalConfigsManager = globalConfigsManager;
  }

  public static void injectTranslateBackend(ChatForwardMessageFragment instance,
      TranslateBackend translateBackend) {
    instance.translateBackend = translateBackend;
  }

  public static void injectActivityNoticeDispatcher(ChatForwardMessageFragment instance,
      ActivityNoticeDispatcher activityNoticeDispatcher) {
    instance.activityNoticeDispatcher = activityNoticeDispatcher;
  }
}
