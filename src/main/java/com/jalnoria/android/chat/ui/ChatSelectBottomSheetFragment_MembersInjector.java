/*
 * Sets a ChatSelectBottomSheetFragment's selectChatsUtils field from a Dagger provider. The create
 * method stores the provider, and each injectMembers call fetches a SelectChatsUtils and passes it
 * to the static setter.
 */
package com.jalnoria.android.chat.ui;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatSelectBottomSheetFragment_MembersInjector implements MembersInjector<ChatSelectBottomSheetFragment> {
  private final Provider<SelectChatsUtils> selectChatsUtilsProvider;

  private ChatSelectBottomSheetFragment_MembersInjector(
      Provider<SelectChatsUtils> selectChatsUtilsProvider) {
    this.selectChatsUtilsProvider = selectChatsUtilsProvider;
  }

  @Override
  public void injectMembers(ChatSelectBottomSheetFragment instance) {
    injectSelectChatsUtils(instance, selectChatsUtilsProvider.get());
  }

  public static MembersInjector<ChatSelectBottomSheetFragment> create(
      Provider<SelectChatsUtils> selectChatsUtilsProvider) {
    return new ChatSelectBottomSheetFragment_MembersInjector(selectChatsUtilsProvider);
  }

  /**
   * Writes the fragment's field directly, so that field must be reachable from this package. It
   * can be called alone to set the field without an injector.
   */
  public static void injectSelectChatsUtils(ChatSelectBottomSheetFragment instance,
      SelectChatsUtils selectChatsUtils) {
    instance.selectChatsUtils = selectChatsUtils;
  }
}
