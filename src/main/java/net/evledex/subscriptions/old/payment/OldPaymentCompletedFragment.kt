/*
 * Shows the end of a purchase: the message states when the latest subscription became active, and
 * Done closes the activity.
 */
package net.evledex.subscriptions.old.payment

import androidx.lifecycle.*
import javax.inject.Inject
import net.evledex.R
import net.evledex.api.PrivateApi
import net.evledex.base.ui.BaseBindingFragment
import net.evledex.core.SchedulersFacade
import net.evledex.core.ui.*
import androidx.databinding.ViewDataBinding
import net.evledex.subscriptions.old.OldPaymentsNavigator

class OldPaymentCompletedFragment :
    BaseBindingFragment<PaymentCompletedViewModel, ViewDataBinding>(R.layout.old_payment_completed_fragment, PaymentCompletedViewModel::class)

class PaymentCompletedViewModel @Inject constructor(
    privateApi: PrivateApi,
    resources: ResourceProvider,
    schedulers: SchedulersFacade,
    private val navigator: OldPaymentsNavigator,
) : ViewModel() {
    /**
     * The request starts when the view model is built, and startDate fills the placeholder in
     * subscriptions_activeSince.
     */
    val message: LiveData<String> = privateApi.latestSubscription()
        .map { String.format(resources.getString(R.string.subscriptions_activeSince), it.startDate) }
        .compose(schedulers.provideSingleTransformer())
        .toObservable()
        .toLiveData()

    /**
     * close finishes SubscriptionsActivity through its navigator wrapper.
     */
    fun onDoneClicked() = navigator.close()
}
