/*
 * Builds CallMessageHandler objects from eleven injected providers. create() only captures the
 * providers, and nothing is resolved until get() runs. get() pulls ten dependencies at once and
 * wraps the CallSessionCommands provider in a Lazy, then delegates to newInstance, which calls the
 * handler's constructor with the arguments in the same order. Each get() produces a new handler,
 * and whether handlers share their dependencies depends on how each provider is scoped.
 */
package com.jalnoria.android.call.handler;

import com.jalnoria.android.base.migration.pause.MessagingGate;
import com.jalnoria.android.call.LCallToChatController;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.call.manager.CriticalAlertManager;
import com.jalnoria.android.call.session.command.CallSessionCommands;
import com.jalnoria.android.call.state.InComingCallStateManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.group.GroupRepo;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallMessageHandler_Factory implements Factory<CallMessageHandler> {
  /**
   * Each field holds a provider rather than an instance, so the factory keeps no dependency alive
   * between get() calls beyond what the providers themselves retain.
   */
  private final Provider<ChativeHttpClient> callHttpClientProvider;

  private final Provider<CallDataManager> callDataManagerProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<InComingCallStateManager> inComingCallStateManagerProvider;

  private final Provider<ContactorCacheManager> contactorCacheManagerProvider;

  private final Provider<LCallToChatController> callToChatControllerProvider;

  private final Provider<GroupRepo> groupRepoProvider;

  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<CriticalAlertManager> criticalAlertManagerProvider;

  /**
   * This is the only provider that is not resolved eagerly. get() hands it to DoubleCheck.lazy
   * instead of calling it, so no CallSessionCommands is created when the handler is built.
   */
  private final Provider<CallSessionCommands> callSessionCommandsProvider;

  private final Provider<MessagingGate> messagingGateProvider;

  /**
   * The constructor is private, so create() is the only way in, and it passes the providers
   * through unchanged.
   */
  private CallMessageHandler_Factory(Provider<ChativeHttpClient> callHttpClientProvider,
      Provider<CallDataManager> callDataManagerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<InComingCallStateManager> inComingCallStateManagerProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<GroupRepo> groupRepoProvider, Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<CriticalAlertManager> criticalAlertManagerProvider,
      Provider<CallSessionCommands> callSessionCommandsProvider,
      Provider<MessagingGate> messagingGateProvider) {
    this.callHttpClientProvider = callHttpClientProvider;
    this.callDataManagerProvider = callDataManagerProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.inComingCallStateManagerProvider = inComingCallStateManagerProvider;
    this.contactorCacheManagerProvider = contactorCacheManagerProvider;
    this.callToChatControllerProvider = callToChatControllerProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.criticalAlertManagerProvider = criticalAlertManagerProvider;
    this.callSessionCommandsProvider = callSessionCommandsProvider;
    this.messagingGateProvider = messagingGateProvider;
  }

  @Override
  public CallMessageHandler get() {
    // Arguments evaluate left to right, so the providers are asked in declaration order, from the
    // HTTP client to the messaging gate. A new DoubleCheck wrapper is made on each call. For
    // example, after two get() calls each handler holds its own Lazy. Each Lazy calls the
    // CallSessionCommands provider at most once, on its first get(), and returns that same object
    // afterwards.
    return newInstance(callHttpClientProvider.get(), callDataManagerProvider.get(), onGoingCallStateManagerProvider.get(), inComingCallStateManagerProvider.get(), contactorCacheManagerProvider.get(), callToChatControllerProvider.get(), groupRepoProvider.get(), dbRoomStoreProvider.get(), criticalAlertManagerProvider.get(), DoubleCheck.lazy(callSessionCommandsProvider), messagingGateProvider.get());
  }

  public static CallMessageHandler_Factory create(
      Provider<ChativeHttpClient> callHttpClientProvider,
      Provider<CallDataManager> callDataManagerProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<InComingCallStateManager> inComingCallStateManagerProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<LCallToChatController> callToChatControllerProvider,
      Provider<GroupRepo> groupRepoProvider, Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<CriticalAlertManager> criticalAlertManagerProvider,
      Provider<CallSessionCommands> callSessionCommandsProvider,
      Provider<MessagingGate> messagingGateProvider) {
    return new CallMessageHandler_Factory(callHttpClientProvider, callDataManagerProvider, onGoingCallStateManagerProvider, inComingCallStateManagerProvider, contactorCacheManagerProvider, callToChatControllerProvider, groupRepoProvider, dbRoomStoreProvider, criticalAlertManagerProvider, callSessionCommandsProvider, messagingGateProvider);
  }

  /**
   * Builds a handler directly from ready objects without touching any provider. The Lazy argument
   * is passed through, so the handler decides when it is resolved.
   */
  public static CallMessageHandler newInstance(ChativeHttpClient callHttpClient,
      CallDataManager callDataManager, OnGoingCallStateManager onGoingCallStateManager,
      InComingCallStateManager inComingCallStateManager,
      ContactorCacheManager contactorCacheManager,
      LCallToChatController callToChatController, GroupRepo groupRepo, DBRoomStore dbRoomStore,
      CriticalAlertManager criticalAlertManager, Lazy<CallSessionCommands> callSessionCommandsLazy,
      MessagingGate messagingGate) {
    return new CallMessageHandler(callHttpClient, callDataManager, onGoingCallStateManager, inComingCallStateManager, contactorCacheManager, callToChatController, groupRepo, dbRoomStore, criticalAlertManager, callSessionCommandsLazy, messagingGate);
  }
}
