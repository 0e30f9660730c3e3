// STAND-IN: Subscriptions endpoints of the backend stand-in (Backend.kt).
package stubs.backend

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.google.gson.JsonObject

// Subscriptions endpoints; a subscription becomes active only through subscriptions/order or /play-purchase. Seed:
// "subscriptionPlans": [{"id":1, "name":"Monthly", "sku":"premium.monthly" (null: free), "free":false, "priceMicros":29990000,
//   "currency":"PLN", "period":"P1M", "introPriceMicros":null}],
// "discountCodes": [{"code":"SPRING", "discounts":[{"id":"spring", "subscriptionPlans":[{"subscriptionPlanId":1,
//   "sku":"premium.monthly", "priceMicros":19990000}]}]}] (discounted Play product: "<sku>..<discount id>")
object SubscriptionsRoutes {
    private fun discountCode(b: Backend, code: String?) = b.objects("discountCodes").firstOrNull { it.str("code").equals(code, true) }

    private fun JsonObject.long(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asLong

    /** The Play products: each plan's sku and each discount's "<sku>..<id>", with their plan and price. */
    private fun products(b: Backend): List<Triple<String, JsonObject, Long>> {
        val plans = b.objects("subscriptionPlans").associateBy { it.int("id") }
        return plans.values.mapNotNull { p -> p.str("sku")?.let { Triple(it, p, p.long("priceMicros")!!) } } +
            b.objects("discountCodes").flatMap { it.getAsJsonArray("discounts") }.map { it.asJsonObject }.flatMap { d ->
                d.getAsJsonArray("subscriptionPlans").map { it.asJsonObject }
                    .mapNotNull { dp -> plans[dp.int("subscriptionPlanId")]?.let { Triple("${dp.str("sku")}..${d.str("id")}", it, dp.long("priceMicros")!!) } }
            }
    }

    fun register(b: Backend) {
        // The Play Billing stand-in sells these (as set up in the store's console).
        BillingClient.catalog.clear()
        // Real Play Billing has no client-side catalog: products are set up in the Play Console
        // and fetched with querySkuDetailsAsync, and a real SkuDetails is built from a JSON
        // string, not from these separate values.
        products(b).forEach { (sku, p, price) ->
            BillingClient.catalog[sku] = SkuDetails(sku, price, p.str("currency")!!, p.str("period")!!, p.long("introPriceMicros")?.takeIf { sku == p.str("sku") } ?: 0)
        }
        b.route("GET", "subscriptions/plans") { req ->
            req.requireUser()
            Response.json(JsonObject().apply { add("plans", b.arr("subscriptionPlans")) })
        }
        b.route("GET", "subscriptions/latest") { req ->
            Response.json(req.requireUser().getAsJsonArray("subscriptions")?.lastOrNull() ?: fail(404, "No subscription"))
        }
        b.route("POST", "discount-codes/{code}/apply") { req ->
            val code = discountCode(b, req.path["code"]) ?: fail(404, "Unknown discount code")
            req.requireUser().addProperty("discountCode", code.str("code"))
            Response.json(JsonObject().apply { add("discounts", code["discounts"]) })
        }
        b.route("POST", "discount-codes/{code}/unlock") { req ->
            val user = req.requireUser()
            if (!user.str("discountCode").equals(req.path["code"], true)) fail(404, "Code is not applied")
            user.remove("discountCode")
            Response.ok()
        }
        b.route("POST", "subscriptions/order") { req ->
            val user = req.requireUser()
            val body = req.body()
            val planId = b.objects("subscriptionPlans").firstOrNull { it.int("id") == body.int("subscriptionPlanId") }?.int("id") ?: fail(404, "No such plan")
            val coupon = body.str("couponCode")?.ifEmpty { null }
            if (coupon != null && discountCode(b, coupon) == null) fail(404, "Unknown discount code")
            b.addSubscription(user, planId, "ORDER", coupon)
            Response.ok()
        }
        b.route("POST", "subscriptions/play-purchase") { req ->
            val user = req.requireUser()
            val body = req.body()
            if (body.str("purchaseToken").isNullOrBlank()) fail(400, "Missing purchase token")
            val sku = body.str("subscriptionId")
            val planId = products(b).firstOrNull { it.first == sku }?.second?.int("id") ?: fail(404, "No plan for product $sku")
            Response.json(b.addSubscription(user, planId, "PLAY", body.str("discountCode")))
        }
    }
}
