/*
 * Connects the main module's navigators to one activity. attach wraps the activity or its fragment
 * manager once per area, then runs every event, which is a function, against its wrapper. Settings
 * and profile events share one wrapper. The activity is the lifecycle owner, so events run only
 * while it is started and the observers are dropped when it is destroyed.
 */
package net.evledex.common

import androidx.fragment.app.*
import javax.inject.Inject
import net.evledex.core.TAG
import net.evledex.core.ui.EventObserver
import net.evledex.main.ui.dashboard.MealsNavigatorImpl
import net.evledex.main.ui.dashboard.MealsNavigatorWrapper
import net.evledex.main.ui.trainings.TrainingsNavigatorImpl
import net.evledex.main.ui.trainings.TrainingsNavigatorWrapper
import net.evledex.main.ui.user.UserProfileNavigatorImpl
import net.evledex.main.ui.user.settings.UserSettingsNavigatorImpl
import net.evledex.main.ui.user.settings.UserSettingsNavigatorWrapper

/** Performs the main module's navigator events on the main activity. */
class MainNavigationHandler @Inject constructor(
    private val mealsNavigator: MealsNavigatorImpl,
    private val trainingsNavigator: TrainingsNavigatorImpl,
    private val userSettingsNavigator: UserSettingsNavigatorImpl,
    private val userProfileNavigator: UserProfileNavigatorImpl
) {
    /**
     * Each call adds another observer to every navigator, so call it once per activity instance.
     */
    fun attach(activity: FragmentActivity) {
        val meals = MealsNavigatorWrapper(activity.supportFragmentManager)
        val trainings = TrainingsNavigatorWrapper(activity)
        val settings = UserSettingsNavigatorWrapper(activity, trainingsNavigator)
        mealsNavigator.events.observe(activity, EventObserver { it(meals) })
        trainingsNavigator.events.observe(activity, EventObserver { it(trainings) })
        userSettingsNavigator.events.observe(activity, EventObserver { it(settings) })
        userProfileNavigator.events.observe(activity, EventObserver { it(settings) })
    }
}

/** Adds [fragment] over the whole window; Back (or popping [backStackName]) closes it. */
fun FragmentManager.showAsFullScreenDialog(fragment: Fragment, backStackName: String? = null) {
    // Adds rather than replaces, so the screen underneath stays. The tag is the fragment's simple
    // class name, and the back stack entry is what lets Back remove it.
    beginTransaction().add(android.R.id.content, fragment, fragment.TAG).addToBackStack(backStackName).commit()
}
