/*
 * Keeps the logged-in user's profile in a singleton as a stream of loading states, which view
 * models turn into LiveData. Two screens share one layout: the profile screen, and a diet-settings
 * variant that shows the diet builder's unit system and weight. Fetches resolve the external user
 * id and then call PrivateApi. Saves push the server's reply into the same stream, so every
 * observer sees the change without a new fetch.
 */
package net.evledex.main.ui.user.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import io.reactivex.*
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import javax.inject.*
import net.evledex.R
import net.evledex.api.PrivateApi
import net.evledex.api.user.*
import net.evledex.core.*
import net.evledex.core.config.MetricSystem
import net.evledex.core.persistence.ExternalUserIdProvider
import net.evledex.core.ui.toLiveData
import net.evledex.main.ui.user.UserBaseFragment
import net.evledex.new_registration.data.DietBuilderResource

data class UserAvatarUiModel(val avatarUrl: String?)

// The logged-in user's profile shared by every screen; saved edits replace it.
@Singleton
class UserProfileResource @Inject constructor(
    private val privateApi: PrivateApi,
    private val externalUserIdProvider: ExternalUserIdProvider,
    private val schedulers: SchedulersFacade,
) {
    /**
     * Created without a value, so nothing is replayed until refresh emits its first state.
     */
    private val subject = BehaviorSubject.create<Resource<UserProfileDto>>()
    private var request: Disposable? = null

    // A first subscriber (none left before it) fetches again; the last state is replayed meanwhile.
    val userProfile: Observable<Resource<UserProfileDto>> = Observable.defer {
        if (!subject.hasObservers()) refresh()
        subject
    }

    fun refresh() {
        request?.dispose()
        // A profile that is already shown stays shown during a refetch instead of dropping back to
        // Fetching.
        if (subject.value !is Resource.Fetched) subject.onNext(Resource.Fetching)
        // Disposing the previous request first stops a slower, earlier reply from overwriting a
        // newer one. A failure state is built with a lambda that calls refresh again.
        request = externalUserIdProvider.externalUserId().flatMap(privateApi::getUser)
            .compose(schedulers.provideSingleTransformer())
            .subscribeBy(onSuccess = { subject.onNext(Resource.Fetched(it)) }, onError = { subject.onNext(Resource.Failure(it) { refresh() }) })
    }

    /**
     * Runs only when the returned Completable is subscribed. An error leaves the stream unchanged.
     */
    fun save(change: UserProfileUpdate): Completable = externalUserIdProvider.externalUserId()
        .flatMap { privateApi.updateUser(it, change) }
        .compose(schedulers.provideSingleTransformer())
        .doOnSuccess { subject.onNext(Resource.Fetched(it)) }
        .ignoreElement()
}

class UserProfileViewModel @Inject constructor(userProfileResource: UserProfileResource) : ViewModel() {
    /**
     * Fetching and Failure states are dropped, so the screen only ever receives loaded profiles.
     */
    val profile = userProfileResource.userProfile.ofType(Resource.Fetched::class.java).map { it.data as UserProfileDto }.toLiveData()
}

class DietSettingsViewModel @Inject constructor(dietBuilderResource: DietBuilderResource) : ViewModel() {
    val state = dietBuilderResource.state.toLiveData()
}

// "My data": first name, e-mail, unit system and weight (in the user's units).
open class UserProfileFragment : UserBaseFragment<UserProfileViewModel>(R.layout.user_profile_fragment, UserProfileViewModel::class) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.profile.observe(viewLifecycleOwner) {
            text(R.id.user_firstNameValue).text = it.personalData.firstName
            text(R.id.user_emailValue).text = it.personalData.email
            showUnitsAndWeight(it.metricSystem, it.weight)
        }
    }
}

// The diet builder's state (seeded from the profile by the settings screen).
class DietSettingsFragment : UserBaseFragment<DietSettingsViewModel>(R.layout.user_profile_fragment, DietSettingsViewModel::class) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reuses the profile layout: the title is replaced and the name and e-mail rows are
        // hidden.
        text(R.id.user_profileTitle).setText(R.string.userInfoPanel_userProfile_dietSetup)
        find<View>(R.id.user_firstNameRow).visibility = View.GONE
        find<View>(R.id.user_emailRow).visibility = View.GONE
        viewModel.state.observe(viewLifecycleOwner) { showUnitsAndWeight(it.metricSystem, it.weightKg) }
    }
}

internal fun UserBaseFragment<*>.text(id: Int) = find<TextView>(id)

internal fun UserBaseFragment<*>.showUnitsAndWeight(metricSystem: MetricSystem?, weightKg: Double) {
    // A null unit system counts as metric.
    val imperial = metricSystem == MetricSystem.IMPERIAL
    text(R.id.user_metricSystemValue).setText(if (imperial) R.string.user_imperial else R.string.user_metric)
    // Weight arrives in kilograms and the imperial branch converts it. For example, 70 kg passes
    // 154.3234 to the pound string.
    text(R.id.user_weightValue).text = if (imperial) getString(R.string.user_weightLb, weightKg * 2.20462) else getString(R.string.user_weightKg, weightKg)
}
