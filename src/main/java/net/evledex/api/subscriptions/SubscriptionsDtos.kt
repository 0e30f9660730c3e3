/*
 * Gson shapes for subscription status, plans, discount codes and Play purchase forwarding. Every
 * price is a Long in micros of the plan currency, with one unit being 1,000,000, so 4990000 stands
 * for 4.99.
 */
package net.evledex.api.subscriptions

import org.threeten.bp.LocalDate

data class LatestSubscriptionDto(val startDate: LocalDate, val active: Boolean)

data class PaidSubscriptionOrderRequest(val couponCode: String, val subscriptionPlanId: Int)

data class BackendSubscriptionsDto(val plans: List<SubscriptionPlanDto>)

data class SubscriptionPlanDto(val id: Int, val name: String, val sku: String?, val free: Boolean, val priceMicros: Long, val currency: String)

data class DiscountsDto(val discounts: List<DiscountDto>?)

/** A discounted Play product is "<plan sku>..<discount id>". */
data class DiscountDto(val id: String, val subscriptionPlans: List<DiscountPlanDto>)

data class DiscountPlanDto(val subscriptionPlanId: Int, val sku: String, val priceMicros: Long)

data class PlayPurchaseRequest(val subscriptionId: String, val purchaseToken: String, val discountCode: String?, val priceMicros: Long)
