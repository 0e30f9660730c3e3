/*
 * Edit screens for first name, e-mail and unit system share one view-model base and one fragment
 * base. Each view model prefills from the first loaded profile and enables saving only for a
 * changed, valid value. It then saves through UserProfileResource or, with nothing to save, goes
 * straight back. The fragment pops the back stack on each finish event. A failed save posts an
 * error with a retry on the event bus and leaves the screen open.
 */
package net.evledex.main.ui.user.profile.accountsettings.edit

import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.*
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.*
import javax.inject.Inject
import kotlin.reflect.KClass
import net.evledex.R
import net.evledex.api.user.*
import net.evledex.base.ui.BaseBindingFragment
import net.evledex.core.Resource
import net.evledex.core.config.MetricSystem
import net.evledex.core.ui.*
import net.evledex.databinding.*
import net.evledex.main.ui.common.*
import net.evledex.main.ui.user.profile.UserProfileResource

// Prefills from the profile, saves a change, then goes back.
abstract class AccountSettingsEditViewModel(private val userProfileResource: UserProfileResource, private val eventBus: EventBus) : ViewModel() {
    /**
     * Holds the prefill and save subscriptions, which are cleared in onCleared so that neither
     * outlives the view model.
     */
    private val disposables = CompositeDisposable()
    val finishEvents = MutableLiveData<Event<Unit>>()

    protected fun onProfile(prefill: (UserProfileDto) -> Unit) {
        // firstElement takes only the first loaded profile. A later save that updates the stream
        // therefore does not overwrite what the user is typing.
        disposables += userProfileResource.userProfile.ofType(Resource.Fetched::class.java).firstElement()
            .subscribe { prefill(it.data as UserProfileDto) }
    }

    // A null change (nothing valid to save) just goes back.
    protected fun saveAndFinish(change: UserProfileUpdate?) {
        // Success and the null case both end in one finish event. On failure, the error's retry
        // re-runs this method with the same change.
        if (change == null) finishEvents.value = Event(Unit)
        else disposables += userProfileResource.save(change).subscribeBy(
            onComplete = { finishEvents.value = Event(Unit) },
            onError = { eventBus.send(ShowError(retryButtonConsumer = { saveAndFinish(change) })) }
        )
    }

    // The close icon goes back without saving.
    fun close() = saveAndFinish(null)

    override fun onCleared() = disposables.clear()
}

class AccountSettingsEditFirstNameViewModel @Inject constructor(r: UserProfileResource, e: EventBus) : AccountSettingsEditViewModel(r, e) {
    private var original: String? = null
    val firstName = NonNullMutableLiveData("")
    val isStoreFirstNameEnabled: LiveData<Boolean> = firstName.map(::canStore)

    init {
        onProfile { original = it.personalData.firstName; firstName.value = original.orEmpty() }
    }

    /**
     * Compares the trimmed text with the stored name, so the stored name padded with spaces is
     * refused, as is a blank field. A null original lets any non-blank name through.
     */
    private fun canStore(name: String) = name.isNotBlank() && name.trim() != original

    /**
     * Checks canStore again, so a call with an invalid value saves nothing and only goes back. The
     * saved name is trimmed.
     */
    fun saveNewFirstName() = saveAndFinish(firstName.value.takeIf(::canStore)?.let { UserProfileUpdate(firstName = it.trim()) })
}

class AccountSettingsEditEmailViewModel @Inject constructor(r: UserProfileResource, e: EventBus) : AccountSettingsEditViewModel(r, e) {
    private var original: String? = null
    val email = NonNullMutableLiveData("")
    val isStoreEmailEnabled: LiveData<Boolean> = email.map(::canStore)

    init {
        onProfile { original = it.personalData.email; email.value = original.orEmpty() }
    }

    /**
     * Both the comparison and the pattern match use the trimmed text. Surrounding spaces therefore
     * neither count as a change nor fail validation.
     */
    private fun canStore(email: String) = email.trim() != original && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    fun saveNewEmail() = saveAndFinish(email.value.takeIf(::canStore)?.let { UserProfileUpdate(email = it.trim()) })
}

class AccountSettingsEditMetricSystemViewModel @Inject constructor(r: UserProfileResource, e: EventBus) : AccountSettingsEditViewModel(r, e) {
    private var original: MetricSystem? = null
    val isCurrentMetricSystemMetric = NonNullMutableLiveData(true)

    init {
        // A profile with no unit system is shown and compared as metric.
        onProfile { original = it.metricSystem ?: MetricSystem.METRIC; isCurrentMetricSystemMetric.value = original == MetricSystem.METRIC }
    }

    fun changeMetricSystem(metricSystem: MetricSystem) {
        isCurrentMetricSystemMetric.value = metricSystem == MetricSystem.METRIC
    }

    fun saveMetricSystem() {
        val chosen = if (isCurrentMetricSystemMetric.value) MetricSystem.METRIC else MetricSystem.IMPERIAL
        // takeIf yields null when the choice equals the original, so an unchanged system goes back
        // without a request.
        saveAndFinish(UserProfileUpdate(metricSystem = chosen).takeIf { chosen != original })
    }
}

// The layout's close icon and save button call the view model, which sends us back when done.
abstract class AccountSettingsEditFragment<VM : AccountSettingsEditViewModel, B : ViewDataBinding>(layout: Int, vm: KClass<VM>) :
    BaseBindingFragment<VM, B>(layout, vm) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every finish event, whether from a save or from close, pops this screen off the parent's
        // back stack.
        viewModel.finishEvents.observe(viewLifecycleOwner, EventObserver { parentFragmentManager.popBackStack() })
    }
}

class AccountSettingsEditFirstNameFragment : AccountSettingsEditFragment<AccountSettingsEditFirstNameViewModel, AccountSettingsEditFirstNameFragmentBinding>(
    R.layout.account_settings_edit_first_name_fragment, AccountSettingsEditFirstNameViewModel::class)

class AccountSettingsEditEmailFragment : AccountSettingsEditFragment<AccountSettingsEditEmailViewModel, AccountSettingsEditEmailFragmentBinding>(
    R.layout.account_settings_edit_email_fragment, AccountSettingsEditEmailViewModel::class)

class AccountSettingsEditMetricSystemFragment : AccountSettingsEditFragment<AccountSettingsEditMetricSystemViewModel, AccountSettingsEditMetricSystemFragmentBinding>(
    R.layout.account_settings_edit_metric_system_fragment, AccountSettingsEditMetricSystemViewModel::class)
