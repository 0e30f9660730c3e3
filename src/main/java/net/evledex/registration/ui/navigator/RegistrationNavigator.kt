package net.evledex.registration.ui.navigator

interface RegistrationNavigator {
    /** Vendors for log-in (true) or sign-up (false); null goes back to the list already shown. */
    fun showVendorSelection(isLogin: Boolean?)
    fun showMultiSportAgreement(isLogin: Boolean)
    fun showVendorSignUp()
    fun showVendorLogIn()
    fun goBack()
    fun showLoginPending()
    fun hideLoginPending()
    fun showMainApp()
}
