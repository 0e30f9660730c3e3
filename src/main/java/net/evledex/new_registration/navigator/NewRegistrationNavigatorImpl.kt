/*
 * Turns registration navigation requests into screen changes in two layers.
 * NewRegistrationNavigatorImpl is an app-wide singleton that view models can call at any time.
 * Each of its calls is handed to post as a lambda that repeats the same call on a
 * RegistrationNavigator receiver. RegistrationNavigatorWrapper is that receiver for one activity:
 * NewRegistrationActivity passes both to host, and the wrapper carries out each call with fragment
 * transactions, progress calls or an activity start.
 */
package net.evledex.new_registration.navigator

import android.content.Intent
import androidx.fragment.app.*
import javax.inject.*
import net.evledex.R
import net.evledex.core.ui.*
import net.evledex.main.ui.MainActivity
import net.evledex.registration.ui.agreements.AgreementsFragment
import net.evledex.registration.ui.auth.evledex.vendor.*
import net.evledex.registration.ui.navigator.RegistrationNavigator

@Singleton
class NewRegistrationNavigatorImpl @Inject constructor() : NavigationEvents<RegistrationNavigator>(), RegistrationNavigator {
    override fun showVendorSelection(isLogin: Boolean?) = post { showVendorSelection(isLogin) }
    override fun showMultiSportAgreement(isLogin: Boolean) = post { showMultiSportAgreement(isLogin) }
    override fun showVendorSignUp() = post { showVendorSignUp() }
    override fun showVendorLogIn() = post { showVendorLogIn() }
    override fun goBack() = post { goBack() }
    override fun showLoginPending() = post { showLoginPending() }
    override fun hideLoginPending() = post { hideLoginPending() }
    override fun showMainApp() = post { showMainApp() }
}

class RegistrationNavigatorWrapper(private val activity: FragmentActivity, private val progress: ProgressNavigator) : RegistrationNavigator {
    private val fragmentManager get() = activity.supportFragmentManager

    /**
     * Each screen replaces whatever is in R.id.content and is pushed on the back stack under name,
     * so Back or goBack returns to the screen before it.
     */
    private fun show(fragment: Fragment, name: String? = null) {
        fragmentManager.beginTransaction().replace(R.id.content, fragment).addToBackStack(name).commit()
    }

    override fun showVendorSelection(isLogin: Boolean?) {
        // With flag 0 the pop stops at the newest entry named "vendors" and keeps it, so null
        // returns to the vendor list that an earlier true or false call pushed.
        if (isLogin != null) show(SelectVendorFragment.newInstance(isLogin), "vendors") else fragmentManager.popBackStack("vendors", 0)
    }

    override fun showMultiSportAgreement(isLogin: Boolean) = show(AgreementsFragment())
    override fun showVendorSignUp() = show(AgreementsFragment())
    override fun showVendorLogIn() = show(VendorSignInFragment())
    override fun goBack() = fragmentManager.popBackStack()
    override fun showLoginPending() = progress.showProgress()
    override fun hideLoginPending() = progress.hideProgress()

    override fun showMainApp() {
        // Clearing the task drops the registration screens, and finish also ends this activity.
        activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }
}
