/*
 * Turns the loaded user settings data into the ordered list of row models for the settings screen.
 * The list holds an avatar header, then profile, account and help groups, separated by spacer rows
 * and section titles. Each tappable row carries a lambda that forwards to the navigator, the
 * messenger manager, the logout use case or the diet callback supplied by the owner. The mapper
 * keeps no state of its own: each map call builds a fresh list, and the lambdas run only later,
 * when a row is tapped.
 */
package net.evledex.main.ui.user.settings

import net.evledex.R
import net.evledex.core.auth.BaseResourceMapping
import net.evledex.core.auth.LogoutUseCase
import net.evledex.core.integrations.intercom.IntercomManager
import net.evledex.core.ui.image.ImageUrlGenerator
import net.evledex.main.ui.user.profile.UserAvatarUiModel

/**
 * onShowDietSettings comes from the owner so it can run its own work before navigating, instead of
 * the mapper calling the navigator directly.
 */
class UserSettingsUiMapper(
    private val userSettingsNavigator: UserSettingsNavigator,
    private val intercomManager: IntercomManager,
    private val imageUrlGenerator: ImageUrlGenerator,
    private val logoutUseCase: LogoutUseCase,
    private val onShowDietSettings: () -> Unit
) : BaseResourceMapping<UserSettingsData>() {

    /**
     * Rows appear on screen in the order they are added here, and each row type is matched to a
     * layout in userSettingsItemBinding, so a new model class also needs a mapping there.
     */
    override fun map(data: UserSettingsData) = buildList {
        // The avatar URL is null when the profile has no image, because generateAvatar is called
        // only for a non-null image.
        add(UserAvatarUiModel(data.userProfile.personalData.image?.let { imageUrlGenerator.generateAvatar(it) }))
        add(
            UserSettingsSectionTitleUiModel(
                R.string.userSettings_sectionProfileTitle
            )
        )
        // These lambdas capture the mapper and are stored in the row model, so nothing is
        // navigated while the list is being built.
        add(
            UserSettingsSectionUiModel(
                R.drawable.icon_menu_profile_green,
                R.string.accountSettings_myData,
                { showUserProfile() }
            )
        )
        add(
            UserSettingsSectionUiModel(
                R.drawable.icon_diet_classic,
                R.string.userInfoPanel_userProfile_dietSetup,
                { onShowDietSettings() }
            )
        )
        add(
            UserSettingsSectionUiModel(
                R.drawable.icon_small_mug_green_big,
                R.string.waterGuardSettings_sectionTitle,
                { userSettingsNavigator.showWaterGuardSettings() }
            )
        )
        add(UserSettingsEmptySpaceUiModel)
        // Unlike the plain title rows, this one also receives the subscription flag, and through
        // the item binding it gets the view model, so its layout can act on subscription state.
        add(
            UserSettingsAccountSectionUiModel(
                R.string.userSettings_sectionAccountTitle,
                data.userProfile.isSubscriptionActive
            )
        )
        add(
            UserSettingsSectionUiModel(
                R.drawable.icon_menu_settings_green,
                R.string.accountSettings_title,
                { showAccountSettings() }
            )
        )
        add(
            UserSettingsSectionUiModel(
                R.drawable.ic_smart_watch,
                R.string.accountSettings_trainingApps,
                { userSettingsNavigator.showTrainingApps() }
            )
        )
        add(UserSettingsEmptySpaceUiModel)
        add(
            UserSettingsSectionTitleUiModel(
                R.string.userSettings_sectionHelpTitle
            )
        )
        // The support row opens the messenger directly rather than going through the navigator.
        add(
            UserSettingsSectionUiModel(
                R.drawable.icon_support_green,
                R.string.userSettings_sectionSupportTitle,
                { intercomManager.displayMessenger() }
            )
        )
        add(
            UserSettingsSectionUiModel(
                R.drawable.icon_password_green,
                R.string.userInfoPanel_userProfile_privacyPolicy,
                { userSettingsNavigator.showPrivacyPolicy() }

            )
        )
        add(
            UserSettingsSectionUiModel(
                R.drawable.icon_regulations_green,
                R.string.userInfoPanel_userProfile_regulations,
                { userSettingsNavigator.showTermsAndConditions() }
            )
        )
        // The logout row only calls logoutUseCase.showDialog, so building or showing the list
        // never logs the user out.
        add(
            UserSettingsSectionUiModel(
                R.drawable.icon_logout_green,
                R.string.alert_loggingOutAccountTitle,
                { logoutUseCase.showDialog() }
            )
        )
    }


    /**
     * Thin wrappers that are referenced from the row lambdas above.
     */
    private fun showAccountSettings() {
        userSettingsNavigator.showAccountSettings()
    }

    private fun showUserProfile() {
        userSettingsNavigator.showUserProfile()
    }

}
