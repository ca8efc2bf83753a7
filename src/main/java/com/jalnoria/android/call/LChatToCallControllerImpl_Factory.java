/*
 * Builds LChatToCallControllerImpl from eight injected dependencies: HTTP, message creation and
 * encryption, room storage, global configs, contactor caching, call-message handling and session
 * launching. create stores the providers. Each get resolves seven of them at once and passes them,
 * with a lazy handle for the session launcher, to newInstance, which calls the constructor. Only
 * the CallSessionLauncher is deferred, so it is not taken from its provider while the controller
 * is being built.
 */
package com.jalnoria.android.call;

import com.jalnoria.android.call.handler.CallMessageHandler;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.call.session.CallSessionLauncher;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.websocket.api.util.CallMessageCreator;
import com.jalnoria.android.websocket.api.util.INewMessageContentEncryptor;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LChatToCallControllerImpl_Factory implements Factory<LChatToCallControllerImpl> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<CallMessageCreator> callMessageCreatorProvider;

  private final Provider<INewMessageContentEncryptor> messageEncryptorProvider;

  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<ContactorCacheManager> contactorCacheManagerProvider;

  private final Provider<CallMessageHandler> callMessageHandlerProvider;

  private final Provider<CallSessionLauncher> sessionLauncherProvider;

  /**
   * The constructor is private, so instances come only through create, which passes the eight
   * providers in the constructor's parameter order.
   */
  private LChatToCallControllerImpl_Factory(Provider<ChativeHttpClient> httpClientProvider,
      Provider<CallMessageCreator> callMessageCreatorProvider,
      Provider<INewMessageContentEncryptor> messageEncryptorProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<CallMessageHandler> callMessageHandlerProvider,
      Provider<CallSessionLauncher> sessionLauncherProvider) {
    this.httpClientProvider = httpClientProvider;
    this.callMessageCreatorProvider = callMessageCreatorProvider;
    this.messageEncryptorProvider = messageEncryptorProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.contactorCacheManagerProvider = contactorCacheManagerProvider;
    this.callMessageHandlerProvider = callMessageHandlerProvider;
    this.sessionLauncherProvider = sessionLauncherProvider;
  }

  /**
   * Every call builds a new controller. DoubleCheck.lazy wraps the launcher provider so that the
   * provider's get runs on the first Lazy.get, and that Lazy reuses the result after that. A new
   * Lazy is made on each call, so two controllers share the cached value only if the provider
   * itself returns a shared instance. If any of the seven eager providers throws, no controller is
   * built.
   */
  @Override
  public LChatToCallControllerImpl get() {
    return newInstance(httpClientProvider.get(), callMessageCreatorProvider.get(), messageEncryptorProvider.get(), dbRoomStoreProvider.get(), globalConfigsManagerProvider.get(), contactorCacheManagerProvider.get(), callMessageHandlerProvider.get(), DoubleCheck.lazy(sessionLauncherProvider));
  }

  public static LChatToCallControllerImpl_Factory create(
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<CallMessageCreator> callMessageCreatorProvider,
      Provider<INewMessageContentEncryptor> messageEncryptorProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<CallMessageHandler> callMessageHandlerProvider,
      Provider<CallSessionLauncher> sessionLauncherProvider) {
    return new LChatToCallControllerImpl_Factory(httpClientProvider, callMessageCreatorProvider, messageEncryptorProvider, dbRoomStoreProvider, globalConfigsManagerProvider, contactorCacheManagerProvider, callMessageHandlerProvider, sessionLauncherProvider);
  }

  /**
   * Takes the launcher as a Lazy, not as a plain value, so callers outside Dagger must wrap their
   * instance themselves, for example with DoubleCheck.lazy over a provider.
   */
  public static LChatToCallControllerImpl newInstance(ChativeHttpClient httpClient,
      CallMessageCreator callMessageCreator, INewMessageContentEncryptor messageEncryptor,
      DBRoomStore dbRoomStore, GlobalConfigsManager globalConfigsManager,
      ContactorCacheManager contactorCacheManager, CallMessageHandler callMessageHandler,
      Lazy<CallSessionLauncher> sessionLauncher) {
    return new LChatToCallControllerImpl(httpClient, callMessageCreator, messageEncryptor, dbRoomStore, globalConfigsManager, contactorCacheManager, callMessageHandler, sessionLauncher);
  }
}
