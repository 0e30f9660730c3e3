/*
 * Reuses the profile screen as account settings. It changes the title, hides the weight row, and
 * makes the name, e-mail and unit-system rows open their edit screens through showUserScreen.
 */
package net.evledex.main.ui.user.profile.accountsettings

import android.os.Bundle
import android.view.View
import net.evledex.R
import net.evledex.main.ui.user.profile.*
import net.evledex.main.ui.user.profile.accountsettings.edit.*
import net.evledex.main.ui.user.showUserScreen

// The editable profile rows, each opening its edit screen.
class AccountSettingsFragment : UserProfileFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        text(R.id.user_profileTitle).setText(R.string.accountSettings_title)
        find<View>(R.id.user_weightRow).visibility = View.GONE
        // Each click calls the constructor reference, so every tap pushes a new edit fragment
        // instance.
        mapOf(
            R.id.user_firstNameRow to ::AccountSettingsEditFirstNameFragment,
            R.id.user_emailRow to ::AccountSettingsEditEmailFragment,
            R.id.user_metricSystemRow to ::AccountSettingsEditMetricSystemFragment,
        ).forEach { (row, screen) -> find<View>(row).setOnClickListener { requireActivity().showUserScreen(screen()) } }
    }
}
