/*
 * Hosts the main screens of a logged-in user. onCreate injects the activity and sends anyone not
 * logged in to NewRegistrationActivity. For a logged-in user it restores the shared state holders,
 * then wires navigation, logout, the event bus and the bottom navigation. Each tab tap empties the
 * back stack and puts a new top-level fragment into the content container. onSaveInstanceState and
 * onCreate pass the same bundle through MainModuleStateHelper, and back presses go first to the
 * one registered BackPressedHandler.
 */
package net.evledex.main.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import net.evledex.R
import net.evledex.common.MainNavigationHandler
import net.evledex.common.photos.PhotoResultHandler
import net.evledex.core.SchedulersFacade
import net.evledex.core.analytics.Analytics
import net.evledex.core.auth.LogoutUseCase
import net.evledex.core.di.ViewModelFactory
import net.evledex.core.persistence.ExternalUserIdProvider
import net.evledex.core.ui.BaseActivity
import net.evledex.main.di.MainModuleStateHelper
import net.evledex.main.notification.FcmTokenManager
import net.evledex.main.notification.LinksHandler
import net.evledex.main.notification.NotificationHandler
import net.evledex.main.ui.common.BackPressedHandler
import net.evledex.main.ui.common.EventBus
import net.evledex.main.ui.dashboard.DashboardFragment
import net.evledex.main.ui.shoppinglist.ShoppingListFragment
import net.evledex.main.ui.trainings.TrainingsFragment
import net.evledex.main.ui.trainings.video.StartDownloadEventBus
import net.evledex.main.ui.trainings.video.StartDownloadHelper
import net.evledex.main.ui.trainings.video.details.DownloaderHelper
import net.evledex.main.ui.user.settings.UserSettingsFragment
import net.evledex.main.ui.user.settings.mydata.DeleteAccountUseCase
import net.evledex.new_registration.data.DietBuilderResource
import net.evledex.new_registration.data.UserBuilderResource
import net.evledex.new_registration.ui.NewRegistrationActivity
import javax.inject.Inject

class MainActivity : BaseActivity(), HasAndroidInjector {
    @Inject lateinit var fragmentInjection: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var eventBus: EventBus
    @Inject lateinit var logoutUseCase: LogoutUseCase
    @Inject lateinit var deleteAccountUseCase: DeleteAccountUseCase
    @Inject lateinit var dietBuilderResource: DietBuilderResource
    @Inject lateinit var userBuilderResource: UserBuilderResource
    @Inject lateinit var photoResultHandler: PhotoResultHandler
    @Inject lateinit var externalUserIdProvider: ExternalUserIdProvider
    @Inject lateinit var schedulers: SchedulersFacade
    @Inject lateinit var analytics: Analytics
    @Inject lateinit var mainModuleStateHelper: MainModuleStateHelper
    @Inject lateinit var fcmTokenManager: FcmTokenManager
    @Inject lateinit var linksHandler: LinksHandler
    @Inject lateinit var notificationHandler: NotificationHandler
    @Inject lateinit var mainNavigationHandler: MainNavigationHandler
    @Inject lateinit var startDownloadHelper: StartDownloadHelper
    @Inject lateinit var downloaderHelper: DownloaderHelper
    @Inject lateinit var startDownloadEventBus: StartDownloadEventBus

    private var backPressedHandler: BackPressedHandler? = null

    /**
     * The unchecked cast only widens the type parameter, letting the Fragment dispatcher serve
     * HasAndroidInjector.
     */
    override fun androidInjector(): AndroidInjector<Any> =
        @Suppress("UNCHECKED_CAST") (fragmentInjection as AndroidInjector<Any>)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injecting before super.onCreate sets the fields before the fragments restored there
        // attach and inject themselves.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // The return skips all setup below, so a finishing activity never inflates a layout or
        // registers anything.
        if (!externalUserIdProvider.isLoggedIn()) {
            startActivity(Intent(this, NewRegistrationActivity::class.java))
            finish()
            return
        }
        // Restoring before the layout and fragments exist lets restored screens read the saved
        // values.
        savedInstanceState?.let { mainModuleStateHelper.restore(it) }
        setContentView(R.layout.main_activity)
        mainNavigationHandler.attach(this)
        logoutUseCase.activity = this
        eventBus.observe(this)
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnNavigationItemSelectedListener { item ->
            showTopLevel(item.itemId)
            true
        }
        // After recreation, the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) showTopLevel(R.id.navigation_dashboard)
    }

    private fun showTopLevel(itemId: Int) {
        // Unknown ids, navigation_dashboard among them, fall through to DashboardFragment. Every
        // tap builds a new fragment.
        val fragment = when (itemId) {
            R.id.navigation_shopping_list -> ShoppingListFragment()
            R.id.navigation_trainings -> TrainingsFragment()
            R.id.navigation_settings -> UserSettingsFragment()
            else -> DashboardFragment()
        }
        // Pops all back-stack entries synchronously before the replace, so screens opened in the
        // old tab don't stay behind the new one.
        supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so the helper's keys land in the bundle that onCreate later restores
        // from.
        mainModuleStateHelper.store(outState)
    }

    /**
     * Holds one handler at a time; passing null removes it.
     */
    fun setAsCurrentBackPressedHandler(handler: BackPressedHandler?) {
        backPressedHandler = handler
    }

    override fun onBackPressed() {
        // With no handler, or false from it, the press gets the default behaviour.
        if (backPressedHandler?.onBackPressed() != true) super.onBackPressed()
    }

    fun showReviewPopUp() {
        AlertDialog.Builder(this)
            .setTitle(R.string.main_reviewTitle)
            .setMessage(R.string.main_reviewMessage)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun onDestroy() {
        // Clears the reference only if it still points here, so a newer MainActivity that already
        // set itself keeps its reference.
        logoutUseCase.activity.takeIf { it === this }?.let { logoutUseCase.activity = null }
        super.onDestroy()
    }
}
