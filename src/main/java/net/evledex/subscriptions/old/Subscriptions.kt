/*
 * Runs the older subscription purchase screens. SubscriptionsActivity shows the plan list first
 * and hosts OldPaymentsNavigatorImpl. That singleton posts each call, and an
 * OldPaymentsNavigatorWrapper on the current activity carries it out: the discount-code screen is
 * pushed over the plans and popped off again, payment completion clears the stack, and close
 * finishes the activity. Singletons keep the last chosen plan, the entered discount code with its
 * discounts, and the plan list from the backend; YaakRepo forwards a Play purchase to the backend.
 */
package net.evledex.subscriptions.old

import android.os.Bundle
import androidx.fragment.app.*
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.SkuDetails
import dagger.android.*
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.*
import net.evledex.R
import net.evledex.api.PrivateApi
import net.evledex.api.subscriptions.*
import net.evledex.core.*
import net.evledex.core.analytics.Analytics
import net.evledex.core.analytics.properties.UserPremiumStatusAnalyticsProperty
import net.evledex.core.ui.*
import net.evledex.subscriptions.old.discount.OldDiscountCodeFragment
import net.evledex.subscriptions.old.payment.OldPaymentCompletedFragment
import net.evledex.subscriptions.old.plans.OldSubscriptionPlansFragment

class SubscriptionsActivity : BaseActivity(), HasAndroidInjector {
    @Inject lateinit var fragmentInjection: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var hostedEventsQueue: HostedEventsQueue<SubscriptionsActivity>
    @Inject lateinit var oldPaymentsNavigator: OldPaymentsNavigatorImpl
    @Inject lateinit var progressNavigator: ProgressNavigatorImpl

    @Suppress("UNCHECKED_CAST")
    override fun androidInjector() = fragmentInjection as AndroidInjector<Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that restored fragments find the fragment
        // injector.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subscriptions_activity)
        // A recreated activity keeps its restored fragments, so the plan list is added only on a
        // fresh start.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.content, OldSubscriptionPlansFragment()).commit()
        host(oldPaymentsNavigator, OldPaymentsNavigatorWrapper(this), progressNavigator, R.id.subscriptionsProgress, hostedEventsQueue)
    }
}

interface OldPaymentsNavigator {
    fun showDiscountCode()
    fun closeDiscountCode()
    fun showPaymentCompleted()
    fun close()
}

/** SubscriptionsActivity performs the calls with [OldPaymentsNavigatorWrapper]. */
@Singleton
class OldPaymentsNavigatorImpl @Inject constructor() : NavigationEvents<OldPaymentsNavigator>(), OldPaymentsNavigator {
    override fun showDiscountCode() = post { showDiscountCode() }
    override fun closeDiscountCode() = post { closeDiscountCode() }
    override fun showPaymentCompleted() = post { showPaymentCompleted() }
    override fun close() = post { close() }
}

class OldPaymentsNavigatorWrapper(private val activity: FragmentActivity) : OldPaymentsNavigator {
    private val fragmentManager get() = activity.supportFragmentManager

    override fun showDiscountCode() {
        // The discount screen is pushed on the back stack, so closeDiscountCode or Back returns to
        // the plans.
        fragmentManager.beginTransaction().replace(R.id.content, OldDiscountCodeFragment()).addToBackStack(null).commit()
    }

    override fun closeDiscountCode() = fragmentManager.popBackStack()

    override fun showPaymentCompleted() {
        // A null name with INCLUSIVE pops every back-stack entry. The completed screen then
        // replaces the plans without a back entry, so Back leaves the activity.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fragmentManager.beginTransaction().replace(R.id.content, OldPaymentCompletedFragment()).commit()
    }

    override fun close() = activity.finish()
}

/** A plan row; [skuDetails] is null when Play does not sell it (it is then ordered on the backend). */
class PaymentPlanUiModel(
    val subscriptionPlanId: Int,
    val title: String,
    val price: String,
    val skuDetails: SkuDetails?,
    val isFreePlan: Boolean,
    val userId: Int?,
) {
    val check = MutableLiveData(false)
    /**
     * A null value counts as unchecked.
     */
    val isChecked get() = check.value == true
}

class SubscriptionsAnalytics @Inject constructor(private val analytics: Analytics) {
    /**
     * Each call overwrites the premium-status property with a value derived from latest.active.
     */
    fun updateAnalyticsEvent(latest: LatestSubscriptionDto) = analytics.setProperty(UserPremiumStatusAnalyticsProperty(!latest.active))
}

/** The plan chosen last (its price goes with the Play purchase); kept while the app runs. */
@Singleton
class SubscriptionsPersistence @Inject constructor() {
    /**
     * These are plain mutable fields. The empty strings and the null price are the values held
     * before any plan is chosen.
     */
    var isFirstSubscription = true
    var priceMicros: Long? = null
    var subscriptionId = ""
    var subscriptionPeriod = ""
    var subscriptionDiscountCode = ""
}

class YaakRepo @Inject constructor(private val privateApi: PrivateApi) {
    /**
     * Packs the stored purchase data into one request; discountCode may be null.
     */
    fun purchase(subscriptionId: String, purchaseToken: String, discountCode: String?, priceMicros: Long) =
        privateApi.forwardPlayPurchase(PlayPurchaseRequest(subscriptionId, purchaseToken, discountCode, priceMicros))
}

@Singleton
class SubscriptionsResource @Inject constructor(private val privateApi: PrivateApi, schedulers: SchedulersFacade) {
    val enteredCode = BehaviorSubject.createDefault("")
    /**
     * Both subjects replay their latest value, and an empty RxOptional means no discount applies.
     */
    val discounted = BehaviorSubject.createDefault(RxOptional<DiscountsDto>(null))
    private val retry = BehaviorSubject.createDefault(true)

    // app-long singleton: never disposed
    val subscriptionsFromBackend = retry.setupResourceStream(retry, schedulers, CompositeDisposable()) { privateApi.subscriptionPlans() }

    /**
     * Passing null clears the discount.
     */
    fun applyDiscount(discounts: DiscountsDto?) = discounted.onNext(RxOptional(discounts))

    /** Asks the backend what [code] unlocks; on success the code and its discounts apply. */
    fun applyCode(code: String) = privateApi.applyDiscountCode(code).doOnSuccess {
        // These steps run only on success, so a rejected code leaves the previous code and
        // discounts in place; ignoreElement then passes on only completion or the error.
        enteredCode.onNext(code)
        applyDiscount(it)
    }.ignoreElement()
}
