/*
 * Fills eleven fields of a RecentChatFragment. The constructor stores one provider per field.
 * injectMembers then calls one static setter per field in declaration order. Ten setters receive a
 * freshly fetched object, and callDataManagerLazy receives a DoubleCheck Lazy that defers the
 * CallDataManager lookup. Each setter only assigns its field, so a caller can set one dependency
 * without the others.
 */
package com.jalnoria.android.chat.recent;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.chat.focus.FocusActionLauncher;
import com.jalnoria.android.chat.focus.invalid.FocusInvalidController;
import com.jalnoria.android.chat.invite.InviteUtils;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.chat.websocket.WebSocketManager;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.network.UrlManager;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class RecentChatFragment_MembersInjector implements MembersInjector<RecentChatFragment> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<InviteUtils> inviteUtilsProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<WebSocketManager> webSocketManagerProvider;

  private final Provider<DBRoomStore> dbRoomStoreProvider;

  /**
   * Supplies the CallDataManager itself. The Lazy wrapping happens in injectMembers, so this
   * provider is not called during injection.
   */
  private final Provider<CallDataManager> callDataManagerLazyProvider;

  /**
   * Holds a dagger Provider of ProxyConfigProvider objects; the fragment's field of the same name
   * receives the fetched object, not this provider.
   */
  private final Provider<ProxyConfigProvider> proxyConfigProvider;

  private final Provider<UrlManager> urlManagerProvider;

  private final Provider<FocusActionLauncher> focusActionLauncherProvider;

  private final Provider<FocusInvalidController> focusInvalidControllerProvider;

  /**
   * Private, so instances come only through create. Every parameter type is distinct, so swapping
   * two arguments fails to compile rather than wiring the wrong field.
   */
  private RecentChatFragment_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<InviteUtils> inviteUtilsProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<CallDataManager> callDataManagerLazyProvider,
      Provider<ProxyConfigProvider> proxyConfigProvider, Provider<UrlManager> urlManagerProvider,
      Provider<FocusActionLauncher> focusActionLauncherProvider,
      Provider<FocusInvalidController> focusInvalidControllerProvider) {
    this.userManagerProvider = userManagerProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.inviteUtilsProvider = inviteUtilsProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.webSocketManagerProvider = webSocketManagerProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.callDataManagerLazyProvider = callDataManagerLazyProvider;
    this.proxyConfigProvider = proxyConfigProvider;
    this.urlManagerProvider = urlManagerProvider;
    this.focusActionLauncherProvider = focusActionLauncherProvider;
    this.focusInvalidControllerProvider = focusInvalidControllerProvider;
  }

  @Override
  public void injectMembers(RecentChatFragment instance) {
    // Each provider is asked once per injection, in this order. If one throws, fields set by
    // earlier lines stay set and later ones stay unset. Whether an object is shared or new depends
    // on its binding.
    injectUserManager(instance, userManagerProvider.get());
    injectGlobalConfigsManager(instance, globalConfigsManagerProvider.get());
    injectInviteUtils(instance, inviteUtilsProvider.get());
    injectMessageNotificationUtil(instance, messageNotificationUtilProvider.get());
    injectWebSocketManager(instance, webSocketManagerProvider.get());
    injectDbRoomStore(instance, dbRoomStoreProvider.get());
    // Unlike the lines around it, no CallDataManager is created here. The fragment's first
    // callDataManagerLazy.get() fetches it, and later calls return that same object.
    injectCallDataManagerLazy(instance, DoubleCheck.lazy(callDataManagerLazyProvider));
    injectProxyConfigProvider(instance, proxyConfigProvider.get());
    injectUrlManager(instance, urlManagerProvider.get());
    injectFocusActionLauncher(instance, focusActionLauncherProvider.get());
    // Last of the eleven assignments; the fragment has all of its dependencies only after
    // injectMembers returns.
    injectFocusInvalidController(instance, focusInvalidControllerProvider.get());
  }

  /**
   * Returns a new injector on each call. It keeps no reference to any fragment, so one injector
   * can fill many fragments.
   */
  public static MembersInjector<RecentChatFragment> create(Provider<UserManager> userManagerProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<InviteUtils> inviteUtilsProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<WebSocketManager> webSocketManagerProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<CallDataManager> callDataManagerLazyProvider,
      Provider<ProxyConfigProvider> proxyConfigProvider, Provider<UrlManager> urlManagerProvider,
      Provider<FocusActionLauncher> focusActionLauncherProvider,
      Provider<FocusInvalidController> focusInvalidControllerProvider) {
    return new RecentChatFragment_MembersInjector(userManagerProvider, globalConfigsManagerProvider, inviteUtilsProvider, messageNotificationUtilProvider, webSocketManagerProvider, dbRoomStoreProvider, callDataManagerLazyProvider, proxyConfigProvider, urlManagerProvider, focusActionLauncherProvider, focusInvalidControllerProvider);
  }

  public static void injectUserManager(RecentChatFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectGlobalConfigsManager(RecentChatFragment instance,
      GlobalConfigsManager globalConfigsManager) {
    instance.globalConfigsManager = globalConfigsManager;
  }

  public static void injectInviteUtils(RecentChatFragment instance, InviteUtils inviteUtils) {
    instance.inviteUtils = inviteUtils;
  }

  public static void injectMessageNotificationUtil(RecentChatFragment instance,
      MessageNotificationUtil messageNotificationUtil) {
    instance.messageNotificationUtil = messageNotificationUtil;
  }

  public static void injectWebSocketManager(RecentChatFragment instance,
      WebSocketManager webSocketManager) {
    instance.webSocketManager = webSocketManager;
  }

  public static void injectDbRoomStore(RecentChatFragment instance, DBRoomStore dbRoomStore) {
    instance.dbRoomStore = dbRoomStore;
  }

  /**
   * Takes a Lazy rather than a CallDataManager. A caller setting this field directly must supply
   * its own Lazy, for example one built with DoubleCheck.lazy over a provider.
   */
  public static void injectCallDataManagerLazy(RecentChatFragment instance,
      Lazy<CallDataManager> callDataManagerLazy) {
    instance.callDataManagerLazy = callDataManagerLazy;
  }

  /**
   * Writes the fragment's proxyConfigProvider field, which holds a ProxyConfigProvider object, not
   * a dagger Provider.
   */
  public static void injectProxyConfigProvider(RecentChatFragment instance,
      ProxyConfigProvider proxyConfigProvider) {
    instance.proxyConfigProvider = proxyConfigProvider;
  }

  public static void injectUrlManager(RecentChatFragment instance, UrlManager urlManager) {
    instance.urlManager = urlManager;
  }

  public static void injectFocusActionLauncher(RecentChatFragment instance,
      FocusActionLauncher focusActionLauncher) {
    instance.focusActionLauncher = focusActionLauncher;
  }

  public static void injectFocusInvalidController(RecentChatFragment instance,
      FocusInvalidController focusInvalidController) {
    instance.focusInvalidController = focusInvalidController;
  }
}
