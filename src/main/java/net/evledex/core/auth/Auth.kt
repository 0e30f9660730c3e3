/*
 * Keeps the login token and user id and runs the Auth0 login requests as RxJava Singles. A vendor
 * login parks its access token in AuthStore as pending; composeSingleWith then saves it with the
 * loaded user's external id, and only then does isLoggedIn turn true. LogoutUseCase clears both
 * and restarts the app at registration in a new task.
 */
package net.evledex.core.auth

import android.content.*
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.auth0.android.Auth0
import com.auth0.android.authentication.*
import com.auth0.android.request.*
import com.auth0.android.result.*
import io.reactivex.Single
import javax.inject.*
import net.evledex.R
import net.evledex.api.user.UserProfileDto
import net.evledex.core.Resource
import net.evledex.main.ui.common.*
import net.evledex.new_registration.ui.NewRegistrationActivity

/** Token and external user id of the logged-in user; a login in progress holds its token in memory until [save]. */
@Singleton
class AuthStore @Inject constructor(context: Context) {
    private val prefs = context.getSharedPreferences("core_auth", Context.MODE_PRIVATE)
    /**
     * Volatile, so a token set on the thread that runs the login request is seen by reads on any
     * other thread.
     */
    @Volatile private var pendingToken: String? = null

    /**
     * A pending token wins over the stored one, so requests made between startLogin and save
     * already use the new token.
     */
    val token: String? get() = pendingToken ?: prefs.getString("token", null)
    val externalUserId: String? get() = prefs.getString("externalUserId", null)
    val isLoggedIn: Boolean get() = prefs.contains("token") && externalUserId != null

    fun startLogin(token: String) {
        pendingToken = token
    }

    fun save(token: String, externalUserId: String) {
        // commit writes synchronously, so both values are stored before the pending token is
        // dropped and token falls back to the preferences.
        prefs.edit().putString("token", token).putString("externalUserId", externalUserId).commit()
        pendingToken = null
    }

    fun clear() {
        pendingToken = null
        prefs.edit().clear().commit()
    }
}

/** Stores the user the login chain loaded, with the chain's token, as the logged-in user. */
fun Single<UserProfileDto>.composeSingleWith(authStore: AuthStore): Single<UserProfileDto> =
    doOnSuccess { authStore.save(authStore.token!!, it.externalUserId!!) }

class AuthStrategy @Inject constructor()

abstract class BaseResourceMapping<T> {
    abstract fun map(data: T): List<Any>

    /**
     * Fetched data goes through the subclass's map, a failure becomes one FailureUiModel row
     * carrying its retry action, and fetching becomes the single FetchingUiModel row.
     */
    fun map(resource: Resource<T>): List<Any> = when (resource) {
        is Resource.Fetched -> map(resource.data)
        is Resource.Failure -> listOf(FailureUiModel(resource.retry))
        Resource.Fetching -> listOf(FetchingUiModel)
    }
}

data class VendorLoginRequest(val email: String, val password: String)

@Singleton
class LoginRepoFacade @Inject constructor(@Named("authDomain") authDomain: String, authStore: AuthStore) {
    /**
     * Lazy, so the Auth0 client is built on the first evledex() call rather than at injection, and
     * every later call reuses it.
     */
    private val evledex by lazy { EvledexLoginRepo(AuthenticationAPIClient(auth0(authDomain)), authStore) }

    fun evledex(): EvledexLoginRepo = evledex
}

class EvledexLoginRepo(private val client: AuthenticationAPIClient, private val authStore: AuthStore) {
    /**
     * The token is only pending here; it becomes persistent when composeSingleWith saves it.
     */
    fun loginWithVendor(vendorCode: String, request: VendorLoginRequest): Single<Credentials> =
        client.login(request.email, request.password, vendorCode).single().doOnSuccess { authStore.startLogin(it.accessToken) }

    fun userInfo(accessToken: String): Single<UserProfile> = client.userInfo(accessToken).single()

    // a network failure comes on as its cause, as VendorSignInViewModel expects
    private fun <T> Request<T, AuthenticationException>.single() = Single.fromCallable { execute() }
        .onErrorResumeNext { e: Throwable -> Single.error(if (e is AuthenticationException && e.isNetworkError) e.cause!! else e) }
}

/** Auth0 takes https domains only; an http:// domain (the local stand-in) is reached over plain http. */
internal fun auth0(domain: String): Auth0 = Auth0("evledex-android", domain.substringAfter("://")).apply {
    if (domain.startsWith("http://")) {
        val client = DefaultClient(10, 10, emptyMap(), false)
        networkingClient = object : NetworkingClient {
            override fun load(url: String, options: RequestOptions) = client.load(url.replaceFirst("https://", "http://"), options)
        }
    }
}

/** Confirms the logout; then forgets the user and restarts at the registration. */
@Singleton
class LogoutUseCase @Inject constructor(private val authStore: AuthStore) {
    /** The main activity while it exists. */
    var activity: FragmentActivity? = null

    fun showDialog() {
        val host = activity ?: return
        AlertDialog.Builder(host).setTitle(R.string.alert_loggingOutAccountTitle).setMessage(R.string.core_logoutMessage)
            .setPositiveButton(R.string.alert_loggingOutAccountTitle) { _, _ -> logout(host) }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    fun logout(context: Context) {
        authStore.clear()
        // NEW_TASK lets any Context start the activity; CLEAR_TASK removes every activity of the
        // old task, so Back cannot return to logged-in screens.
        context.startActivity(Intent(context, NewRegistrationActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
