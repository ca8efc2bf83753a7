/*
 * Fills the four injected fields of a ChatHeaderCallFragment: an HTTP client, the ongoing call
 * state manager, the call data manager and a group helper. create captures the providers, and
 * injectMembers resolves each once and writes it through a static setter that assigns the fragment
 * field directly. All four are resolved eagerly at injection time; none goes through a Lazy.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.di.ChativeHttpClientModule;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatHeaderCallFragment_MembersInjector implements MembersInjector<ChatHeaderCallFragment> {
  private final Provider<ChativeHttpClient> callHttpClientProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<CallDataManager> callDataManagerProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private ChatHeaderCallFragment_MembersInjector(
      Provider<ChativeHttpClient> callHttpClientProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerProvider, Provider<GroupUtil> groupUtilProvider) {
    this.callHttpClientProvider = callHttpClientProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.callDataManagerProvider = callDataManagerProvider;
    this.groupUtilProvider = groupUtilProvider;
  }

  @Override
  public void injectMembers(ChatHeaderCallFragment instance) {
    // Each call fetches new values in this order, so injecting the same fragment a second time
    // overwrites all four fields.
    injectCallHttpClient(instance, callHttpClientProvider.get());
    injectOnGoingCallStateManager(instance, onGoingCallStateManagerProvider.get());
    injectCallDataManager(instance, callDataManagerProvider.get());
    injectGroupUtil(instance, groupUtilProvider.get());
  }

  public static MembersInjector<ChatHeaderCallFragment> create(
      Provider<ChativeHttpClient> callHttpClientProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerProvider,
      Provider<GroupUtil> groupUtilProvider) {
    return new ChatHeaderCallFragment_MembersInjector(callHttpClientProvider, onGoingCallStateManagerProvider, callDataManagerProvider, groupUtilProvider);
  }

  /**
   * The ChativeHttpClientModule.Call annotation ties this client to the binding marked with that
   * same annotation rather than to an unmarked ChativeHttpClient, so callHttpClientProvider has to
   * supply that marked binding.
   */
  @ChativeHttpClientModule.Call
  public static void injectCallHttpClient(ChatHeaderCallFragment instance,
      ChativeHttpClient callHttpClient) {
    instance.callHttpClient = callHttpClient;
  }

  public static void injectOnGoingCallStateManager(ChatHeaderCallFragment instance,
      OnGoingCallStateManager onGoingCallStateManager) {
    instance.onGoingCallStateManager = onGoingCallStateManager;
  }

  public static void injectCallDataManager(ChatHeaderCallFragment instance,
      CallDataManager callDataManager) {
    instance.callDataManager = callDataManager;
  }

  public static void injectGroupUtil(ChatHeaderCallFragment instance, GroupUtil groupUtil) {
    instance.groupUtil = groupUtil;
  }
}
