/*
 * Turns backend plan data and Play SKU details into rows of a subscription plans list, and shows
 * them. The mapping walks the backend's undiscounted plans and uses an applied discount's entry
 * where one exists. It then finds Play details by SKU and picks a price text. The fragment binds
 * the rows and starts a purchase when the view model emits a chosen SKU. The SKU list and the
 * lookups both build discounted keys with discountedSku, so the two formats match.
 */
package net.evledex.subscriptions.old.plans

import android.graphics.Typeface
import android.os.Bundle
import android.text.*
import android.text.style.StyleSpan
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import java.util.Locale
import javax.inject.Inject
import me.tatarka.bindingcollectionadapter2.*
import net.evledex.BR
import net.evledex.R
import net.evledex.api.subscriptions.*
import net.evledex.base.ui.BaseBindingFragment
import net.evledex.core.Resource
import net.evledex.core.auth.BaseResourceMapping
import net.evledex.core.ui.*
import net.evledex.core.ui.ba.baseAnyBinding
import net.evledex.subscriptions.old.PaymentPlanUiModel

class OldSubscriptionPlansFragment :
    BaseBindingFragment<SubscriptionPlansViewModel, ViewDataBinding>(R.layout.old_subscription_plans_fragment, SubscriptionPlansViewModel::class) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = BindingRecyclerViewAdapter<Any>()
        adapter.setLifecycleOwner(viewLifecycleOwner)
        // Rows are bound by class: a PaymentPlanUiModel gets the plan layout with the view model
        // as an extra variable, and the bottom-space object gets the empty-space layout.
        adapter.setItemBinding(ItemBinding.of(baseAnyBinding<Any>()
            .map(PaymentPlanUiModel::class.java) { b, _, _ -> b.set(BR.uiModel, R.layout.old_subscription_plan).bindExtra(BR.viewModel, viewModel) }
            .map(PlansBottomSpaceUiModel::class.java, BR._all, R.layout.old_subscription_plan_bottom_empty_space)))
        view.findViewById<RecyclerView>(R.id.subscriptionsPlans).adapter = adapter
        viewModel.items.observe(viewLifecycleOwner) { adapter.setItems(it) }
        viewModel.chosenSku.observe(viewLifecycleOwner, EventObserver { viewModel.billingClientWrapper.launchBillingFlow(requireActivity(), it.first) })
    }
}

object PlansBottomSpaceUiModel

/** Rows of the plans (discounted where the applied code says so) with their Play price. */
class SubscriptionPlanUiMapping @Inject constructor(private val resources: ResourceProvider) : BaseResourceMapping<FetchedSubscriptionsComboResource>() {
    override fun map(data: FetchedSubscriptionsComboResource): List<Any> {
        val backend = data.subscriptions.backendSubscriptions
        val play = data.subscriptions.playSubscriptions.associateBy { it.sku }
        return backend.notDiscounted.plans.map { plan ->
            val discount = backend.discountFor(plan.id)
            // Example: plan 3 has sku "gold", and applied discount 7 has an entry for plan 3 with
            // sku "gold-x"; Play is searched for "gold-x..7". With no discount the search is for
            // "gold", and a plan with no sku gets no details.
            val details = (discount?.let { (d, dp) -> discountedSku(StringBuilder(), dp, d) } ?: plan.sku)?.let { play[it] }
            // A free plan shows the free label even when Play has details. Otherwise Play's
            // formatted price wins, and only without details is a price built from micros,
            // preferring the discount entry's. Example: 12990000 micros in "EUR" gives "12.99
            // EUR", with Locale.US keeping the dot.
            val price = when {
                plan.free -> resources.getString(R.string.subscriptions_free)
                details != null -> details.price
                else -> String.format(Locale.US, "%.2f %s", (discount?.second?.priceMicros ?: plan.priceMicros) / 1e6, plan.currency)
            }
            PaymentPlanUiModel(plan.id, plan.name, price, details, plan.free, data.userId)
        } + PlansBottomSpaceUiModel
    }

    /** Bolds the parts of [text] between "**" marks (the marks are dropped). */
    fun boldOnTag(text: String): CharSequence = SpannableStringBuilder().apply {
        // Parts alternate plain and bold: "a **b** c" gives "a ", bold "b", " c". After an
        // unpaired mark, the rest is bold.
        text.split("**").forEachIndexed { i, part -> if (i % 2 == 1) append(part, StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) else append(part) }
    }
}

/** The backend's plans plus the discounts of the entered code (null when none is applied). */
data class BackendSubscriptions(val notDiscounted: BackendSubscriptionsDto, val discounted: List<DiscountDto>?) {
    val skus: List<String>
        get() = notDiscounted.plans.mapNotNull { it.sku } + discounted.orEmpty().flatMap { d -> d.subscriptionPlans.map { discountedSku(StringBuilder(), it, d) } }

    /**
     * Returns the first discount, in list order, that has an entry for planId, paired with that
     * entry; null when no code is applied or none matches.
     */
    fun discountFor(planId: Int) = discounted.orEmpty().firstNotNullOfOrNull { d ->
        d.subscriptionPlans.firstOrNull { it.subscriptionPlanId == planId }?.let { d to it }
    }
}

data class BackendPlaySubscriptions(val backendSubscriptions: BackendSubscriptions, val playSubscriptions: List<SkuDetails>)

object BillingClientNotReady : Throwable("Billing client is not ready")

data class ComboResource(val subscriptions: Resource<BackendPlaySubscriptions>, val userId: Resource<Int>)

data class FetchedSubscriptionsComboResource(val subscriptions: BackendPlaySubscriptions, val userId: Int)

/** "<plan sku>..<discount id>", built in [discountComboId]. */
fun discountedSku(discountComboId: StringBuilder, plan: DiscountPlanDto, discount: DiscountDto): String {
    /**
     * Clearing first lets one builder be reused across calls without earlier keys piling up.
     */
    discountComboId.setLength(0)
    return discountComboId.append(plan.sku).append("..").append(discount.id).toString()
}

/**
 * An introductory price counts only when above zero; otherwise the regular price micros are used.
 */
val SkuDetails.introPriceMicrosOrPriceMicros get() = introductoryPriceAmountMicros.takeIf { it > 0 } ?: priceAmountMicros
