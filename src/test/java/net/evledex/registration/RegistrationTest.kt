package net.evledex.registration

import android.widget.*
import androidx.appcompat.app.AlertDialog
import io.reactivex.Single
import java.lang.reflect.Proxy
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.backend.*

private const val SEED = """{"users":[{"id":1,"externalUserId":"ext-1","email":"a@b.c","password":"secret","vendorCode":"benefit","firstName":"Ann","weight":70.0}],
"passVendors":[{"id":1,"code":"benefit","name":"Benefit"}],"dietPlans":{},
"languages":[{"countryCode":"US","languages":[{"name":"English","code":"en"},{"name":"Polish","code":"pl","title":[{"text":"Polski","languageCode":"pl"}]}]}]}"""

inline fun <reified T> fake(crossinline answer: (String, List<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a -> answer(m.name, a?.toList().orEmpty()) } as T

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private val backend = backend(SEED)

    @After
    fun stop() = backend.stop()

    @Test
    fun newUserPicksLanguageAndSignsIn() {
        val welcome = launch(MainActivity::class.java).next()!!
        welcome.click("English")
        chooseInDialog("Polski")
        waitFor { "Polski" in welcome.root.texts() }
        val main = backend.signIn("a@b.c", "secret", welcome)
        waitFor { main.root.findViewById<android.view.View>(R.id.bottomNavigation) != null }
        assert(launch(MainActivity::class.java).next() == null) // the login survives a restart
    }

    @Test
    fun signInErrors() {
        val w = launch(MainActivity::class.java).next()!!
        w.click(w.getString(R.string.registration_haveAccount))
        w.click("Benefit")
        w.logIn("a@b.c", "")
        assertEquals(w.getString(R.string.registration_fieldRequired), (w.findViewById<LinearLayout>(R.id.registrationFields).getChildAt(1) as EditText).error?.toString())
        repeat(3) { w.logIn("a@b.c", "wrong"); closeDialog(w.getString(R.string.error_invalidUserPassword)) }
        w.logIn("a@b.c", "secret")
        closeDialog(w.getString(R.string.error_tooManyAttempts))
        backend.failedLogins.clear()
        backend.route("GET", "users/{externalUserId}") { Response.json(mapOf("vendorMessage" to "Pass expired"), 403) }
        w.logIn("a@b.c", "secret")
        closeDialog("Pass expired")
        backend.route("GET", "users/{externalUserId}") { fail(503, "Down") }
        w.logIn("a@b.c", "secret")
        closeDialog(w.getString(R.string.common_errorMessage))
    }

    @Test
    fun failuresOfferRetry() {
        val languages = backend.state.remove("languages")
        val w = launch(MainActivity::class.java).next()!!
        w.click(w.getString(R.string.registration_languagesFailed))
        backend.state.add("languages", languages)
        w.click(w.getString(R.string.registration_languagesFailed))
        w.click(w.getString(R.string.registration_haveAccount))
        System.setProperty("evledex.backendUrl", "http://nohost.invalid/") // the sign-in client, made with the form, finds no host
        w.click("Benefit")
        w.logIn("a@b.c", "secret")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val offline = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(w.getString(R.string.binding_retry), offline.getButton(AlertDialog.BUTTON_POSITIVE).text)
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowDialog.getLatestDialog().let { it !== offline && it.isShowing } }
    }

    @Test
    fun signUpGoesThroughAgreement() {
        val w = launch(MainActivity::class.java).next()!!
        w.click(w.getString(R.string.registration_noAccount))
        w.click("Benefit")
        waitFor { w.findViewById<CheckBox>(R.id.registrationAcceptProcessData)?.text?.isNotEmpty() == true }
        w.findViewById<CheckBox>(R.id.registrationAcceptProcessData).isChecked = true
        w.click(w.getString(R.string.registration_next))
        w.logIn("a@b.c", "secret")
        waitFor { w.isFinishing }
    }

    @Test
    fun multisportAndLanguageRules() {
        val noNetwork = fake<PublicApi> { name, _ -> error("network call $name") }
        val multisport = LanguagesRepo(Languages(), noNetwork, Tenant.MULTISPORT).getLanguages("DE").blockingGet()
        assertEquals(listOf("pl", "en"), multisport.map { it.code })
        val unsupported = fake<PublicApi> { _, _ -> Single.just(listOf(CountryLanguage("German", "de", null, null))) }
        assertEquals(listOf("en"), LanguagesRepo(Languages(), unsupported, Tenant.EVLEDEX).getLanguages("DE").blockingGet().map { it.code })

        val calls = mutableListOf<String>()
        val navigator = fake<RegistrationNavigator> { name, args -> calls += "$name$args"; null }
        val vm = SelectVendorViewModel(PassVendorsRepository(noNetwork, SchedulersFacadeImpl()), navigator, Tenant.MULTISPORT, SsoCodeHandler())
        vm.start(true)
        vm.onPassVendorSelected(PassVendorUiModel(1, "Benefit"))
        settle()
        assertEquals(R.string.signup_loginBy, vm.headerTextId.value)
        assertEquals(listOf("showMultiSportAgreement[true]"), calls)
    }
}
