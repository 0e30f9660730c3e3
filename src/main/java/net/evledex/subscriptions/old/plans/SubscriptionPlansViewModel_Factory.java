/*
 * Builds SubscriptionPlansViewModel instances from fifteen dependencies by implementing Dagger's
 * Factory interface. The constructor only stores one Provider per dependency, and nothing is
 * resolved at that point. Each call to get() hands those stored providers to provideInstance,
 * which asks every provider for its value and passes the results to the view model constructor.
 * The static create method builds the factory itself, and newSubscriptionPlansViewModel builds a
 * view model directly from already resolved objects.
 */
package net.evledex.subscriptions.old.plans;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.evledex.api.PrivateApi;
import net.evledex.core.SchedulersFacade;
import net.evledex.core.analytics.FacebookAnalytics;
import net.evledex.core.network.PurchaseVerification;
import net.evledex.core.persistence.ExternalUserIdProvider;
import net.evledex.core.ui.HostedEventsQueue;
import net.evledex.core.ui.ProgressNavigator;
import net.evledex.core.ui.ResourceProvider;
import net.evledex.subscriptions.BillingClientWrapper;
import net.evledex.subscriptions.old.OldPaymentsNavigator;
import net.evledex.subscriptions.old.SubscriptionsActivity;
import net.evledex.subscriptions.old.SubscriptionsAnalytics;
import net.evledex.subscriptions.old.SubscriptionsPersistence;
import net.evledex.subscriptions.old.SubscriptionsResource;
import net.evledex.subscriptions.old.YaakRepo;

/**
 * Holds no state except the fifteen final provider references, so one factory can be shared and
 * get() called repeatedly with the same wiring each time.
 */
public final class SubscriptionPlansViewModel_Factory implements Factory<SubscriptionPlansViewModel> {
  /**
   * Each field below pairs with one constructor parameter of SubscriptionPlansViewModel and keeps
   * the same position in every argument list of this class.
   */
  private final Provider<PrivateApi> privateApiProvider;

  private final Provider<ResourceProvider> resourcesProvider;

  private final Provider<SubscriptionsResource> subscriptionsResourceProvider;

  private final Provider<OldPaymentsNavigator> oldPaymentsNavigatorProvider;

  private final Provider<ProgressNavigator> progressNavigatorProvider;

  private final Provider<SchedulersFacade> schedulersProvider;

  private final Provider<BillingClientWrapper> billingClientWrapperProvider;

  private final Provider<SubscriptionPlanUiMapping> uiMappingProvider;

  private final Provider<YaakRepo> yaakRepoProvider;

  /**
   * The generic argument is part of the injection key, so only a provider of
   * HostedEventsQueue<SubscriptionsActivity> fits here, not a queue for another host type.
   */
  private final Provider<HostedEventsQueue<SubscriptionsActivity>> hostedEventsQueueProvider;

  private final Provider<SubscriptionsPersistence> subscriptionsPersistenceProvider;

  private final Provider<SubscriptionsAnalytics> subscriptionsAnalyticsProvider;

  private final Provider<ExternalUserIdProvider> externalUserIdProvider;

  private final Provider<PurchaseVerification> purchaseVerificationProvider;

  private final Provider<FacebookAnalytics> facebookAnalyticsProvider;

  /**
   * Providers are stored as given, with no null check and no call to get(), so creating the
   * factory never builds any dependency.
   */
  public SubscriptionPlansViewModel_Factory(
      Provider<PrivateApi> privateApiProvider,
      Provider<ResourceProvider> resourcesProvider,
      Provider<SubscriptionsResource> subscriptionsResourceProvider,
      Provider<OldPaymentsNavigator> oldPaymentsNavigatorProvider,
      Provider<ProgressNavigator> progressNavigatorProvider,
      Provider<SchedulersFacade> schedulersProvider,
      Provider<BillingClientWrapper> billingClientWrapperProvider,
      Provider<SubscriptionPlanUiMapping> uiMappingProvider,
      Provider<YaakRepo> yaakRepoProvider,
      Provider<HostedEventsQueue<SubscriptionsActivity>> hostedEventsQueueProvider,
      Provider<SubscriptionsPersistence> subscriptionsPersistenceProvider,
      Provider<SubscriptionsAnalytics> subscriptionsAnalyticsProvider,
      Provider<ExternalUserIdProvider> externalUserIdProvider,
      Provider<PurchaseVerification> purchaseVerificationProvider,
      Provider<FacebookAnalytics> facebookAnalyticsProvider) {
    // A null provider is accepted here and only fails later, with a NullPointerException when
    // get() reaches its .get() call.
    this.privateApiProvider = privateApiProvider;
    this.resourcesProvider = resourcesProvider;
    this.subscriptionsResourceProvider = subscriptionsResourceProvider;
    this.oldPaymentsNavigatorProvider = oldPaymentsNavigatorProvider;
    this.progressNavigatorProvider = progressNavigatorProvider;
    this.schedulersProvider = schedulersProvider;
    this.billingClientWrapperProvider = billingClientWrapperProvider;
    this.uiMappingProvider = uiMappingProvider;
    this.yaakRepoProvider = yaakRepoProvider;
    this.hostedEventsQueueProvider = hostedEventsQueueProvider;
    this.subscriptionsPersistenceProvider = subscriptionsPersistenceProvider;
    this.subscriptionsAnalyticsProvider = subscriptionsAnalyticsProvider;
    this.externalUserIdProvider = externalUserIdProvider;
    this.purchaseVerificationProvider = purchaseVerificationProvider;
    this.facebookAnalyticsProvider = facebookAnalyticsProvider;
  }

  /**
   * Delegates to the static provideInstance so that both paths go through one construction
   * routine.
   */
  @Override
  public SubscriptionPlansViewModel get() {
    // Passes the fields in the exact parameter order of provideInstance, and swapping two
    // providers of the same type would compile but wire the wrong objects.
    return provideInstance(privateApiProvider, resourcesProvider, subscriptionsResourceProvider,
        oldPaymentsNavigatorProvider, progressNavigatorProvider, schedulersProvider,
        billingClientWrapperProvider, uiMappingProvider, yaakRepoProvider,
        hostedEventsQueueProvider, subscriptionsPersistenceProvider,
        subscriptionsAnalyticsProvider, externalUserIdProvider, purchaseVerificationProvider,
        facebookAnalyticsProvider);
  }

  /**
   * Resolves every provider and constructs a new view model. Nothing is cached here, so calling it
   * twice calls each of the fifteen providers twice and returns two distinct view models. Whether
   * their dependencies are shared depends only on what each provider returns.
   */
  public static SubscriptionPlansViewModel provideInstance(
      Provider<PrivateApi> privateApiProvider, Provider<ResourceProvider> resourcesProvider,
      Provider<SubscriptionsResource> subscriptionsResourceProvider,
      Provider<OldPaymentsNavigator> oldPaymentsNavigatorProvider,
      Provider<ProgressNavigator> progressNavigatorProvider,
      Provider<SchedulersFacade> schedulersProvider,
      Provider<BillingClientWrapper> billingClientWrapperProvider,
      Provider<SubscriptionPlanUiMapping> uiMappingProvider, Provider<YaakRepo> yaakRepoProvider,
      Provider<HostedEventsQueue<SubscriptionsActivity>> hostedEventsQueueProvider,
      Provider<SubscriptionsPersistence> subscriptionsPersistenceProvider,
      Provider<SubscriptionsAnalytics> subscriptionsAnalyticsProvider,
      Provider<ExternalUserIdProvider> externalUserIdProvider,
      Provider<PurchaseVerification> purchaseVerificationProvider,
      Provider<FacebookAnalytics> facebookAnalyticsProvider) {
    // Java evaluates arguments left to right, so privateApiProvider is resolved first and
    // facebookAnalyticsProvider last. If, for example, the third provider throws, the later twelve
    // are never called and no view model is created.
    return new SubscriptionPlansViewModel(privateApiProvider.get(), resourcesProvider.get(),
        subscriptionsResourceProvider.get(), oldPaymentsNavigatorProvider.get(),
        progressNavigatorProvider.get(), schedulersProvider.get(),
        billingClientWrapperProvider.get(), uiMappingProvider.get(), yaakRepoProvider.get(),
        hostedEventsQueueProvider.get(), subscriptionsPersistenceProvider.get(),
        subscriptionsAnalyticsProvider.get(), externalUserIdProvider.get(),
        purchaseVerificationProvider.get(), facebookAnalyticsProvider.get());
  }

  /**
   * Static entry point for building the factory, equivalent to calling the constructor with the
   * same fifteen providers in the same order.
   */
  public static SubscriptionPlansViewModel_Factory create(
      Provider<PrivateApi> privateApiProvider, Provider<ResourceProvider> resourcesProvider,
      Provider<SubscriptionsResource> subscriptionsResourceProvider,
      Provider<OldPaymentsNavigator> oldPaymentsNavigatorProvider,
      Provider<ProgressNavigator> progressNavigatorProvider,
      Provider<SchedulersFacade> schedulersProvider,
      Provider<BillingClientWrapper> billingClientWrapperProvider,
      Provider<SubscriptionPlanUiMapping> uiMappingProvider, Provider<YaakRepo> yaakRepoProvider,
      Provider<HostedEventsQueue<SubscriptionsActivity>> hostedEventsQueueProvider,
      Provider<SubscriptionsPersistence> subscriptionsPersistenceProvider,
      Provider<SubscriptionsAnalytics> subscriptionsAnalyticsProvider,
      Provider<ExternalUserIdProvider> externalUserIdProvider,
      Provider<PurchaseVerification> purchaseVerificationProvider,
      Provider<FacebookAnalytics> facebookAnalyticsProvider) {
    // Returns a new factory on each call, so two calls with the same providers yield two separate
    // factory objects.
    return new SubscriptionPlansViewModel_Factory(privateApiProvider, resourcesProvider,
        subscriptionsResourceProvider, oldPaymentsNavigatorProvider, progressNavigatorProvider,
        schedulersProvider, billingClientWrapperProvider, uiMappingProvider, yaakRepoProvider,
        hostedEventsQueueProvider, subscriptionsPersistenceProvider,
        subscriptionsAnalyticsProvider, externalUserIdProvider, purchaseVerificationProvider,
        facebookAnalyticsProvider);
  }

  /**
   * Constructs the view model from already resolved objects and involves no Provider at all, which
   * lets callers that hold the dependencies skip the factory.
   */
  public static SubscriptionPlansViewModel newSubscriptionPlansViewModel(
      PrivateApi privateApi, ResourceProvider resources,
      SubscriptionsResource subscriptionsResource, OldPaymentsNavigator oldPaymentsNavigator,
      ProgressNavigator progressNavigator, SchedulersFacade schedulers,
      BillingClientWrapper billingClientWrapper, SubscriptionPlanUiMapping uiMapping,
      YaakRepo yaakRepo, HostedEventsQueue<SubscriptionsActivity> hostedEventsQueue,
      SubscriptionsPersistence subscriptionsPersistence,
      SubscriptionsAnalytics subscriptionsAnalytics, ExternalUserIdProvider externalUserIdProvider,
      PurchaseVerification purchaseVerification, FacebookAnalytics facebookAnalytics) {
    // Argument order matches the view model constructor exactly, in the same sequence that
    // provideInstance uses after resolving its providers.
    return new SubscriptionPlansViewModel(privateApi, resources, subscriptionsResource,
        oldPaymentsNavigator, progressNavigator, schedulers, billingClientWrapper, uiMapping,
        yaakRepo, hostedEventsQueue, subscriptionsPersistence, subscriptionsAnalytics,
        externalUserIdProvider, purchaseVerification, facebookAnalytics);
  }
}
