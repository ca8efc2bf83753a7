/*
 * Builds CallJoinStarter objects from seven providers that are stored when the factory is created.
 * On every get(), four dependencies are resolved at once. The call data manager, session launcher
 * and session holder instead reach the starter wrapped in Lazy handles, so those three are not
 * obtained until the starter first asks for them. The constructor is private, so create() is the
 * only way to get a factory. get() hands off to newInstance(), which forwards its arguments in the
 * exact order the CallJoinStarter constructor takes them.
 */
package com.jalnoria.android.call;

import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.session.CallSessionHolder;
import com.jalnoria.android.call.session.CallSessionLauncher;
import com.jalnoria.android.call.state.CriticalAlertCallGate;
import com.jalnoria.android.call.state.CriticalAlertStateManager;
import com.jalnoria.android.chat.messages.CriticalAlertHighlightWriter;
import com.jalnoria.android.chat.util.MessageNotificationUtil;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CallJoinStarter_Factory implements Factory<CallJoinStarter> {
  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<CriticalAlertHighlightWriter> criticalAlertHighlightWriterProvider;

  private final Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider;

  private final Provider<CriticalAlertCallGate> criticalAlertCallGateProvider;

  // Holds a plain Provider even though the starter receives a Lazy; the wrapping is done on each
  // call in get(), not here.
  private final Provider<CallDataManager> callDataManagerLazyProvider;

  private final Provider<CallSessionLauncher> sessionLauncherProvider;

  private final Provider<CallSessionHolder> sessionHolderProvider;

  private CallJoinStarter_Factory(Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<CriticalAlertHighlightWriter> criticalAlertHighlightWriterProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<CriticalAlertCallGate> criticalAlertCallGateProvider,
      Provider<CallDataManager> callDataManagerLazyProvider,
      Provider<CallSessionLauncher> sessionLauncherProvider,
      Provider<CallSessionHolder> sessionHolderProvider) {
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.criticalAlertHighlightWriterProvider = criticalAlertHighlightWriterProvider;
    this.criticalAlertStateManagerProvider = criticalAlertStateManagerProvider;
    this.criticalAlertCallGateProvider = criticalAlertCallGateProvider;
    this.callDataManagerLazyProvider = callDataManagerLazyProvider;
    this.sessionLauncherProvider = sessionLauncherProvider;
    this.sessionHolderProvider = sessionHolderProvider;
  }

  // Each call yields a new CallJoinStarter and calls get() once on each of the four eager
  // providers, so a failure in any of those shows up here rather than later. DoubleCheck.lazy
  // makes fresh wrappers on every call; each wrapper calls its provider at most once, on its own
  // first get(), and returns the cached value after that. Two starters built by two calls
  // therefore never share a Lazy instance.
  @Override
  public CallJoinStarter get() {
    return newInstance(messageNotificationUtilProvider.get(), criticalAlertHighlightWriterProvider.get(), criticalAlertStateManagerProvider.get(), criticalAlertCallGateProvider.get(), DoubleCheck.lazy(callDataManagerLazyProvider), DoubleCheck.lazy(sessionLauncherProvider), DoubleCheck.lazy(sessionHolderProvider));
  }

  // Only stores the providers; nothing is resolved until get() runs.
  public static CallJoinStarter_Factory create(
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<CriticalAlertHighlightWriter> criticalAlertHighlightWriterProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<CriticalAlertCallGate> criticalAlertCallGateProvider,
      Provider<CallDataManager> callDataManagerLazyProvider,
      Provider<CallSessionLauncher> sessionLauncherProvider,
      Provider<CallSessionHolder> sessionHolderProvider) {
    return new CallJoinStarter_Factory(messageNotificationUtilProvider, criticalAlertHighlightWriterProvider, criticalAlertStateManagerProvider, criticalAlertCallGateProvider, callDataManagerLazyProvider, sessionLauncherProvider, sessionHolderProvider);
  }

  // Builds a starter without going through the providers, so the caller must supply ready Lazy
  // handles. Any change to the CallJoinStarter constructor has to be repeated in this parameter
  // list and in the argument list inside get().
  public static CallJoinStarter newInstance(MessageNotificationUtil messageNotificationUtil,
      CriticalAlertHighlightWriter criticalAlertHighlightWriter,
      CriticalAlertStateManager criticalAlertStateManager,
      CriticalAlertCallGate criticalAlertCallGate,
      Lazy<CallDataManager> callDataManagerLazy, Lazy<CallSessionLauncher> sessionLauncherLazy,
      Lazy<CallSessionHolder> sessionHolderLazy) {
    return new CallJoinStarter(messageNotificationUtil, criticalAlertHighlightWriter, criticalAlertStateManager, criticalAlertCallGate, callDataManagerLazy, sessionLauncherLazy, sessionHolderLazy);
  }
}
