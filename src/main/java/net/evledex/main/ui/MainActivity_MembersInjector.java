/*
 * Fills the dependency fields of a MainActivity object that already exists, using values taken
 * from Dagger providers. The providers are handed in once, through the constructor or create, and
 * kept for the life of this injector. Each injectMembers call asks the providers for values and
 * writes them into the matching activity fields through static setters. Apart from the stored
 * providers it keeps no state, so one injector can serve many activity instances. Until
 * injectMembers has run on an instance, that activity's dependency fields keep their default null.
 */
package net.evledex.main.ui;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import net.evledex.common.MainNavigationHandler;
import net.evledex.common.photos.PhotoResultHandler;
import net.evledex.core.SchedulersFacade;
import net.evledex.core.analytics.Analytics;
import net.evledex.core.auth.LogoutUseCase;
import net.evledex.core.di.ViewModelFactory;
import net.evledex.core.persistence.ExternalUserIdProvider;
import net.evledex.main.di.MainModuleStateHelper;
import net.evledex.main.notification.FcmTokenManager;
import net.evledex.main.notification.LinksHandler;
import net.evledex.main.notification.NotificationHandler;
import net.evledex.main.ui.common.EventBus;
import net.evledex.main.ui.trainings.video.StartDownloadEventBus;
import net.evledex.main.ui.trainings.video.StartDownloadHelper;
import net.evledex.main.ui.trainings.video.details.DownloaderHelper;
import net.evledex.main.ui.user.settings.mydata.DeleteAccountUseCase;
import net.evledex.new_registration.data.DietBuilderResource;
import net.evledex.new_registration.data.UserBuilderResource;

/**
 * Implements Dagger's MembersInjector contract, which sets fields after an object exists rather
 * than passing values to a constructor. Activities are created by the Android framework, not by
 * Dagger, so injection has to happen this way.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Supplies the dagger.android dispatcher for Fragment injection. This class only copies it into
   * the activity and never uses it itself.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectionProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider;

  private final Provider<DietBuilderResource> dietBuilderResourceProvider;

  private final Provider<UserBuilderResource> userBuilderResourceProvider;

  private final Provider<PhotoResultHandler> photoResultHandlerProvider;

  /**
   * Holds a Provider whose value is an ExternalUserIdProvider. Calling get() on this field returns
   * that object, which is what the activity stores.
   */
  private final Provider<ExternalUserIdProvider> externalUserIdProvider;

  private final Provider<SchedulersFacade> schedulersProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<MainModuleStateHelper> mainModuleStateHelperProvider;

  private final Provider<FcmTokenManager> fcmTokenManagerProvider;

  private final Provider<LinksHandler> linksHandlerProvider;

  private final Provider<NotificationHandler> notificationHandlerProvider;

  private final Provider<MainNavigationHandler> mainNavigationHandlerProvider;

  private final Provider<StartDownloadHelper> startDownloadHelperProvider;

  private final Provider<DownloaderHelper> downloaderHelperProvider;

  private final Provider<StartDownloadEventBus> startDownloadEventBusProvider;

  /**
   * Stores each provider without calling get, so building the injector creates no dependency;
   * values are produced only inside injectMembers. A null provider is not rejected here, but
   * injectMembers later throws a NullPointerException when it calls get on it.
   */
  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectionProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider, Provider<EventBus> eventBusProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider,
      Provider<DietBuilderResource> dietBuilderResourceProvider,
      Provider<UserBuilderResource> userBuilderResourceProvider,
      Provider<PhotoResultHandler> photoResultHandlerProvider,
      Provider<ExternalUserIdProvider> externalUserIdProvider,
      Provider<SchedulersFacade> schedulersProvider, Provider<Analytics> analyticsProvider,
      Provider<MainModuleStateHelper> mainModuleStateHelperProvider,
      Provider<FcmTokenManager> fcmTokenManagerProvider,
      Provider<LinksHandler> linksHandlerProvider,
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<MainNavigationHandler> mainNavigationHandlerProvider,
      Provider<StartDownloadHelper> startDownloadHelperProvider,
      Provider<DownloaderHelper> downloaderHelperProvider,
      Provider<StartDownloadEventBus> startDownloadEventBusProvider) {
    this.fragmentInjectionProvider = fragmentInjectionProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.deleteAccountUseCaseProvider = deleteAccountUseCaseProvider;
    this.dietBuilderResourceProvider = dietBuilderResourceProvider;
    this.userBuilderResourceProvider = userBuilderResourceProvider;
    this.photoResultHandlerProvider = photoResultHandlerProvider;
    this.externalUserIdProvider = externalUserIdProvider;
    this.schedulersProvider = schedulersProvider;
    this.analyticsProvider = analyticsProvider;
    this.mainModuleStateHelperProvider = mainModuleStateHelperProvider;
    this.fcmTokenManagerProvider = fcmTokenManagerProvider;
    this.linksHandlerProvider = linksHandlerProvider;
    this.notificationHandlerProvider = notificationHandlerProvider;
    this.mainNavigationHandlerProvider = mainNavigationHandlerProvider;
    this.startDownloadHelperProvider = startDownloadHelperProvider;
    this.downloaderHelperProvider = downloaderHelperProvider;
    this.startDownloadEventBusProvider = startDownloadEventBusProvider;
  }

  /**
   * Static entry point that has the same effect as the constructor. The result is typed as the
   * MembersInjector interface, so callers depend only on injectMembers.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectionProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider, Provider<EventBus> eventBusProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider,
      Provider<DietBuilderResource> dietBuilderResourceProvider,
      Provider<UserBuilderResource> userBuilderResourceProvider,
      Provider<PhotoResultHandler> photoResultHandlerProvider,
      Provider<ExternalUserIdProvider> externalUserIdProvider,
      Provider<SchedulersFacade> schedulersProvider, Provider<Analytics> analyticsProvider,
      Provider<MainModuleStateHelper> mainModuleStateHelperProvider,
      Provider<FcmTokenManager> fcmTokenManagerProvider,
      Provider<LinksHandler> linksHandlerProvider,
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<MainNavigationHandler> mainNavigationHandlerProvider,
      Provider<StartDownloadHelper> startDownloadHelperProvider,
      Provider<DownloaderHelper> downloaderHelperProvider,
      Provider<StartDownloadEventBus> startDownloadEventBusProvider) {
    return new MainActivity_MembersInjector(fragmentInjectionProvider, viewModelFactoryProvider, eventBusProvider, logoutUseCaseProvider, deleteAccountUseCaseProvider, dietBuilderResourceProvider, userBuilderResourceProvider, photoResultHandlerProvider, externalUserIdProvider, schedulersProvider, analyticsProvider, mainModuleStateHelperProvider, fcmTokenManagerProvider, linksHandlerProvider, notificationHandlerProvider, mainNavigationHandlerProvider, startDownloadHelperProvider, downloaderHelperProvider, startDownloadEventBusProvider);
  }

  /**
   * Calls get on each of the 19 providers once per call and passes each result to its setter, in
   * the order the fields are declared. If a get throws, the fields set before it keep their new
   * values and the later ones are left untouched, so the activity ends up only partly injected.
   * Calling it again on the same activity overwrites every field with fresh provider results.
   * Whether those are the same objects as before depends on how each binding is scoped.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // The setters only store references and never read one another's fields, so the order of these
    // assignments has no effect inside this class.
    injectFragmentInjection(instance, fragmentInjectionProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectDeleteAccountUseCase(instance, deleteAccountUseCaseProvider.get());
    injectDietBuilderResource(instance, dietBuilderResourceProvider.get());
    injectUserBuilderResource(instance, userBuilderResourceProvider.get());
    injectPhotoResultHandler(instance, photoResultHandlerProvider.get());
    injectExternalUserIdProvider(instance, externalUserIdProvider.get());
    injectSchedulers(instance, schedulersProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectMainModuleStateHelper(instance, mainModuleStateHelperProvider.get());
    injectFcmTokenManager(instance, fcmTokenManagerProvider.get());
    injectLinksHandler(instance, linksHandlerProvider.get());
    injectNotificationHandler(instance, notificationHandlerProvider.get());
    injectMainNavigationHandler(instance, mainNavigationHandlerProvider.get());
    injectStartDownloadHelper(instance, startDownloadHelperProvider.get());
    injectDownloaderHelper(instance, downloaderHelperProvider.get());
    injectStartDownloadEventBus(instance, startDownloadEventBusProvider.get());
  }

  /**
   * Each static setter writes one MainActivity field directly, so that field must be visible from
   * this package and not private. Renaming the field or making it private breaks the matching
   * setter. Because the setters are public and static, they can also be called alone to set a
   * single field without touching the others.
   */
  public static void injectFragmentInjection(MainActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjection) {
    instance.fragmentInjection = fragmentInjection;
  }

  public static void injectViewModelFactory(MainActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectEventBus(MainActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectLogoutUseCase(MainActivity instance, LogoutUseCase logoutUseCase) {
    instance.logoutUseCase = logoutUseCase;
  }

  public static void injectDeleteAccountUseCase(MainActivity instance,
      DeleteAccountUseCase deleteAccountUseCase) {
    instance.deleteAccountUseCase = deleteAccountUseCase;
  }

  public static void injectDietBuilderResource(MainActivity instance,
      DietBuilderResource dietBuilderResource) {
    instance.dietBuilderResource = dietBuilderResource;
  }

  public static void injectUserBuilderResource(MainActivity instance,
      UserBuilderResource userBuilderResource) {
    instance.userBuilderResource = userBuilderResource;
  }

  public static void injectPhotoResultHandler(MainActivity instance,
      PhotoResultHandler photoResultHandler) {
    instance.photoResultHandler = photoResultHandler;
  }

  /**
   * The argument is the ExternalUserIdProvider itself, not this injector's Provider field of the
   * same name. injectMembers unwraps that field with get() before calling here.
   */
  public static void injectExternalUserIdProvider(MainActivity instance,
      ExternalUserIdProvider externalUserIdProvider) {
    instance.externalUserIdProvider = externalUserIdProvider;
  }

  /**
   * The setter and field are named schedulers while the type is SchedulersFacade. Only the
   * parameter type and the field name have to match the activity.
   */
  public static void injectSchedulers(MainActivity instance, SchedulersFacade schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectAnalytics(MainActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectMainModuleStateHelper(MainActivity instance,
      MainModuleStateHelper mainModuleStateHelper) {
    instance.mainModuleStateHelper = mainModuleStateHelper;
  }

  public static void injectFcmTokenManager(MainActivity instance, FcmTokenManager fcmTokenManager) {
    instance.fcmTokenManager = fcmTokenManager;
  }

  public static void injectLinksHandler(MainActivity instance, LinksHandler linksHandler) {
    instance.linksHandler = linksHandler;
  }

  public static void injectNotificationHandler(MainActivity instance,
      NotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }

  public static void injectMainNavigationHandler(MainActivity instance,
      MainNavigationHandler mainNavigationHandler) {
    instance.mainNavigationHandler = mainNavigationHandler;
  }

  public static void injectStartDownloadHelper(MainActivity instance,
      StartDownloadHelper startDownloadHelper) {
    instance.startDownloadHelper = startDownloadHelper;
  }

  public static void injectDownloaderHelper(MainActivity instance,
      DownloaderHelper downloaderHelper) {
    instance.downloaderHelper = downloaderHelper;
  }

  /**
   * Last of the setters. None of them checks its argument, so passing null stores null and clears
   * the field.
   */
  public static void injectStartDownloadEventBus(MainActivity instance,
      StartDownloadEventBus startDownloadEventBus) {
    instance.startDownloadEventBus = startDownloadEventBus;
  }
}
