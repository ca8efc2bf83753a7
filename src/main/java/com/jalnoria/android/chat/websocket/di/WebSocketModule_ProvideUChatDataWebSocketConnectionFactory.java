/*
 * Dagger factory for the chat-data connection. It holds providers for its two dependencies, and
 * get() pulls both and calls the module's provides method through the Kotlin object's INSTANCE.
 * The constructor is private, so create() is the only way to make one. get() itself builds a new
 * connection on every call; the Singleton scope on the module method is what keeps a single one.
 */
package com.jalnoria.android.chat.websocket.di;

import com.jalnoria.android.WebSocketConnectionFactory;
import com.jalnoria.android.network.UrlManager;
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class WebSocketModule_ProvideUChatDataWebSocketConnectionFactory implements Factory<WebSocketConnection> {
  private final Provider<UrlManager> urlManagerProvider;

  private final Provider<WebSocketConnectionFactory> webSocketConnectionFactoryProvider;

  private WebSocketModule_ProvideUChatDataWebSocketConnectionFactory(
      Provider<UrlManager> urlManagerProvider,
      Provider<WebSocketConnectionFactory> webSocketConnectionFactoryProvider) {
    this.urlManagerProvider = urlManagerProvider;
    this.webSocketConnectionFactoryProvider = webSocketConnectionFactoryProvider;
  }

  @Override
  public WebSocketConnection get() {
    // Both providers are read only here, when get() is called, not when the factory is created.
    return provideUChatDataWebSocketConnection(urlManagerProvider.get(), webSocketConnectionFactoryProvider.get());
  }

  public static WebSocketModule_ProvideUChatDataWebSocketConnectionFactory create(
      Provider<UrlManager> urlManagerProvider,
      Provider<WebSocketConnectionFactory> webSocketConnectionFactoryProvider) {
    return new WebSocketModule_ProvideUChatDataWebSocketConnectionFactory(urlManagerProvider, webSocketConnectionFactoryProvider);
  }

  public static WebSocketConnection provideUChatDataWebSocketConnection(UrlManager urlManager,
      WebSocketConnectionFactory webSocketConnectionFactory) {
    // checkNotNullFromProvides throws a NullPointerException if the method returns null, which its
    // non-null Kotlin return type already rules out.
    return Preconditions.checkNotNullFromProvides(WebSocketModule.INSTANCE.provideUChatDataWebSocketConnection(urlManager, webSocketConnectionFactory));
  }
}
