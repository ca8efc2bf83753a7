/*
 * Fills nine fields of a CriticalAlertActivity after the object already exists, rather than
 * passing them to a constructor. The injector keeps one provider per field. injectMembers() takes
 * a value from each provider in a fixed order and hands it to a static helper that writes straight
 * into the matching activity field. Each helper can also be called alone to set a single field.
 * Because the helpers assign the fields directly, those fields cannot be private in
 * CriticalAlertActivity.
 */
package com.jalnoria.android.call;

import com.jalnoria.android.base.activity.ActivityProvider;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.call.manager.CriticalAlertManager;
import com.jalnoria.android.call.state.CriticalAlertCallGate;
import com.jalnoria.android.call.state.CriticalAlertStateManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.di.ChativeHttpClientModule;
import com.jalnoria.android.network.group.GroupRepo;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CriticalAlertActivity_MembersInjector implements MembersInjector<CriticalAlertActivity> {
  // Each provider field is stored once and reused for every activity passed to injectMembers();
  // whether get() returns a shared object or a fresh one depends on how that binding is provided.
  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider;

  private final Provider<CriticalAlertCallGate> criticalAlertCallGateProvider;

  private final Provider<CriticalAlertManager> criticalAlertManagerProvider;

  private final Provider<ContactorCacheManager> contactorCacheManagerProvider;

  // Named activityProvider rather than with a Provider suffix, yet it is still a Provider whose
  // get() yields an ActivityProvider value.
  private final Provider<ActivityProvider> activityProvider;

  private final Provider<GroupRepo> groupRepoProvider;

  // Must supply the client bound under the Call qualifier, matching the annotation on
  // injectHttpClient below.
  private final Provider<ChativeHttpClient> httpClientProvider;

  private CriticalAlertActivity_MembersInjector(
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<CriticalAlertCallGate> criticalAlertCallGateProvider,
      Provider<CriticalAlertManager> criticalAlertManagerProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<ActivityProvider> activityProvider, Provider<GroupRepo> groupRepoProvider,
      Provider<ChativeHttpClient> httpClientProvider) {
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.criticalAlertStateManagerProvider = criticalAlertStateManagerProvider;
    this.criticalAlertCallGateProvider = criticalAlertCallGateProvider;
    this.criticalAlertManagerProvider = criticalAlertManagerProvider;
    this.contactorCacheManagerProvider = contactorCacheManagerProvider;
    this.activityProvider = activityProvider;
    this.groupRepoProvider = groupRepoProvider;
    this.httpClientProvider = httpClientProvider;
  }

  // Returns the injector as its MembersInjector interface; the constructor is private, so this is
  // the only way to build one.
  public static MembersInjector<CriticalAlertActivity> create(
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<CriticalAlertCallGate> criticalAlertCallGateProvider,
      Provider<CriticalAlertManager> criticalAlertManagerProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<ActivityProvider> activityProvider, Provider<GroupRepo> groupRepoProvider,
      Provider<ChativeHttpClient> httpClientProvider) {
    return new CriticalAlertActivity_MembersInjector(messageNotificationUtilProvider, onGoingCallStateManagerProvider, criticalAlertStateManagerProvider, criticalAlertCallGateProvider, criticalAlertManagerProvider, contactorCacheManagerProvider, activityProvider, groupRepoProvider, httpClientProvider);
  }

  // The fields are written one after another in the order below, and each provider's get() runs
  // just before its own assignment. If a provider throws partway, the fields set earlier keep
  // their values and the later ones stay unassigned. Code that reads these fields should therefore
  // run only after this method returns normally. Calling it twice on the same activity overwrites
  // every field with fresh provider results.
  @Override
  public void injectMembers(CriticalAlertActivity instance) {
    injectMessageNotificationUtil(instance, messageNotificationUtilProvider.get());
    injectOnGoingCallStateManager(instance, onGoingCallStateManagerProvider.get());
    injectCriticalAlertStateManager(instance, criticalAlertStateManagerProvider.get());
    injectCriticalAlertCallGate(instance, criticalAlertCallGateProvider.get());
    injectCriticalAlertManager(instance, criticalAlertManagerProvider.get());
    injectContactorCacheManager(instance, contactorCacheManagerProvider.get());
    injectActivityProvider(instance, activityProvider.get());
    injectGroupRepo(instance, groupRepoProvider.get());
    injectHttpClient(instance, httpClientProvider.get());
  }

  // Plain field write with no null check; passing null leaves the activity holding a null field.
  public static void injectMessageNotificationUtil(CriticalAlertActivity instance,
      MessageNotificationUtil messageNotificationUtil) {
    instance.messageNotificationUtil = messageNotificationUtil;
  }

  public static void injectOnGoingCallStateManager(CriticalAlertActivity instance,
      OnGoingCallStateManager onGoingCallStateManager) {
    instance.onGoingCallStateManager = onGoingCallStateManager;
  }

  public static void injectCriticalAlertStateManager(CriticalAlertActivity instance,
      CriticalAlertStateManager criticalAlertStateManager) {
    instance.criticalAlertStateManager = criticalAlertStateManager;
  }

  public static void injectCriticalAlertCallGate(CriticalAlertActivity instance,
      CriticalAlertCallGate criticalAlertCallGate) {
    instance.criticalAlertCallGate = criticalAlertCallGate;
  }

  public static void injectCriticalAlertManager(CriticalAlertActivity instance,
      CriticalAlertManager criticalAlertManager) {
    instance.criticalAlertManager = criticalAlertManager;
  }

  public static void injectContactorCacheManager(CriticalAlertActivity instance,
      ContactorCacheManager contactorCacheManager) {
    instance.contactorCacheManager = contactorCacheManager;
  }

  public static void injectActivityProvider(CriticalAlertActivity instance,
      ActivityProvider activityProvider) {
    instance.activityProvider = activityProvider;
  }

  public static void injectGroupRepo(CriticalAlertActivity instance, GroupRepo groupRepo) {
    instance.groupRepo = groupRepo;
  }

  // The qualifier records which ChativeHttpClient binding this field takes. The provider passed to
  // create() for the client must therefore come from the binding marked Call, not from an
  // unqualified ChativeHttpClient.
  @ChativeHttpClientModule.Call
  public static void injectHttpClient(CriticalAlertActivity instance, ChativeHttpClient httpClient) {
    instance.httpClient = httpClient;
  }
}
