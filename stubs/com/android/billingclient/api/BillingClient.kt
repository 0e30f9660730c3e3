// STAND-IN for Play Billing 3.x (not served), only the members the app calls. Sells [catalog] (filled by the backend stand-in);
// answers unpaid (the flow ends USER_CANCELED, nothing owned) unless a test's own [BillingClient.testPurchase] hands a purchase in.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BillingResult(val responseCode: Int)

class SkuDetails(val sku: String, val priceAmountMicros: Long, val priceCurrencyCode: String, val subscriptionPeriod: String, val introductoryPriceAmountMicros: Long = 0) {
    val price get() = String.format(Locale.US, "%.2f %s", priceAmountMicros / 1e6, priceCurrencyCode)
}

class Purchase(val sku: String, val purchaseToken: String, val orderId: String) {
    class PurchasesResult(val purchasesList: List<Purchase>?)
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

class SkuDetailsParams(var skusList: List<String>) {
    companion object {
        fun newBuilder() = Builder()
    }

    class Builder(private val p: SkuDetailsParams = SkuDetailsParams(listOf())) {
        fun setSkusList(skus: List<String>) = apply { p.skusList = skus }
        fun setType(type: String) = this
        fun build() = p
    }
}

class BillingFlowParams {
    companion object {
        fun newBuilder() = Builder()
    }

    class Builder {
        fun setSkuDetails(skuDetails: SkuDetails) = this
        fun build() = BillingFlowParams()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object SkuType {
        const val SUBS = "subs"
    }

    class Builder {
        private lateinit var listener: PurchasesUpdatedListener
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener)
    }

    fun startConnection(stateListener: BillingClientStateListener) {
        connected += this
        stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() {
        connected -= this
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), params.skusList.mapNotNull { catalog[it] })

    /** Nobody pays here: the flow ends as if the user closed the Play sheet. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        activity.runOnUiThread { listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null) }
        return BillingResult(BillingResponseCode.OK)
    }

    fun queryPurchases(skuType: String) = Purchase.PurchasesResult(owned.toList())

    companion object {
        val catalog: MutableMap<String, SkuDetails> = ConcurrentHashMap()
        private val connected = CopyOnWriteArrayList<BillingClient>()
        private val owned = CopyOnWriteArrayList<Purchase>()
        private var app: Context? = null

        // The Play account belongs to the installed app: a new app (a new test) has none connected or owned.
        fun newBuilder(context: Context) = Builder().also {
            if (app !== context.applicationContext.also { app = it }) connected.clear().also { owned.clear() }
        }

        /** Test hook only: the user bought [sku]; every connected client's listener gets the purchase. */
        fun testPurchase(sku: String, purchaseToken: String, orderId: String) = Purchase(sku, purchaseToken, orderId).also { p ->
            owned += p
            connected.forEach { it.listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(p)) }
        }
    }
}
