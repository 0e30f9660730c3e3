/*
 * Drives the settings screen. It defines UI models for the list rows and a navigator interface. A
 * singleton turns each navigator call into a posted event, and an activity-bound wrapper performs
 * those events by swapping fragments, opening a dialog or starting an activity. The settings
 * fragment shows the view model's items in a RecyclerView and checks the storage permission before
 * calling the view model's prepareLog.
 */
package net.evledex.main.ui.user.settings

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import net.evledex.core.ui.NavigationEvents
import androidx.recyclerview.widget.RecyclerView
import javax.inject.*
import me.tatarka.bindingcollectionadapter2.*
import net.evledex.R
import net.evledex.api.user.UserProfileDto
import net.evledex.common.*
import net.evledex.main.ui.dashboard.waterguard.settings.*
import net.evledex.main.ui.trainings.TrainingsNavigator
import net.evledex.main.ui.trainings.apps.GoogleFitIntegrationState
import net.evledex.main.ui.user.*
import net.evledex.main.ui.user.profile.*
import net.evledex.main.ui.user.profile.accountsettings.AccountSettingsFragment
import net.evledex.subscriptions.old.SubscriptionsActivity

data class UserSettingsData(val userProfile: UserProfileDto)

data class UserSettingsSectionTitleUiModel(val title: Int)

data class UserSettingsSectionUiModel(val icon: Int, val title: Int, val action: () -> Unit)

data class UserSettingsAccountSectionUiModel(val title: Int, val isSubscriptionActive: Boolean)

object UserSettingsEmptySpaceUiModel

/**
 * Implemented twice: the singleton posts the calls and the wrapper performs them.
 */
interface UserSettingsNavigator {
    fun showUserProfile()
    fun showDietSettings()
    fun showWaterGuardSettings()
    fun showAccountSettings()
    fun showTrainingApps()
    fun showPrivacyPolicy()
    fun showTermsAndConditions()
    fun goToGetPremiumScreen()
    fun goToPremiumScreen()
}

// Posts every call; the host activity performs it with UserSettingsNavigatorWrapper.
@Singleton
class UserSettingsNavigatorImpl @Inject constructor() : NavigationEvents<UserSettingsNavigator>(), UserSettingsNavigator {
    /**
     * Inside each posted lambda, the receiver is the navigator that performs the event, so the
     * call runs there rather than being posted again.
     */
    override fun showUserProfile() = post { showUserProfile() }
    override fun showDietSettings() = post { showDietSettings() }
    override fun showWaterGuardSettings() = post { showWaterGuardSettings() }
    override fun showAccountSettings() = post { showAccountSettings() }
    override fun showTrainingApps() = post { showTrainingApps() }
    override fun showPrivacyPolicy() = post { showPrivacyPolicy() }
    override fun showTermsAndConditions() = post { showTermsAndConditions() }
    override fun goToGetPremiumScreen() = post { goToGetPremiumScreen() }
    override fun goToPremiumScreen() = post { goToPremiumScreen() }
}

// Also performs UserProfileNavigator; training apps go through the trainings navigator.
class UserSettingsNavigatorWrapper(private val activity: FragmentActivity, private val trainingsNavigator: TrainingsNavigator) :
    UserSettingsNavigator, UserProfileNavigator {
    /**
     * The profile, diet and account screens replace the content container and join the back stack.
     */
    override fun showUserProfile() = activity.showUserScreen(UserProfileFragment())
    override fun showDietSettings() = activity.showUserScreen(DietSettingsFragment())
    /**
     * Water guard settings open as a full-screen dialog with default args, not as a back-stack
     * screen.
     */
    override fun showWaterGuardSettings() =
        activity.supportFragmentManager.showAsFullScreenDialog(WaterGuardSettingsFragment.newInstance(WaterGuardSettingsArgs()))
    override fun showAccountSettings() = activity.showUserScreen(AccountSettingsFragment())
    /**
     * Always opens the sync screen in the not-yet-connected state.
     */
    override fun showTrainingApps() = trainingsNavigator.showSynchroniseApps(GoogleFitIntegrationState.NOT_CONNECTED_YET)
    override fun showPrivacyPolicy() = showPrivacyPolicy(activity)
    override fun showTermsAndConditions() = showTermsAndConditions(activity)
    /**
     * Both premium calls start SubscriptionsActivity.
     */
    override fun goToGetPremiumScreen() = goToPremiumScreen()
    override fun goToPremiumScreen() = activity.startActivity(Intent(activity, SubscriptionsActivity::class.java))
}

class UserSettingsFragment : UserBaseFragment<UserSettingsViewModel>(R.layout.user_settings_fragment, UserSettingsViewModel::class) {
    /**
     * Replaces the base class's back icon with an empty tear.
     */
    override fun initLeftTear() = showEmptyTear()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on every view creation, so the view model refers to the latest fragment instance.
        viewModel.fragment = this
        val itemBinding = ItemBinding.of<Any>(userSettingsItemBinding(viewModel))
        viewModel.items.observe(viewLifecycleOwner) {
            // The layout's root view must be a RecyclerView. Each new item list re-applies the
            // adapter.
            BindingRecyclerViewAdapters.setAdapter(view as RecyclerView, itemBinding, it, null, null, null, null)
        }
    }

    // Exports the log once the storage permission is granted.
    fun checkLogPermission() {
        // Request code 7 must match the check in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(requireContext(), WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED) viewModel.prepareLog()
        else requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), 7)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, since a single permission is requested. A denial does
        // nothing.
        if (requestCode == 7 && grantResults.firstOrNull() == PERMISSION_GRANTED) viewModel.prepareLog()
    }
}
