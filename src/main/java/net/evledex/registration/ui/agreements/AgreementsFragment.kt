/*
 * Shows the consent screen. Next stays disabled until the data-processing box is ticked, and then
 * it leads to vendor log-in; the policy and terms links open their documents.
 */
package net.evledex.registration.ui.agreements

import android.os.Bundle
import android.view.View
import android.widget.*
import javax.inject.Inject
import net.evledex.R
import net.evledex.common.*
import net.evledex.registration.ui.RegistrationFragment
import net.evledex.registration.ui.navigator.RegistrationNavigator

class AgreementsFragment : RegistrationFragment(R.layout.registration_agreements_fragment) {
    @Inject lateinit var navigator: RegistrationNavigator

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val next = view.findViewById<View>(R.id.registrationAgreementsNext)
        // Next starts disabled each time the view is created. Only the listener on the
        // data-processing box below turns it on, and unticking the box turns it off again.
        next.isEnabled = false
        next.setOnClickListener { navigator.showVendorLogIn() }
        view.findViewById<CheckBox>(R.id.registrationAcceptProcessData).apply {
            setText(acceptProcessDataResId())
            setOnCheckedChangeListener { _, checked -> next.isEnabled = checked }
        }
        // The push-consent box only has its text set; its state is not read here.
        view.findViewById<CheckBox>(R.id.registrationAcceptPush).setText(acceptPushResId())
        view.findViewById<TextView>(R.id.registrationDataAdministrator).setText(dataAdministratorResId())
        view.findViewById<View>(R.id.registrationPrivacyPolicy).setOnClickListener { showPrivacyPolicy(requireActivity()) }
        view.findViewById<View>(R.id.registrationTerms).setOnClickListener { showTermsAndConditions(requireActivity()) }
    }
}
