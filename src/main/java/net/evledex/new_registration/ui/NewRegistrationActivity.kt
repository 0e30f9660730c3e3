/*
 * Hosts the registration flow in one activity. onCreate injects the activity, inflates the layout
 * that holds R.id.content and the progress view, and puts the welcome screen in place on a fresh
 * start. It then lets host connect the singleton NewRegistrationNavigatorImpl to a
 * RegistrationNavigatorWrapper built for this activity instance, together with the progress
 * navigator, the progress view id and the event bus.
 */
package net.evledex.new_registration.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.android.*
import javax.inject.Inject
import net.evledex.R
import net.evledex.core.SchedulersFacade
import net.evledex.core.auth.AuthStrategy
import net.evledex.core.ui.*
import net.evledex.dietbuilder.ui.DietBuilderNavigatorImpl
import net.evledex.main.ui.common.EventBus
import net.evledex.new_registration.data.DietBuilderResource
import net.evledex.new_registration.navigator.*
import net.evledex.registration.data.PassVendorsRepository
import net.evledex.registration.referrer.ReferrerWrapper
import net.evledex.registration.ui.auth.evledex.login.SocialLoginHandler
import net.evledex.registration.ui.handlers.SsoCodeHandler
import net.evledex.registration.ui.welcome.WelcomeFragment

class NewRegistrationActivity : BaseActivity(), HasAndroidInjector {
    @Inject lateinit var fragmentInjection: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var progressNavigatorImpl: ProgressNavigatorImpl
    @Inject lateinit var eventBus: EventBus
    @Inject lateinit var authStrategy: AuthStrategy
    @Inject lateinit var registrationNavigator: NewRegistrationNavigatorImpl
    @Inject lateinit var dietBuilderNavigatorEventsSource: DietBuilderNavigatorImpl
    @Inject lateinit var dietBuilderResource: DietBuilderResource
    @Inject lateinit var socialLoginHandler: SocialLoginHandler
    @Inject lateinit var referrerWrapper: ReferrerWrapper
    @Inject lateinit var passVendorsRepository: PassVendorsRepository
    @Inject lateinit var schedulersFacade: SchedulersFacade
    @Inject lateinit var ssoCodeHandler: SsoCodeHandler

    @Suppress("UNCHECKED_CAST")
    override fun androidInjector() = fragmentInjection as AndroidInjector<Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because that call can restore and attach fragments,
        // and those fragments need this activity's injector already set.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.registration_activity)
        // On recreation the fragment manager restores the previous screens, so the welcome screen
        // is added only on a fresh start.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.content, WelcomeFragment()).commit()
        host(registrationNavigator, RegistrationNavigatorWrapper(this, progressNavigatorImpl), progressNavigatorImpl, R.id.registrationProgress, eventBus)
    }
}
