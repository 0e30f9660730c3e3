/*
 * Covers the settings tab of MainActivity. It checks the order of its rows, the avatar, where each
 * row leads, the support dialog, the premium entry before and after a subscription, and logging
 * out into registration. It also checks UserSettingsUiMapper's row list and the tenant resource
 * ids. The top-level dialogText and openSettings are shared with AccountSettingsTest in the same
 * package.
 */
package net.evledex.user

import android.content.DialogInterface.BUTTON_POSITIVE
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.evledex.*
import net.evledex.api.user.*
import net.evledex.common.*
import net.evledex.core.auth.*
import net.evledex.core.integrations.intercom.IntercomManager
import net.evledex.core.ui.image.ImageUrlGenerator
import net.evledex.main.ui.MainActivity
import net.evledex.main.ui.common.EventBus
import net.evledex.main.ui.user.profile.UserAvatarUiModel
import net.evledex.main.ui.user.settings.*
import net.evledex.new_registration.ui.NewRegistrationActivity
import net.evledex.subscriptions.old.SubscriptionsActivity
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Only an androidx AlertDialog passes the cast; any other latest dialog fails the test with a
 * ClassCastException.
 */
fun dialogText() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

fun MainActivity.openSettings() {
    findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_settings
    // "Log out" is the last row, so its text is taken as the sign that the whole list is bound.
    waitFor { root.texts().contains("Log out") }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // every row on screen
class UserSettingsTest {
    private val backend = backend().apply { logIn() }

    @After
    fun stop() = backend.stop()

    @Test
    fun rowsActionsAndLogout() {
        val main = launch(MainActivity::class.java).apply { openSettings() }
        // The first 13 texts in on-screen order.
        assertEquals(listOf("Profile", "My data", "Diet settings", "Water guard", "Account", "Get premium", "Account settings",
            "Training apps", "Help", "Support", "Privacy policy", "Terms and conditions", "Log out"), main.root.texts().take(13))
        // The avatar view is found by a content description equal to its image URL on the backend.
        assertTrue(main.root.views().any { it.contentDescription == backend.baseUrl + "avatars/1.png" })
        // Each row opens a screen that shows the given text; back returns to the list before the
        // next row.
        mapOf("My data" to "Ann", "Diet settings" to "70.0 kg", "Water guard" to "Water guard settings", "Training apps" to "Google Fit")
            .forEach { (row, shown) -> main.click(row); waitFor { shown in main.root.texts() }; main.onBackPressed(); settle() }
        // The legal rows start another activity; only the URL in its data is compared.
        mapOf("Privacy policy" to "https://evledex.example/privacy", "Terms and conditions" to "https://evledex.example/terms")
            .forEach { (row, url) -> main.click(row); assertEquals(url, shadowOf(main).nextStartedActivity.dataString) }
        main.click("Support")
        assertEquals(main.getString(R.string.core_supportChatMessage), dialogText())
        ShadowDialog.getLatestDialog().dismiss()
        // Robolectric records started activities instead of running them, so the premium row is
        // checked through the recorded intent.
        main.click("Get premium")
        assertEquals(SubscriptionsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // an ordered plan flips the account header once the profile is fetched again
        backend.addSubscription(backend.users()[0], 1, "ORDER", null)
        // Leaving the tab and opening settings again makes the screen fetch the profile again; the
        // row then reads "Premium" and still leads to subscriptions.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_dashboard
        main.openSettings()
        main.click("Premium")
        assertEquals(SubscriptionsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Confirming logout must end on NewRegistrationActivity with the auth store no longer
        // logged in.
        main.click("Log out")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        settle()
        val welcome = main.next()!!
        assertTrue(welcome is NewRegistrationActivity && !AuthStore(context).isLoggedIn)
        waitFor { welcome.root.texts().contains(welcome.getString(R.string.registration_haveAccount)) }
    }

    @Test
    fun mapperRowsAndTenantTables() {
        val nav = UserSettingsNavigatorImpl()
        // No image, so the avatar URL maps to null; the DTO's true subscription flag reaches the
        // account section.
        val profile = UserProfileDto(1, "e", PersonalData(null, "Ann", "a@b.c"), 70.0, null, true)
        val rows = UserSettingsUiMapper(nav, IntercomManager(EventBus()), ImageUrlGenerator("http://x/"), LogoutUseCase(AuthStore(context)), {})
            .map(UserSettingsData(profile)).map {
                // Row types not named in the when print "-".
                when (it) {
                    is UserAvatarUiModel -> "avatar ${it.avatarUrl}"
                    is UserSettingsAccountSectionUiModel -> "account ${it.isSubscriptionActive}"
                    is UserSettingsSectionTitleUiModel -> "title"
                    is UserSettingsSectionUiModel -> context.getString(it.title)
                    else -> "-"
                }
            }
        assertEquals(listOf("avatar null", "title", "My data", "Diet settings", "Water guard", "-", "account true", "Account settings",
            "Training apps", "-", "title", "Support", "Privacy policy", "Terms and conditions", "Log out"), rows)
        // EVLEDEX (this build's tenant): its own signup texts, the default web pages
        assertEquals(listOf(R.string.evledex_signup_acceptProcessData, R.string.evledex_signup_acceptPush, R.string.evledex_signup_dataAdministrator,
            R.string.signUp_privacyPolicyUrl, R.string.signUp_evledexServiceRegulationsUrl),
            listOf(acceptProcessDataResId(), acceptPushResId(), dataAdministratorResId(), privacyPolicyUrlResId(), termsAndConditionsUrlResId()))
    }
}
