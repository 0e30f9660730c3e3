/*
 * Backs the vendor selection screen: it exposes the selected vendor and the vendor list from
 * PassVendorsRepository as UI models, writes the user's choice back into the repository, and
 * routes to the next step. start must be called first to set the login or signup mode, which
 * drives both the header text and the navigation. Until then the mode is null.
 */
package net.evledex.registration.ui.auth.evledex.vendor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import javax.inject.Inject

import net.evledex.R
import net.evledex.core.config.Tenant
import net.evledex.core.fetchedValueOrNull
import net.evledex.core.toOtherResource
import net.evledex.core.ui.toLiveData
import net.evledex.registration.data.PassVendorsRepository
import net.evledex.registration.ui.handlers.SsoCodeHandler
import net.evledex.registration.ui.navigator.RegistrationNavigator

class SelectVendorViewModel @Inject constructor(
    private val repository: PassVendorsRepository,
    private val navigator: RegistrationNavigator,
    private val tenant: Tenant,
    private val codeHandler: SsoCodeHandler,
) : ViewModel() {

    /**
     * Re-maps on every selectedVendor emission, using the tenant to shape the UI model.
     */
    val vendorUiModel: LiveData<PassVendorUiModel> = repository
        .selectedVendor
        .toLiveData()
        .map { it.mapToUiModel(tenant) }

    /**
     * Whenever fetchedValueOrNull yields null, the screen receives an empty list rather than null.
     */
    val items: LiveData<List<PassVendorUiModel>> = repository.items
        .map { resource ->
            resource.toOtherResource { vendors ->
                vendors.map { vendor -> vendor.mapToUiModel() }
            }
                .fetchedValueOrNull() ?: emptyList()
        }
        .toLiveData()
    private var isLogin: Boolean? = null
    val headerTextId = MutableLiveData<Int>()

    /**
     * Clears the shared SSO code holder each time this view model is created.
     */
    init {
        codeHandler.code.postValue(null)
    }

    fun onPassVendorSelected(vendorUiModel: PassVendorUiModel) {
        // first throws if the fetched list has no vendor with the selected id. When items holds no
        // fetched value, the lookup is skipped and vendor stays null.
        val vendor = repository.items.value
            ?.fetchedValueOrNull()
            ?.first { it.id == vendorUiModel.id }
        // Emits only on a real change, so observers of selectedVendor are not triggered again for
        // the same vendor.
        if (vendor != null && repository.selectedVendor.value != vendor) {
            repository.selectedVendor.onNext(vendor)
        }
        if (tenant.isMultiSport()) {
            // A null mode counts as signup here.
            navigator.showMultiSportAgreement(isLogin == true)
        } else {
            presentSelectedVendorClicked()
        }
    }

    fun onShowVendorsListClicked() {
        navigator.showVendorSelection(null)
    }

    fun start(isLogin: Boolean) {
        this.isLogin = isLogin
        updateHeaderText()
    }

    private fun updateHeaderText() {
        val headerTextId = if (tenant.isMultiSport()) {
            if (isLogin == true) R.string.signup_loginBy else R.string.signup_registerBy
        } else {
            R.string.signUp_signUpWithVendor
        }
        this.headerTextId.postValue(headerTextId)
    }

    private fun presentSelectedVendorClicked() {
        when (isLogin) {
            true -> navigator.showVendorLogIn()
            false -> navigator.showVendorSignUp()
            // start was never called, so there is no mode to continue with.
            null -> navigator.goBack()
        }
    }
}
