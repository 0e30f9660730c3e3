/*
 * Declares, with Dagger Android, which activities get their own injector subcomponents and which
 * modules each one uses. Each activity's own module binds that activity as its FragmentActivity.
 * Only the main activity's subcomponent carries MainScope, and its module also binds the trainings
 * and user profile navigators to their implementations.
 */
package net.evledex.main.di

import androidx.fragment.app.FragmentActivity
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import net.evledex.main.ui.MainActivity
import net.evledex.main.ui.trainings.TrainingsNavigator
import net.evledex.main.ui.trainings.TrainingsNavigatorImpl
import net.evledex.main.ui.user.UserProfileNavigator
import net.evledex.main.ui.user.UserProfileNavigatorImpl
import net.evledex.new_registration.ui.NewRegistrationActivity
import net.evledex.subscriptions.old.SubscriptionsActivity

@Module
abstract class ActivitiesModule {
    /**
     * Bindings marked MainScope are shared within one MainActivity subcomponent.
     */
    @MainScope
    @ContributesAndroidInjector(
        modules = [MainActivityModule::class, TrainingsModule::class, UserProfileModule::class, MainFragmentsModule::class, MainViewModelsModule::class]
    )
    abstract fun mainActivity(): MainActivity

    @ContributesAndroidInjector(modules = [RegistrationActivityModule::class, RegistrationFragmentsModule::class, RegistrationViewModelsModule::class])
    abstract fun newRegistrationActivity(): NewRegistrationActivity

    @ContributesAndroidInjector(modules = [SubscriptionsActivityModule::class, SubscriptionsFragmentsModule::class, SubscriptionsViewModelsModule::class])
    abstract fun subscriptionsActivity(): SubscriptionsActivity
}

@Module
abstract class MainActivityModule {
    /**
     * Code in the main graph that asks for a FragmentActivity receives the MainActivity being
     * injected.
     */
    @Binds
    abstract fun activity(activity: MainActivity): FragmentActivity

    @Binds
    abstract fun trainingsNavigator(impl: TrainingsNavigatorImpl): TrainingsNavigator

    @Binds
    abstract fun userProfileNavigator(impl: UserProfileNavigatorImpl): UserProfileNavigator
}

@Module
abstract class RegistrationActivityModule {
    @Binds
    abstract fun activity(activity: NewRegistrationActivity): FragmentActivity
}

@Module
abstract class SubscriptionsActivityModule {
    @Binds
    abstract fun activity(activity: SubscriptionsActivity): FragmentActivity
}
