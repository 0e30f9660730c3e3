/*
 * Fills thirteen dependency fields of a NewRegistrationActivity from the providers handed to its
 * constructor or to create. injectMembers calls get() on each provider once and passes the value
 * to the matching static inject method, which writes a single field of the activity directly.
 * Those static methods can also be called on their own to set one field. The providers are held
 * for the life of the injector, so each injectMembers call asks them again, and whether the
 * activity receives a new or a shared object depends on how each provider is bound. Fields are
 * written in a fixed order, from the fragment injector to the SSO code handler.
 */
package net.evledex.new_registration.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import net.evledex.core.SchedulersFacade;
import net.evledex.core.auth.AuthStrategy;
import net.evledex.core.ui.ProgressNavigatorImpl;
import net.evledex.dietbuilder.ui.DietBuilderNavigatorImpl;
import net.evledex.main.ui.common.EventBus;
import net.evledex.new_registration.data.DietBuilderResource;
import net.evledex.new_registration.navigator.NewRegistrationNavigatorImpl;
import net.evledex.registration.data.PassVendorsRepository;
import net.evledex.registration.referrer.ReferrerWrapper;
import net.evledex.registration.ui.auth.evledex.login.SocialLoginHandler;
import net.evledex.registration.ui.handlers.SsoCodeHandler;

/**
 * Implements the MembersInjector contract for NewRegistrationActivity. It holds only final
 * providers and no mutable state, so one instance can inject any number of activities.
 */
public final class NewRegistrationActivity_MembersInjector implements MembersInjector<NewRegistrationActivity> {
  /**
   * Supplies the fragment injector written into the activity. This provider, like every provider
   * field below it, is read only inside injectMembers and never at construction.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectionProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ProgressNavigatorImpl> progressNavigatorImplProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthStrategy> authStrategyProvider;

  private final Provider<NewRegistrationNavigatorImpl> registrationNavigatorProvider;

  private final Provider<DietBuilderNavigatorImpl> dietBuilderNavigatorEventsSourceProvider;

  private final Provider<DietBuilderResource> dietBuilderResourceProvider;

  private final Provider<SocialLoginHandler> socialLoginHandlerProvider;

  private final Provider<ReferrerWrapper> referrerWrapperProvider;

  private final Provider<PassVendorsRepository> passVendorsRepositoryProvider;

  private final Provider<SchedulersFacade> schedulersFacadeProvider;

  private final Provider<SsoCodeHandler> ssoCodeHandlerProvider;

  /**
   * Only stores the providers and calls get() on none of them, so building the injector creates no
   * dependencies. A null provider is not checked here; it would fail with a NullPointerException
   * when injectMembers calls get() on it.
   */
  public NewRegistrationActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectionProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ProgressNavigatorImpl> progressNavigatorImplProvider,
      Provider<EventBus> eventBusProvider, Provider<AuthStrategy> authStrategyProvider,
      Provider<NewRegistrationNavigatorImpl> registrationNavigatorProvider,
      Provider<DietBuilderNavigatorImpl> dietBuilderNavigatorEventsSourceProvider,
      Provider<DietBuilderResource> dietBuilderResourceProvider,
      Provider<SocialLoginHandler> socialLoginHandlerProvider,
      Provider<ReferrerWrapper> referrerWrapperProvider,
      Provider<PassVendorsRepository> passVendorsRepositoryProvider,
      Provider<SchedulersFacade> schedulersFacadeProvider,
      Provider<SsoCodeHandler> ssoCodeHandlerProvider) {
    this.fragmentInjectionProvider = fragmentInjectionProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.progressNavigatorImplProvider = progressNavigatorImplProvider;
    this.eventBusProvider = eventBusProvider;
    this.authStrategyProvider = authStrategyProvider;
    this.registrationNavigatorProvider = registrationNavigatorProvider;
    this.dietBuilderNavigatorEventsSourceProvider = dietBuilderNavigatorEventsSourceProvider;
    this.dietBuilderResourceProvider = dietBuilderResourceProvider;
    this.socialLoginHandlerProvider = socialLoginHandlerProvider;
    this.referrerWrapperProvider = referrerWrapperProvider;
    this.passVendorsRepositoryProvider = passVendorsRepositoryProvider;
    this.schedulersFacadeProvider = schedulersFacadeProvider;
    this.ssoCodeHandlerProvider = ssoCodeHandlerProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor. It returns it typed as
   * MembersInjector, so callers depend only on the interface.
   */
  public static MembersInjector<NewRegistrationActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectionProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ProgressNavigatorImpl> progressNavigatorImplProvider,
      Provider<EventBus> eventBusProvider, Provider<AuthStrategy> authStrategyProvider,
      Provider<NewRegistrationNavigatorImpl> registrationNavigatorProvider,
      Provider<DietBuilderNavigatorImpl> dietBuilderNavigatorEventsSourceProvider,
      Provider<DietBuilderResource> dietBuilderResourceProvider,
      Provider<SocialLoginHandler> socialLoginHandlerProvider,
      Provider<ReferrerWrapper> referrerWrapperProvider,
      Provider<PassVendorsRepository> passVendorsRepositoryProvider,
      Provider<SchedulersFacade> schedulersFacadeProvider,
      Provider<SsoCodeHandler> ssoCodeHandlerProvider) {
    return new NewRegistrationActivity_MembersInjector(fragmentInjectionProvider, viewModelFactoryProvider, progressNavigatorImplProvider, eventBusProvider, authStrategyProvider, registrationNavigatorProvider, dietBuilderNavigatorEventsSourceProvider, dietBuilderResourceProvider, socialLoginHandlerProvider, referrerWrapperProvider, passVendorsRepositoryProvider, schedulersFacadeProvider, ssoCodeHandlerProvider);
  }

  @Override
  public void injectMembers(NewRegistrationActivity instance) {
    injectFragmentInjection(instance, fragmentInjectionProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectProgressNavigatorImpl(instance, progressNavigatorImplProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectAuthStrategy(instance, authStrategyProvider.get());
    injectRegistrationNavigator(instance, registrationNavigatorProvider.get());
    injectDietBuilderNavigatorEventsSource(instance, dietBuilderNavigatorEventsSourceProvider.get());
    injectDietBuilderResource(instance, dietBuilderResourceProvider.get());
    injectSocialLoginHandler(instance, socialLoginHandlerProvider.get());
    injectReferrerWrapper(instance, referrerWrapperProvider.get());
    injectPassVendorsRepository(instance, passVendorsRepositoryProvider.get());
    injectSchedulersFacade(instance, schedulersFacadeProvider.get());
    // This is the last assignment, so code in the activity that needs every field set must run
    // after injectMembers returns.
    injectSsoCodeHandler(instance, ssoCodeHandlerProvider.get());
  }

  /**
   * Writes the field directly, so the activity's field must be reachable from this package. No
   * null check is made, and a null value is stored as is.
   */
  public static void injectFragmentInjection(NewRegistrationActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjection) {
    instance.fragmentInjection = fragmentInjection;
  }

  public static void injectViewModelFactory(NewRegistrationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectProgressNavigatorImpl(NewRegistrationActivity instance,
      ProgressNavigatorImpl progressNavigatorImpl) {
    instance.progressNavigatorImpl = progressNavigatorImpl;
  }

  /**
   * Like the other static setters, this does one direct field write with no other effect. That
   * lets a single dependency be set without running injectMembers.
   */
  public static void injectEventBus(NewRegistrationActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectAuthStrategy(NewRegistrationActivity instance,
      AuthStrategy authStrategy) {
    instance.authStrategy = authStrategy;
  }

  public static void injectRegistrationNavigator(NewRegistrationActivity instance,
      NewRegistrationNavigatorImpl registrationNavigator) {
    instance.registrationNavigator = registrationNavigator;
  }

  public static void injectDietBuilderNavigatorEventsSource(NewRegistrationActivity instance,
      DietBuilderNavigatorImpl dietBuilderNavigatorEventsSource) {
    instance.dietBuilderNavigatorEventsSource = dietBuilderNavigatorEventsSource;
  }

  public static void injectDietBuilderResource(NewRegistrationActivity instance,
      DietBuilderResource dietBuilderResource) {
    instance.dietBuilderResource = dietBuilderResource;
  }

  public static void injectSocialLoginHandler(NewRegistrationActivity instance,
      SocialLoginHandler socialLoginHandler) {
    instance.socialLoginHandler = socialLoginHandler;
  }

  public static void injectReferrerWrapper(NewRegistrationActivity instance,
      ReferrerWrapper referrerWrapper) {
    instance.referrerWrapper = referrerWrapper;
  }

  public static void injectPassVendorsRepository(NewRegistrationActivity instance,
      PassVendorsRepository passVendorsRepository) {
    instance.passVendorsRepository = passVendorsRepository;
  }

  public static void injectSchedulersFacade(NewRegistrationActivity instance,
      SchedulersFacade schedulersFacade) {
    instance.schedulersFacade = schedulersFacade;
  }

  public static void injectSsoCodeHandler(NewRegistrationActivity instance,
      SsoCodeHandler ssoCodeHandler) {
    instance.ssoCodeHandler = ssoCodeHandler;
  }
}
