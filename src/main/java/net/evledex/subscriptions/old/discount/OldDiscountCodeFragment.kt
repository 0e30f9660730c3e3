/*
 * Lets the user enter a discount code. Apply is enabled for non-blank text, the trimmed code is
 * sent through SubscriptionsResource, and success closes the screen while failure shows an error.
 */
package net.evledex.subscriptions.old.discount

import androidx.lifecycle.*
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.*
import javax.inject.Inject
import net.evledex.R
import net.evledex.base.ui.BaseBindingFragment
import net.evledex.core.SchedulersFacade
import net.evledex.core.ui.ResourceProvider
import androidx.databinding.ViewDataBinding
import net.evledex.subscriptions.old.*
import retrofit2.HttpException

class OldDiscountCodeFragment :
    BaseBindingFragment<DiscountCodeViewModel, ViewDataBinding>(R.layout.old_discount_code_fragment, DiscountCodeViewModel::class)

/** A code the backend knows applies its discounts and goes back to the plans. */
class DiscountCodeViewModel @Inject constructor(
    private val subscriptionsResource: SubscriptionsResource,
    private val navigator: OldPaymentsNavigator,
    private val resources: ResourceProvider,
    private val schedulers: SchedulersFacade,
) : ViewModel() {
    val code = MutableLiveData("")
    val error = MutableLiveData("")
    /**
     * Blank or whitespace-only text keeps Apply disabled.
     */
    val applyEnabled: LiveData<Boolean> = code.map { it.isNotBlank() }
    private val disposables = CompositeDisposable()

    fun onApplyClicked() {
        // Clearing the error first hides an old message while the new request runs.
        error.value = ""
        subscriptionsResource.applyCode(code.value.orEmpty().trim()).compose(schedulers.provideCompletableTransformer()).subscribeBy({
            // A 404 means the backend does not know the code; any other failure, HTTP or not,
            // shows the generic message.
            val unknown = (it as? HttpException)?.code() == 404
            error.value = resources.getString(if (unknown) R.string.subscriptions_discountCodeUnknown else R.string.common_errorMessage)
        }) { navigator.closeDiscountCode() }.addTo(disposables)
    }

    /**
     * Disposing stops a pending request whose result no screen would show.
     */
    override fun onCleared() = disposables.dispose()
}
