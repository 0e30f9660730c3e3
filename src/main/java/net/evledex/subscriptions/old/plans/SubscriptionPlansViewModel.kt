/*
 * Drives a subscription-plans screen by merging backend plans, discount offers, Play billing SKU
 * details and the user's profile id into one resource stream, which uiMapping turns into list
 * items. A chosen plan either goes to the view as SKU details so billing can be launched, or is
 * ordered straight through the private API. Purchases reported by the billing client are forwarded
 * to the backend with any matching discount code, and then the latest subscription is reloaded so
 * the completion screen can be shown. A shared counter of pending operations shows progress when
 * the first call starts and hides it when the last one ends. Every long-lived Rx subscription is
 * added to one CompositeDisposable, which is disposed when the model is cleared.
 */
package net.evledex.subscriptions.old.plans

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

import net.evledex.api.PrivateApi
import net.evledex.api.subscriptions.PaidSubscriptionOrderRequest
import net.evledex.core.CompositeResourceFailureBuilder
import net.evledex.core.Resource
import net.evledex.core.setupResourceStream
import net.evledex.core.toOtherResource
import net.evledex.core.SchedulersFacade
import net.evledex.core.analytics.FacebookAnalytics
import net.evledex.core.network.PurchaseVerification
import net.evledex.core.persistence.ExternalUserIdProvider
import net.evledex.core.ui.Event
import net.evledex.core.ui.HostedEventsQueue
import net.evledex.core.ui.NonNullMutableLiveData
import net.evledex.core.ui.ProgressNavigator
import net.evledex.core.ui.ResourceProvider
import net.evledex.core.ui.ShowErrorEvent
import net.evledex.core.ui.ShowInfoEvent
import net.evledex.core.ui.toLiveData
import net.evledex.subscriptions.BillingClientWrapper
import net.evledex.subscriptions.R
import net.evledex.subscriptions.old.OldPaymentsNavigator
import net.evledex.subscriptions.old.PaymentPlanUiModel
import net.evledex.subscriptions.old.SubscriptionsActivity
import net.evledex.subscriptions.old.SubscriptionsAnalytics
import net.evledex.subscriptions.old.SubscriptionsPersistence
import net.evledex.subscriptions.old.SubscriptionsResource
import net.evledex.subscriptions.old.YaakRepo

import timber.log.Timber

/**
 * billingClientWrapper is the only public dependency; its purchase, readiness, connecting and
 * query streams feed the streams below, and onCleared cleans it up.
 */
class SubscriptionPlansViewModel @Inject constructor(
    private val privateApi: PrivateApi,
    private val resources: ResourceProvider,
    private val subscriptionsResource: SubscriptionsResource,
    private val oldPaymentsNavigator: OldPaymentsNavigator,
    private val progressNavigator: ProgressNavigator,
    private val schedulers: SchedulersFacade,
    val billingClientWrapper: BillingClientWrapper,
    private val uiMapping: SubscriptionPlanUiMapping,
    private val yaakRepo: YaakRepo,
    private val hostedEventsQueue: HostedEventsQueue<SubscriptionsActivity>,
    private val subscriptionsPersistence: SubscriptionsPersistence,
    private val subscriptionsAnalytics: SubscriptionsAnalytics,
    private val externalUserIdProvider: ExternalUserIdProvider,
    private val purchaseVerification: PurchaseVerification,
    private val facebookAnalytics: FacebookAnalytics
) : ViewModel() {

    /**
     * An empty entered code shows the placeholder prompt and any other code shows the remove
     * label, matching the two branches of onEnterDiscountCodeClicked.
     */
    val promoCodeCtaButtonText = subscriptionsResource.enteredCode
        .map { if (it == "") R.string.subscriptions_discountCodePlaceholderV2 else R.string.subscriptions_discountCodeRemove }
        .map { resources.getString(it) }
        .toLiveData()

    /**
     * An empty code gives an empty description; otherwise the applied label, a space and the code,
     * so the code SPRING gives the applied text followed by " SPRING".
     */
    val discountCodeDescription = subscriptionsResource.enteredCode
        .map { if( it == "") "" else resources.getString(R.string.subscriptions_discountCodeApplied) + " " + it }
        .toLiveData()

    /**
     * Set only by onSelected. While it is null, onChosen does nothing, and purchase analytics fall
     * back to an empty currency and a price of 0.0.
     */
    var currentSelected: PaymentPlanUiModel? = null
    /**
     * Counts calls to increaseProgress not yet matched by decreaseProgress; progress stays visible
     * while it is above zero.
     */
    private var pendingOperations = 0
    /**
     * A single lazy instance is shared by the not-ready branch and the query-error branch, so
     * repeated not-ready states are equal and distinctUntilChanged drops them. Its retry connects
     * the billing client again, which queries again once it is ready.
     */
    private val billingClientNotReadyResource: Resource<BackendPlaySubscriptions> by lazy {
        Resource.Failure(
            BillingClientNotReady,
            { billingClientWrapper.connect() }
        )
    }
    private val compositeDisposable = CompositeDisposable()
    /**
     * A BehaviorSubject replays its latest value, so a subscriber that arrives later still
     * receives the default true.
     */
    private val retryUserProfileId = BehaviorSubject.createDefault(true)
    private val userProfileId = retryUserProfileId.setupResourceStream(
        retryUserProfileId,
        schedulers,
        compositeDisposable
    ) {
        // Resolves the external user id, loads that user and keeps its id; the !! throws when the
        // user has no id, and the throw surfaces as a stream error.
        externalUserIdProvider.externalUserId()
            .flatMap { privateApi.getUser(it) }
            .map { it.id!! }
    }
    /**
     * Only the plans resource decides the state; discounts are attached as null whenever the
     * discount value carries none, so plans that are Fetched while discounted.value is null give
     * BackendSubscriptions(plans, null).
     */
    private val subscriptions = Observables.combineLatest(
        subscriptionsResource.subscriptionsFromBackend,
        subscriptionsResource.discounted
    ).map { pair ->
        pair.first.toOtherResource {
            BackendSubscriptions(
                notDiscounted = it,
                discounted = pair.second.value?.discounts
            )
        }
    }
    /**
     * Nullable so onCleared can drop the reference; items reads it with !! while being
     * initialized, and initializers run top to bottom, so this property must stay above items.
     */
    private var fromPlayStore: Observable<Resource<BackendPlaySubscriptions>>? = Observables.combineLatest(
        subscriptions,
        billingClientWrapper.isReadyObservable(),
        billingClientWrapper.isConnectingObservable()
    ).switchMap<Resource<BackendPlaySubscriptions>> { (backendSubscriptions, clientIsReady, isConnecting) ->
        when {
            // The cases are checked in order, so connecting wins: ready=true with connecting=true
            // yields Fetching. Because of switchMap, any new input drops a SKU query that is still
            // running.
            isConnecting -> Observable.just(Resource.Fetching)
            // SKU details are queried only once the backend plans are Fetched, using their SKUs; a
            // query error becomes the shared not-ready failure, whose retry reconnects.
            clientIsReady -> when (backendSubscriptions) {
                is Resource.Fetched -> billingClientWrapper.query(backendSubscriptions.data.skus)
                    .toObservable()
                    .map<Resource<BackendPlaySubscriptions>> { playSubscriptions ->
                        Resource.Fetched(
                            BackendPlaySubscriptions(
                                backendSubscriptions.data,
                                playSubscriptions
                            )
                        )
                    }
                    .onErrorReturnItem(billingClientNotReadyResource)
                is Resource.Failure -> Observable.just(
                    Resource.Failure(
                        backendSubscriptions.error,
                        backendSubscriptions.retry
                    )
                )
                // A backend failure is rebuilt with the same error and retry so that its type fits
                // Resource<BackendPlaySubscriptions>.
                Resource.Fetching -> Observable.just(Resource.Fetching)
            }
            else -> Observable.just(billingClientNotReadyResource)
        }
    }.distinctUntilChanged()

    val subtitle = uiMapping.boldOnTag(resources.getString(R.string.subscriptions_subtitleV2))

    /**
     * comboMapping reduces both inputs to one resource, and distinctUntilChanged drops equal
     * states before uiMapping runs on the observeOn scheduler.
     */
    val items = Observables.combineLatest(
        fromPlayStore!!,
        userProfileId
    ) { playSubscriptions, userId -> ComboResource(playSubscriptions, userId) }
        .map(::comboMapping)
        .distinctUntilChanged()
        .observeOn(schedulers.observeOn)
        .map(uiMapping::map)
        .toLiveData()

    /**
     * Fetched only when both inputs are Fetched; if either failed, each failed one is added to a
     * composite failure; otherwise Fetching. For example, a failed subscriptions input with userId
     * still Fetching gives a failure with one entry, not Fetching.
     */
    private fun comboMapping(
        it: ComboResource
    ): Resource<FetchedSubscriptionsComboResource> = if (it.subscriptions is Resource.Fetched && it.userId is Resource.Fetched) {
        Resource.Fetched(
            FetchedSubscriptionsComboResource(
                it.subscriptions.data,
                it.userId.data
            )
        )
    } else if (it.subscriptions is Resource.Failure || it.userId is Resource.Failure) {
        CompositeResourceFailureBuilder().apply {
            if (it.subscriptions is Resource.Failure) add(it.subscriptions)
            if (it.userId is Resource.Failure) add(it.userId)
        }.build()
    } else Resource.Fetching

    init {
        // Listens for billing purchase updates for the whole life of the model.
        billingClientWrapper.purchasesObservable
            .filter {
                // Only an OK response counts. Empty or null purchase lists are dropped so that
                // fromIterable always gets a list.
                val responseCodeOkay = it.billingResult?.responseCode == BillingClient.BillingResponseCode.OK
                val purchasesReceived = !it.purchases.isNullOrEmpty()
                responseCodeOkay && purchasesReceived
            }
            .flatMap { Observable.fromIterable(it.purchases) }
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = {
                    facebookAnalytics.logSubscribe(
                        currentSelected?.skuDetails?.priceCurrencyCode.orEmpty(),
                        it.orderId,
                        currentlySelectedPrice()
                    )
                    forwardPurchase(
                        subscriptionId = it.sku,
                        purchaseToken = it.purchaseToken,
                        discountCode = discountCodeUsedFor(it)
                    )
                }
            )
            .addTo(compositeDisposable)

        // Any error here counts as having no earlier subscription, so isFirstSubscription becomes
        // true; a success sets it to false.
        privateApi.latestSubscription()
            .subscribeOn(schedulers.subscribeOn)
            .observeOn(schedulers.observeOn)
            .subscribeBy(
                    onError = {
                        Timber.w(it)
                        subscriptionsPersistence.isFirstSubscription = true
                    },
                    onSuccess = {
                        Timber.d("Latest subscription plan: $it")
                        subscriptionsPersistence.isFirstSubscription = false
                    }
            ).addTo(compositeDisposable)
    }

    /**
     * Converts micros to units, so 4_990_000 micros gives 4.99; no selection or no SKU details
     * gives 0.0.
     */
    private fun currentlySelectedPrice(): Double =
        (currentSelected?.skuDetails?.let { it.introPriceMicrosOrPriceMicros / 1_000_000.0 } ?: 0.0)

    /**
     * Only SKUs containing ".." are checked. When some discount has a plan whose discountedSku
     * result equals the purchased SKU, the currently entered code is returned rather than a code
     * stored with the discount; otherwise the result is null.
     */
    private fun discountCodeUsedFor(purchase: Purchase): String? {
        val discountComboId = StringBuilder()
        return if (purchase.sku.contains("..")) {
            subscriptionsResource.discounted.value?.value?.discounts?.firstOrNull { discount ->
                discount.subscriptionPlans.any { plan ->
                    purchase.sku == discountedSku(discountComboId, plan, discount)
                }
            }?.run {
                subscriptionsResource.enteredCode.value
            }
        } else {
            null
        }
    }

    /**
     * The price comes from the priceMicros saved by storeChosenPlan, and is 0 when none was
     * stored. On error, the event's retry calls this again with the same SKU, token and code.
     */
    private fun forwardPurchase(subscriptionId: String, purchaseToken: String, discountCode: String?) {
        increaseProgress()
        yaakRepo.purchase(subscriptionId, purchaseToken = purchaseToken, discountCode = discountCode, priceMicros = subscriptionsPersistence.priceMicros ?: 0)
            .subscribeOn(schedulers.subscribeOn)
            .observeOn(schedulers.observeOn)
            .doOnDispose { decreaseProgress() }
            .subscribeBy(
                    onSuccess = {
                        decreaseProgress()
                        loadLatestSubscription()
                    },
                    onError = {
                        Timber.e(it, "YAAK")
                        decreaseProgress()
                        hostedEventsQueue.send(
                            ShowErrorEvent(
                                R.string.alert_purchaseError,
                                {
                                    forwardPurchase(
                                        subscriptionId,
                                        purchaseToken,
                                        discountCode
                                    )
                                }
                            )
                        )
                    }
            )
            .addTo(compositeDisposable)
    }

    private fun increaseProgress() {
        // Pre-increment shows progress only on the step from 0 to 1, so two overlapping calls show
        // it once and hide it only after the second one ends.
        if (++pendingOperations == 1) progressNavigator.showProgress()
    }

    private fun decreaseProgress() {
        if (--pendingOperations == 0) progressNavigator.hideProgress()
    }

    /**
     * A paid plan with SKU details goes to the view through chosenSku; a free plan, or one without
     * SKU details, is ordered directly with the entered code, which is empty when none is set.
     */
    fun onChosen() {
        currentSelected?.let {
            storeChosenPlan(it)

            val skuDetails = it.skuDetails
            if (skuDetails != null && !it.isFreePlan) {
                // The Triple holds the SKU details, the user id, and the entered code, or null
                // when the code is null or empty.
                _chosenSku.postValue(Event(Triple(skuDetails, it.userId, subscriptionsResource.enteredCode.value.takeUnless { ec -> ec.isNullOrEmpty() })))
            } else {
                subscriptionsResource.enteredCode.value
                    .orEmpty()
                    .let { couponCode ->
                        privateApi.order(PaidSubscriptionOrderRequest(couponCode, it.subscriptionPlanId))
                    }
                    .subscribeOn(schedulers.subscribeOn)
                    .observeOn(schedulers.observeOn)
                    .doOnSubscribe { increaseProgress() }
                    .doOnDispose { decreaseProgress() }
                    .compose(schedulers.provideCompletableTransformer())
                    .subscribeBy(
                        onError = {
                            decreaseProgress()
                            hostedEventsQueue.send(ShowErrorEvent(retry = { onChosen() }))
                        },
                        onComplete = {
                            decreaseProgress()
                            loadLatestSubscription()
                        }
                    )
                    .addTo(compositeDisposable)
            }
        }
    }

    /**
     * It is initialized in the constructor like every property initializer, so it exists before
     * onChosen can run, even though it is declared below it.
     */
    private val _chosenSku = MutableLiveData<Event<Triple<SkuDetails, Int?, String?>>>()

    val chosenSku: LiveData<Event<Triple<SkuDetails, Int?, String?>>>
        get() = _chosenSku

    val subscriptionSelected: MutableLiveData<Boolean> = NonNullMutableLiveData(false)

    /**
     * Choosing the same model again is ignored; otherwise the previous model's check and the new
     * model's check are each set to the inverse of isChecked.
     */
    fun onSelected(selected: PaymentPlanUiModel) {
        if (currentSelected == selected) return

        currentSelected?.let {
            it.check.value = !it.isChecked
        }
        selected.check.value = !selected.isChecked
        currentSelected = selected
        subscriptionSelected.postValue(true)
    }

    /**
     * Empty strings stand for absent SKU details or an absent code; priceMicros stays null, which
     * forwardPurchase reads as 0.
     */
    private fun storeChosenPlan(chosen: PaymentPlanUiModel) {
        Timber.d("Store chosen Plan info: $chosen")

        subscriptionsPersistence.subscriptionId =
            chosen.skuDetails?.sku ?: ""
        subscriptionsPersistence.subscriptionPeriod =
            chosen.skuDetails?.subscriptionPeriod ?: ""
        subscriptionsPersistence.subscriptionDiscountCode =
            subscriptionsResource.enteredCode.value ?: ""
        subscriptionsPersistence.priceMicros =
            chosen.skuDetails?.introPriceMicrosOrPriceMicros
    }

    fun onEnterDiscountCodeClicked() {
        // An empty code opens code entry.
        if (subscriptionsResource.enteredCode.value == "") {
            oldPaymentsNavigator.showDiscountCode()
        } else {
            // This must run before the code is cleared, because it reads the entered code.
            unlockDiscountCode()
            subscriptionsResource.enteredCode.onNext("")
            subscriptionsResource.applyDiscount(null)
        }
    }

    fun onRestoreSubscriptionsClicked() {
        increaseProgress()
        // doFinally lowers progress on success, error or dispose. True shows the completion
        // screen; false shows an info message that there is no active subscription.
        compositeDisposable += purchaseVerification
            .verify(billingClientWrapper).subscribeOn(schedulers.subscribeOn).observeOn(schedulers.observeOn)
            .doFinally { decreaseProgress() }
            .subscribeBy(
                    onSuccess = {
                        if( it ) {
                            oldPaymentsNavigator.showPaymentCompleted()
                        } else {
                            hostedEventsQueue.send(ShowInfoEvent(R.string.subscriptions_restore_youDontHaveActiveSubscription))
                        }
                    },
                    onError = {
                        hostedEventsQueue.send(ShowErrorEvent(retry = { onRestoreSubscriptionsClicked() }))
                    }
            )
    }

    /**
     * Called without waiting for a result: errors are swallowed by onErrorResumeNext, and the
     * disposable is not added to compositeDisposable, so it is not disposed in onCleared.
     */
    private fun unlockDiscountCode() {
        subscriptionsResource.enteredCode.value
            .let { if (it == null || it == "" ) null else it  }
            ?.let {
                privateApi.unlockDiscountCode(it)
                    .subscribeOn(schedulers.subscribeOn).observeOn(schedulers.observeOn)
                    .onErrorResumeNext { Completable.complete() }
                    .subscribeBy(onError = { error -> Timber.w(error) })
            }
    }

    override fun onCleared() {
        // Disposing first stops pending callbacks before the billing client is cleaned up.
        compositeDisposable.dispose()
        billingClientWrapper.cleanup()
        fromPlayStore = null
        super.onCleared()
    }

    /**
     * Runs after a purchase is forwarded or an order completes. A success updates analytics and
     * shows the completion screen; a failure is only logged, so the user stays on this screen.
     */
    private fun loadLatestSubscription() {
        increaseProgress()
        privateApi.latestSubscription()
            .subscribeOn(schedulers.subscribeOn).observeOn(schedulers.observeOn)
            .subscribeBy(
                onSuccess = {
                    decreaseProgress()
                    Timber.d("Latest subscription plan: $it")
                    subscriptionsAnalytics.updateAnalyticsEvent(it)
                    oldPaymentsNavigator.showPaymentCompleted()
                },
                onError = {
                    decreaseProgress()
                    Timber.w(it)
                }
            )
            .addTo(compositeDisposable)
    }
}
