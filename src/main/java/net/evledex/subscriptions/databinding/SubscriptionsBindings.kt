/*
 * Hand-written data-binding classes for the subscription screens. Each binding sets up its click
 * handlers once in init; each handler reads the current view model or plan when it fires. bind
 * sets text, enabled and checked state from view-model fields. Calls to observe are numbered from
 * zero, and the count passed to SimpleBinding matches the number of slots that bind uses, for
 * example 3 for the plans screen and 1 for a plan row, so the two must change together.
 */
package net.evledex.subscriptions.databinding

import android.view.View
import android.widget.*
import androidx.databinding.DataBindingComponent
import net.evledex.BR
import net.evledex.R
import net.evledex.base.ui.setAfterTextChange
import net.evledex.databinding.SimpleBinding
import net.evledex.subscriptions.old.PaymentPlanUiModel
import net.evledex.subscriptions.old.discount.DiscountCodeViewModel
import net.evledex.subscriptions.old.payment.PaymentCompletedViewModel
import net.evledex.subscriptions.old.plans.SubscriptionPlansViewModel

/**
 * Short alias for the nullable DataBindingComponent that every constructor takes.
 */
private typealias C = DataBindingComponent?

private fun View.click(id: Int, action: () -> Unit) = findViewById<View>(id).setOnClickListener { action() }

private fun View.text(id: Int, text: CharSequence?) {
    findViewById<TextView>(id).text = text
}

private fun View.enable(id: Int, enabled: Boolean?) {
    // Null counts as false, so a view stays disabled until its value arrives.
    findViewById<View>(id).isEnabled = enabled == true
}

class OldSubscriptionPlansFragmentBindingImpl(c: C, root: View) : SimpleBinding(c, root, 3, BR.viewModel) {
    /**
     * This is a getter, so each click reads the variable bound at that moment; before binding it
     * is null and the click does nothing.
     */
    private val vm get() = variable<SubscriptionPlansViewModel>(BR.viewModel)

    init {
        root.click(R.id.subscriptionsDiscountButton) { vm?.onEnterDiscountCodeClicked() }
        root.click(R.id.subscriptionsChoose) { vm?.onChosen() }
        root.click(R.id.subscriptionsRestore) { vm?.onRestoreSubscriptionsClicked() }
    }

    override fun bind() {
        // subtitle is read once per bind and, unlike the next three values, is not passed through
        // observe.
        root.text(R.id.subscriptionsSubtitle, vm?.subtitle)
        root.text(R.id.subscriptionsDiscountDescription, observe(0, vm?.discountCodeDescription))
        root.text(R.id.subscriptionsDiscountButton, observe(1, vm?.promoCodeCtaButtonText))
        root.enable(R.id.subscriptionsChoose, observe(2, vm?.subscriptionSelected))
    }
}

class OldSubscriptionPlanBindingImpl(c: C, root: View) : SimpleBinding(c, root, 1, BR.uiModel, BR.viewModel) {
    private val plan get() = variable<PaymentPlanUiModel>(BR.uiModel)

    init {
        // Selects this row's plan on the plans view model only when both variables are set.
        root.setOnClickListener { plan?.let { variable<SubscriptionPlansViewModel>(BR.viewModel)?.onSelected(it) } }
    }

    override fun bind() {
        root.text(R.id.subscriptionsPlanTitle, plan?.title)
        root.text(R.id.subscriptionsPlanPrice, plan?.price)
        // A check that is unset or null leaves the radio button unchecked.
        root.findViewById<RadioButton>(R.id.subscriptionsPlanCheck).isChecked = observe(0, plan?.check) == true
    }
}

class OldDiscountCodeFragmentBindingImpl(c: C, root: View) : SimpleBinding(c, root, 2, BR.viewModel) {
    private val vm get() = variable<DiscountCodeViewModel>(BR.viewModel)

    init {
        root.click(R.id.subscriptionsDiscountApply) { vm?.onApplyClicked() }
    }

    override fun bind() {
        // Links the code field to vm?.code through setAfterTextChange each time bind runs.
        setAfterTextChange(root.findViewById(R.id.subscriptionsDiscountCode), vm?.code)
        root.text(R.id.subscriptionsDiscountError, observe(0, vm?.error))
        root.enable(R.id.subscriptionsDiscountApply, observe(1, vm?.applyEnabled))
    }
}

class OldPaymentCompletedFragmentBindingImpl(c: C, root: View) : SimpleBinding(c, root, 1, BR.viewModel) {
    private val vm get() = variable<PaymentCompletedViewModel>(BR.viewModel)

    init {
        root.click(R.id.subscriptionsCompletedDone) { vm?.onDoneClicked() }
    }

    override fun bind() = root.text(R.id.subscriptionsCompletedMessage, observe(0, vm?.message))
}

// layouts that no screen shows
open class PlainBinding(c: C, root: View) : SimpleBinding(c, root, 0) {
    /**
     * There is nothing to refresh: these layouts bind no variables and use no slots.
     */
    override fun bind() = Unit
}

/**
 * Each of these layouts uses the empty binding above; they differ only in name.
 */
class OldSubscriptionPlanBottomEmptySpaceBindingImpl(c: C, root: View) : PlainBinding(c, root)
class DiscountCodeFragmentBindingImpl(c: C, root: View) : PlainBinding(c, root)
class OldSubscriptionPlanOldKeepForNowBindingImpl(c: C, root: View) : PlainBinding(c, root)
class PaymentCompletedFragmentBindingImpl(c: C, root: View) : PlainBinding(c, root)
class SubscriptionPlanBindingImpl(c: C, root: View) : PlainBinding(c, root)
class SubscriptionPlanBottomButtonBindingImpl(c: C, root: View) : PlainBinding(c, root)
class SubscriptionPlanBottomEmptySpaceBindingImpl(c: C, root: View) : PlainBinding(c, root)
class SubscriptionPlanOldBindingImpl(c: C, root: View) : PlainBinding(c, root)
class SubscriptionPlanOldKeepForNowBindingImpl(c: C, root: View) : PlainBinding(c, root)
class SubscriptionPlansFragmentBindingImpl(c: C, root: View) : PlainBinding(c, root)
