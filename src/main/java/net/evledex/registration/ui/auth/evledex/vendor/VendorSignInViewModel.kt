/*
 * Drives the vendor sign-in form. Whenever a vendor is selected it shows an email and password
 * form. On submit it logs in against that vendor, loads the user, runs the logged-in tasks and
 * opens the main app. Errors are turned into messages or a retry prompt sent over the EventBus.
 * Each running login is held in a CompositeDisposable, which is disposed in onCleared.
 */
package net.evledex.registration.ui.auth.evledex.vendor

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.auth0.android.authentication.AuthenticationException

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.net.UnknownHostException

import javax.inject.Inject

import net.evledex.R
import net.evledex.api.PrivateApi
import net.evledex.core.SchedulersFacade
import net.evledex.core.analytics.Analytics
import net.evledex.core.analytics.ExceptionLogger
import net.evledex.core.analytics.properties.UserPremiumStatusAnalyticsProperty
import net.evledex.core.auth.AuthStore
import net.evledex.core.auth.LoginRepoFacade
import net.evledex.core.auth.composeSingleWith
import net.evledex.core.config.Tenant
import net.evledex.core.ui.toLiveData
import net.evledex.main.ui.common.EventBus
import net.evledex.main.ui.common.ShowError
import net.evledex.main.ui.common.ShowErrorMessage
import net.evledex.registration.data.PassVendorsRepository
import net.evledex.registration.data.ThingsToDoWhenUserIsLoggedIn
import net.evledex.registration.ui.auth.evledex.signup.getExternalUserId
import net.evledex.registration.ui.navigator.RegistrationNavigator

class VendorSignInViewModel @Inject constructor(
    private val eventBus: EventBus,
    private val privateApi: PrivateApi,
    private val navigator: RegistrationNavigator,
    private val loginRepoFacade: LoginRepoFacade,
    private val schedulers: SchedulersFacade,
    private val authStore: AuthStore,
    private val vendorsRepository: PassVendorsRepository,
    private val thingsToDoWhenUserIsLoggedIn: ThingsToDoWhenUserIsLoggedIn,
    private val analytics: Analytics,
    private val exceptionLogger: ExceptionLogger,
    private val tenant: Tenant,
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    /**
     * The vendor value itself is unused. Each emission just rebuilds a fresh two-field list, so
     * the form appears only after selectedVendor has emitted.
     */
    val formViewData: LiveData<List<InputUiModel>> = vendorsRepository
        .selectedVendor
        .toLiveData()
        .map {
            buildList {
                add(EmailField())
                add(PasswordField())
            }
        }

    fun onLoginWithEmailClicked() {
        val value = formViewData.value
        // validateVendorFields receives the current form list, which may be null, and stops the
        // click on invalid input.
        if (!validateVendorFields(value)) return
        // Assumes a vendor is selected; with none, this throws before any request is built.
        val vendor = vendorsRepository.selectedVendor.value!!
        val request = buildLoginVendorRequest(
            vendor = vendor,
            inputsData = value,
            eventBus = eventBus,
            exceptionLogger = exceptionLogger,
        )
        // A null request ends the click without a network call.
        if (request == null) return
        // Only a tenant whose name equals evledex, ignoring case, performs the login. For any
        // other tenant the click does nothing.
        when ("evledex".equals(tenant.asString, ignoreCase = true)) {
            true -> {
                // The pending screen shown here is hidden again in both the success and the error
                // handlers.
                navigator.showLoginPending()
                // The chain logs in with the lowercased vendor code, then gets user info from the
                // returned access token, then fetches the app user by the profile's external id.
                // The first failure skips the remaining steps and goes to onError.
                loginRepoFacade.evledex()
                    .loginWithVendor(vendor.code.lowercase(), request)
                    .flatMap { response ->
                        loginRepoFacade.evledex().userInfo(response.accessToken)
                    }
                    .flatMap { userProfile ->
                        privateApi.getUser(userProfile.getExternalUserId())
                    }
                    .doOnSuccess {
                        // Runs before composeSingleWith and the subscriber, so the logged-in tasks
                        // finish before the main app is opened.
                        thingsToDoWhenUserIsLoggedIn.doThem(it)
                    }
                    .composeSingleWith(authStore)
                    .observeOn(schedulers.observeOn)
                    .subscribeOn(schedulers.subscribeOn)
                    .compose(schedulers.provideSingleTransformer())
                    .subscribeBy(
                        onError = { throwable ->
                            navigator.hideLoginPending()
                            onError(throwable)
                        },
                        onSuccess = { user ->
                            navigator.hideLoginPending()
                            analytics.setProperty(
                                UserPremiumStatusAnalyticsProperty(!user.isSubscriptionActive),
                            )
                            navigator.showMainApp()
                        },
                    )
                    .addTo(compositeDisposable)
            }
            false -> Unit
        }
    }

    private fun onError(throwable: Throwable) {
        when (throwable) {
            is AuthenticationException -> {
                // Invalid credentials take precedence over the too_many_attempts code. Any other
                // auth error gets the generic message.
                val errorMessageId = when {
                    throwable.isInvalidCredentials -> R.string.error_invalidUserPassword
                    throwable.getCode() == "too_many_attempts" -> R.string.error_tooManyAttempts
                    else -> R.string.common_errorMessage
                }
                eventBus.send(ShowErrorMessage(errorMessageId))
            }
            else -> {
                // Only throwable.cause is checked here. An UnknownHostException cause offers a
                // retry that repeats the whole click with the current form.
                when (throwable.cause) {
                    is UnknownHostException -> eventBus.send(
                        ShowError(
                            retryButtonConsumer = { onLoginWithEmailClicked() }
                        )
                    )
                    else -> {
                        // The vendor-specific message helper gets the first chance. The generic
                        // message is sent only if the helper reports that nothing was shown.
                        val isShown = tryShowingVendorDetailsMessage(throwable, eventBus)
                        if (!isShown) eventBus.send(ShowErrorMessage(R.string.common_errorMessage))
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops pending logins from reaching the navigator or event bus after the view
        // model is gone.
        compositeDisposable.dispose()
    }
}
