/*
 * Builds SelectChatsUtils objects for Dagger in two stages. The factory holds seven providers. The
 * get method passes the configs manager and group util to the constructor through newInstance. It
 * then fetches the other five dependencies and writes them onto the new object through
 * SelectChatsUtils_MembersInjector's static setters. Every get returns a fresh instance.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.PushForwardNoticeSendJobFactory;
import com.jalnoria.android.PushTextSendJobFactory;
import com.jalnoria.android.chat.fileshare.FileShareRepo;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.network.auth.AuthTokenProvider;
import com.jalnoria.android.network.config.GlobalConfigsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SelectChatsUtils_Factory implements Factory<SelectChatsUtils> {
  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  private final Provider<FileShareRepo> fileShareRepoProvider;

  private final Provider<AuthTokenProvider> authTokenProvider;

  private final Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider;

  private final Provider<PushForwardNoticeSendJobFactory> pushForwardNoticeSendJobFactoryProvider;

  /**
   * The constructor is private, so instances come from create. It only stores the providers, so no
   * dependency is fetched until get.
   */
  private SelectChatsUtils_Factory(Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<GroupUtil> groupUtilProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<FileShareRepo> fileShareRepoProvider,
      Provider<AuthTokenProvider> authTokenProvider,
      Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider,
      Provider<PushForwardNoticeSendJobFactory> pushForwardNoticeSendJobFactoryProvider) {
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.fileShareRepoProvider = fileShareRepoProvider;
    this.authTokenProvider = authTokenProvider;
    this.pushTextSendJobFactoryProvider = pushTextSendJobFactoryProvider;
    this.pushForwardNoticeSendJobFactoryProvider = pushForwardNoticeSendJobFactoryProvider;
  }

  @Override
  public SelectChatsUtils get() {
    // The two constructor arguments are fetched first, and the object exists before any setter
    // runs. The constructor therefore cannot use the archive manager, file share repo, token
    // provider or either job factory, because those fields are still unset while it runs.
    SelectChatsUtils instance = newInstance(globalConfigsManagerProvider.get(), groupUtilProvider.get());
    // The five setters run in a fixed order, and each fetches its dependency right before the
    // write. If any provider throws, the exception leaves get and the partly filled instance is
    // never returned.
    SelectChatsUtils_MembersInjector.injectMessageArchiveManager(instance, messageArchiveManagerProvider.get());
    SelectChatsUtils_MembersInjector.injectFileShareRepo(instance, fileShareRepoProvider.get());
    SelectChatsUtils_MembersInjector.injectAuthTokenProvider(instance, authTokenProvider.get());
    SelectChatsUtils_MembersInjector.injectPushTextSendJobFactory(instance, pushTextSendJobFactoryProvider.get());
    SelectChatsUtils_MembersInjector.injectPushForwardNoticeSendJobFactory(instance, pushForwardNoticeSendJobFactoryProvider.get());
    return instance;
  }

  public static SelectChatsUtils_Factory create(
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<GroupUtil> groupUtilProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<FileShareRepo> fileShareRepoProvider,
      Provider<AuthTokenProvider> authTokenProvider,
      Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider,
      Provider<PushForwardNoticeSendJobFactory> pushForwardNoticeSendJobFactoryProvider) {
    return new SelectChatsUtils_Factory(globalConfigsManagerProvider, groupUtilProvider, messageArchiveManagerProvider, fileShareRepoProvider, authTokenProvider, pushTextSendJobFactoryProvider, pushForwardNoticeSendJobFactoryProvider);
  }

  /**
   * Builds an object with only the two constructor dependencies. Code that calls this directly
   * must set the other five fields itself, for example through SelectChatsUtils_MembersInjector.
   */
  public static SelectChatsUtils newInstance(GlobalConfigsManager globalConfigsManager,
      GroupUtil groupUtil) {
    return new SelectChatsUtils(globalConfigsManager, groupUtil);
  }
}
