/*
 * Fills five fields of an existing SelectChatsUtils object with dependencies taken from Dagger
 * providers. The static create method builds the injector from five providers. Each injectMembers
 * call then asks every provider for a value and passes it to a matching static setter that writes
 * the field directly. The setters are public and static, so a caller can also set one field
 * without touching the others.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.PushForwardNoticeSendJobFactory;
import com.jalnoria.android.PushTextSendJobFactory;
import com.jalnoria.android.chat.fileshare.FileShareRepo;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.network.auth.AuthTokenProvider;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SelectChatsUtils_MembersInjector implements MembersInjector<SelectChatsUtils> {
  /**
   * Each provider field is final and is set once, in the constructor. Nothing here checks for
   * null, so a null provider fails with a NullPointerException only when injectMembers calls get()
   * on it.
   */
  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  private final Provider<FileShareRepo> fileShareRepoProvider;

  /**
   * Unlike its neighbours this field has no Provider suffix, but it holds a Provider of
   * AuthTokenProvider, not an AuthTokenProvider.
   */
  private final Provider<AuthTokenProvider> authTokenProvider;

  private final Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider;

  private final Provider<PushForwardNoticeSendJobFactory> pushForwardNoticeSendJobFactoryProvider;

  /**
   * The constructor is private, so instances come only from create, which passes its five
   * arguments in the same order.
   */
  private SelectChatsUtils_MembersInjector(
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<FileShareRepo> fileShareRepoProvider,
      Provider<AuthTokenProvider> authTokenProvider,
      Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider,
      Provider<PushForwardNoticeSendJobFactory> pushForwardNoticeSendJobFactoryProvider) {
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.fileShareRepoProvider = fileShareRepoProvider;
    this.authTokenProvider = authTokenProvider;
    this.pushTextSendJobFactoryProvider = pushTextSendJobFactoryProvider;
    this.pushForwardNoticeSendJobFactoryProvider = pushForwardNoticeSendJobFactoryProvider;
  }

  @Override
  public void injectMembers(SelectChatsUtils instance) {
    // Fields are set in the order of declaration. If a get() throws, injectMembers stops there and
    // the later fields stay as they were.
    injectMessageArchiveManager(instance, messageArchiveManagerProvider.get());
    // get() runs again on every injectMembers call, so whether two injected objects share one
    // instance depends on the provider's scoping, not on this class.
    injectFileShareRepo(instance, fileShareRepoProvider.get());
    injectAuthTokenProvider(instance, authTokenProvider.get());
    injectPushTextSendJobFactory(instance, pushTextSendJobFactoryProvider.get());
    injectPushForwardNoticeSendJobFactory(instance, pushForwardNoticeSendJobFactoryProvider.get());
  }

  /**
   * Returns a new injector on each call. It keeps no cache and does no validation.
   */
  public static MembersInjector<SelectChatsUtils> create(
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
          Provider<FileShareRepo> fileShareRepoProvider,
          Provider<AuthTokenProvider> authTokenProvider,
          Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider,
          Provider<PushForwardNoticeSendJobFactory> pushForwardNoticeSendJobFactoryProvider) {
    return new SelectChatsUtils_MembersInjector(messageArchiveManagerProvider, fileShareRepoProvider, authTokenProvider, pushTextSendJobFactoryProvider, pushForwardNoticeSendJobFactoryProvider);
  }

  /**
   * Assigns the field directly, so the field in SelectChatsUtils must not be private. Passing null
   * simply stores null.
   */
  public static void injectMessageArchiveManager(SelectChatsUtils instance,
      MessageArchiveManager messageArchiveManager) {
    instance.messageArchiveManager = messageArchiveManager;
  }

  public static void injectFileShareRepo(SelectChatsUtils instance, FileShareRepo fileShareRepo) {
    instance.fileShareRepo = fileShareRepo;
  }

  public static void injectAuthTokenProvider(SelectChatsUtils instance,
      AuthTokenProvider authTokenProvider) {
    instance.authTokenProvider = authTokenProvider;
  }

  public static void injectPushTextSendJobFactory(SelectChatsUtils instance,
      PushTextSendJobFactory pushTextSendJobFactory) {
    instance.pushTextSendJobFactory = pushTextSendJobFactory;
  }

  public static void injectPushForwardNoticeSendJobFactory(SelectChatsUtils instance,
      PushForwardNoticeSendJobFactory pushForwardNoticeSendJobFactory) {
    instance.pushForwardNoticeSendJobFactory = pushForwardNoticeSendJobFactory;
  }
}
