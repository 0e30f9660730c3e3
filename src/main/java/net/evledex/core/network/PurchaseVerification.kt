package net.evledex.core.network

import io.reactivex.*
import javax.inject.Inject
import net.evledex.subscriptions.BillingClientWrapper
import net.evledex.subscriptions.old.YaakRepo

/** Restore: hands every subscription Play still holds to the backend; true when one of them is active. */
class PurchaseVerification @Inject constructor(private val yaakRepo: YaakRepo) {
    fun verify(billingClientWrapper: BillingClientWrapper): Single<Boolean> = billingClientWrapper.ownedPurchases()
        .flatMap { purchases ->
            Observable.fromIterable(purchases)
                .concatMapSingle { yaakRepo.purchase(it.sku, it.purchaseToken, discountCode = null, priceMicros = 0) }
                .any { it.active }
        }
}
