/*
 * Wraps a Play Billing client for subscriptions. Construction starts the connection. The
 * connection listener feeds two BehaviorSubjects: one reports whether the client is usable and the
 * other whether a connection attempt is running, and callers retry through connect. Product
 * details and owned purchases come back as Singles, and the results of a billing flow arrive on
 * purchasesObservable.
 */
package net.evledex.subscriptions

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.*
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import io.reactivex.Single
import io.reactivex.subjects.*
import javax.inject.Inject

/** Play Billing client of one screen: connection, product details, purchases; [cleanup] ends it. */
class BillingClientWrapper @Inject constructor(context: Context) : PurchasesUpdatedListener {
    class PurchasesUpdate(val billingResult: BillingResult?, val purchases: List<Purchase>?)

    val purchasesObservable = PublishSubject.create<PurchasesUpdate>()
    private val ready = BehaviorSubject.createDefault(false)
    /**
     * Starts as true because init connects straight away.
     */
    private val connecting = BehaviorSubject.createDefault(true)
    private val client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()

    init {
        connect()
    }

    /** Connects (again, after a failure): connecting until Play answers. */
    fun connect() {
        connecting.onNext(true)
        client.startConnection(object : BillingClientStateListener {
            // Only an OK setup makes the client ready. Any other response code, or a later
            // disconnect, marks it not ready, and both cases end connecting.
            override fun onBillingSetupFinished(billingResult: BillingResult) = connected(billingResult.responseCode == OK)
            override fun onBillingServiceDisconnected() = connected(false)
        })
    }

    private fun connected(ok: Boolean) {
        ready.onNext(ok)
        connecting.onNext(false)
    }

    /**
     * The subjects replay their current value, and distinctUntilChanged drops repeats, such as a
     * second false after a failed retry.
     */
    fun isReadyObservable() = ready.distinctUntilChanged()

    fun isConnectingObservable() = connecting.distinctUntilChanged()

    fun query(skus: List<String>): Single<List<SkuDetails>> = Single.create { emitter ->
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.SUBS).build()) { result, details ->
            if (result.responseCode == OK) emitter.onSuccess(details.orEmpty()) else emitter.onError(IllegalStateException("Product details failed: ${result.responseCode}"))
        }
    }

    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails): BillingResult =
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())

    /**
     * fromCallable waits until subscription to run the query, so it runs on whatever scheduler the
     * subscriber chooses.
     */
    fun ownedPurchases() = Single.fromCallable { client.queryPurchases(BillingClient.SkuType.SUBS).purchasesList.orEmpty() }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) =
        purchasesObservable.onNext(PurchasesUpdate(billingResult, purchases))

    fun cleanup() = client.endConnection()
}
