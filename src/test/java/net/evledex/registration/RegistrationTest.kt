/*
 * Covers registration: picking a language, signing in and out, sign-in errors, retries after
 * failed loads and the sign-up agreement. Tenant rules are checked on repositories and view models
 * directly. UI tests run against a backend seeded with one user whose vendor code points at the
 * "Benefit" vendor. The last test replaces network and navigation with proxies from fake.
 */
package net.evledex.registration

import android.widget.*
import androidx.appcompat.app.AlertDialog
import io.reactivex.Single
import net.evledex.*
import net.evledex.R
import net.evledex.api.registration.*
import net.evledex.core.SchedulersFacadeImpl
import net.evledex.core.config.*
import net.evledex.main.ui.MainActivity
import net.evledex.main.ui.language.LanguagesRepo
import net.evledex.registration.data.PassVendorsRepository
import net.evledex.registration.ui.auth.evledex.vendor.*
import net.evledex.registration.ui.handlers.SsoCodeHandler
import net.evledex.registration.ui.navigator.RegistrationNavigator
import net.evledex.user.openSettings
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import stubs.backend.*

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    // The user's vendorCode "b" matches the Benefit vendor, which signIn uses to find the vendor
    // button; Polish carries the title "Polski", the text chosen in the language dialog.
    private val backend = backend("""{"users":[{"id":1,"externalUserId":"e","email":"a@b.c","password":"pw","vendorCode":"b","weight":70.0}],
"passVendors":[{"id":1,"code":"b","name":"Benefit"}],"languages":[{"countryCode":"US","languages":[{"name":"English","code":"en"},
{"name":"Polish","code":"pl","title":[{"text":"Polski","languageCode":"pl"}]}]}]}""")

    @After
    fun stop() = backend.stop()

    private fun welcome() = launch(MainActivity::class.java).next()!!

    @Test
    @Config(qualifiers = "h1600dp") // settings' "Log out" on screen
    fun newUserPicksLanguageAndSignsIn() {
        val w = welcome()
        w.click("English")
        chooseInDialog("Polski")
        waitFor { "Polski" in w.root.texts() }
        val main = backend.signIn("a@b.c", "pw", w)
        waitFor { main.findViewById<android.view.View>(R.id.bottomNavigation) != null }
        // A second launch that starts no other activity shows the saved login is used instead of
        // the welcome.
        assert(launch(MainActivity::class.java).next() == null) // the login survives a restart
        (main as MainActivity).openSettings()
        main.click("Log out")
        (getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        // After logging out, the main activity starts the welcome again, and signing in there
        // works once more.
        backend.signIn("a@b.c", "pw", main.next()!!) // the welcome's languages load again
    }

    @Test
    fun signInErrors() {
        val w = welcome()
        w.click(w.getString(R.string.registration_haveAccount))
        w.click("Benefit")
        // An empty password sets the required-field error on the second field.
        w.logIn("a@b.c", "")
        assertEquals(w.getString(R.string.registration_fieldRequired), (w.findViewById<LinearLayout>(R.id.registrationFields).getChildAt(1) as EditText).error?.toString())
        // After three wrong passwords even the right one is refused as too many attempts, until
        // the backend's failed-login record is cleared.
        repeat(3) { w.logIn("a@b.c", "x"); closeDialog(w.getString(R.string.error_invalidUserPassword)) }
        w.logIn("a@b.c", "pw")
        closeDialog(w.getString(R.string.error_tooManyAttempts))
        backend.failedLogins.clear()
        // A 403 from the user fetch shows the vendor's message as given, while the 503 below falls
        // back to the common error text.
        backend.route("GET", "users/{externalUserId}") { Response.json(mapOf("vendorMessage" to "Pass expired"), 403) }
        w.logIn("a@b.c", "pw")
        closeDialog("Pass expired")
        backend.route("GET", "users/{externalUserId}") { fail(503, "Down") }
        w.logIn("a@b.c", "pw")
        closeDialog(w.getString(R.string.common_errorMessage))
    }

    @Test
    fun failuresOfferRetry() {
        // Without languages the welcome shows a failure text that works as a retry; the second tap
        // comes after they are restored.
        val languages = backend.state.remove("languages")
        val w = welcome()
        w.click(w.getString(R.string.registration_languagesFailed))
        backend.state.add("languages", languages)
        w.click(w.getString(R.string.registration_languagesFailed))
        w.click(w.getString(R.string.registration_haveAccount))
        System.setProperty("evledex.backendUrl", "http://nohost.invalid/") // the sign-in client, made with the form, finds no host
        w.click("Benefit")
        w.logIn("a@b.c", "pw")
        // The offline dialog's positive button reads Retry, and pressing it leads to a newly shown
        // dialog.
        waitFor { getLatestDialog()?.isShowing == true }
        val offline = getLatestDialog() as AlertDialog
        assertEquals(w.getString(R.string.binding_retry), offline.getButton(AlertDialog.BUTTON_POSITIVE).text)
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { getLatestDialog().let { it !== offline && it.isShowing } }
    }

    @Test
    fun signUpGoesThroughAgreement() {
        val w = welcome()
        w.click(w.getString(R.string.registration_noAccount))
        w.click("Benefit")
        // The checkbox text appears later, so the test waits for it before ticking the box and
        // going on.
        waitFor { w.findViewById<CheckBox>(R.id.registrationAcceptProcessData)?.text?.isNotEmpty() == true }
        w.findViewById<CheckBox>(R.id.registrationAcceptProcessData).isChecked = true
        w.click(w.getString(R.string.registration_next))
        w.logIn("a@b.c", "pw")
        waitFor { w.isFinishing }
    }

    @Test
    fun multisportAndLanguageRules() {
        // A network that throws on any call shows that the MULTISPORT languages for DE, pl then
        // en, come without asking the server.
        val noNetwork = fake<PublicApi> { name, _ -> error("network call $name") }
        assertEquals(listOf("pl", "en"), LanguagesRepo(Languages(), noNetwork, Tenant.MULTISPORT).getLanguages("DE").blockingGet().map { it.code })
        val german = fake<PublicApi> { _, _ -> Single.just(listOf(CountryLanguage("German", "de", null, null))) }
        assertEquals(listOf("en"), LanguagesRepo(Languages(), german, Tenant.EVLEDEX).getLanguages("DE").blockingGet().map { it.code })
        val calls = mutableListOf<String>()
        // Records each navigator call as its name plus argument list, and returns null.
        val navigator = fake<RegistrationNavigator> { name, args -> calls += "$name$args"; null }
        val vm = SelectVendorViewModel(PassVendorsRepository(noNetwork, SchedulersFacadeImpl()), navigator, Tenant.MULTISPORT, SsoCodeHandler())
        vm.start(true)
        vm.onPassVendorSelected(PassVendorUiModel(1, "Benefit"))
        settle()
        assertEquals(R.string.signup_loginBy, vm.headerTextId.value)
        // Under MULTISPORT, choosing a vendor after start(true) only asks for the MultiSport
        // agreement, passing true, and sets the log-in header.
        assertEquals(listOf("showMultiSportAgreement[true]"), calls)
    }
}
