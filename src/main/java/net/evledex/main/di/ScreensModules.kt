/*
 * Dagger modules that register the app's screens. The ViewModel modules add each ViewModel class,
 * keyed by its class, to one multibound map, and the fragment modules let dagger.android generate
 * an injector subcomponent per fragment type. The modules are split by area (main, registration,
 * subscriptions), and a component gets only the entries of the modules it installs. A fragment is
 * injected through its generated subcomponent, which sees the parent component's bindings,
 * including this map.
 */
package net.evledex.main.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import net.evledex.core.di.ViewModelFactory
import net.evledex.core.di.ViewModelKey
import net.evledex.main.ui.dashboard.*
import net.evledex.main.ui.dashboard.datepicker.*
import net.evledex.main.ui.dashboard.meals.actions.*
import net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.ingredient.*
import net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.mealitem.*
import net.evledex.main.ui.dashboard.meals.family.*
import net.evledex.main.ui.dashboard.waterguard.*
import net.evledex.main.ui.dashboard.waterguard.settings.*
import net.evledex.main.ui.dashboard.waterguard.settings.capacity.*
import net.evledex.main.ui.shoppinglist.*
import net.evledex.main.ui.shoppinglist.dates.*
import net.evledex.main.ui.trainings.*
import net.evledex.main.ui.trainings.actions.*
import net.evledex.main.ui.trainings.activityform.*
import net.evledex.main.ui.trainings.activityform.sportslist.*
import net.evledex.main.ui.trainings.apps.*
import net.evledex.main.ui.trainings.video.addoneday.*
import net.evledex.main.ui.trainings.video.details.*
import net.evledex.main.ui.trainings.video.filter.*
import net.evledex.main.ui.user.profile.*
import net.evledex.main.ui.user.profile.accountsettings.*
import net.evledex.main.ui.user.profile.accountsettings.edit.*
import net.evledex.main.ui.user.settings.*
import net.evledex.main.ui.video.*
import net.evledex.registration.ui.agreements.*
import net.evledex.registration.ui.auth.evledex.vendor.*
import net.evledex.registration.ui.welcome.*
import net.evledex.subscriptions.old.discount.*
import net.evledex.subscriptions.old.payment.*
import net.evledex.subscriptions.old.plans.*

@Module
abstract class MainViewModelsModule {
    // Each @Binds @IntoMap pair adds one map entry keyed by the class in ViewModelKey, and Dagger
    // builds the value through that class's @Inject constructor. For example, a lookup for
    // DashboardViewModel::class yields the DashboardViewModel bound on the next line. The key and
    // the parameter must name the same class, and two entries with the same key in one component
    // fail the Dagger build.
    @Binds @IntoMap @ViewModelKey(DashboardViewModel::class)
    abstract fun dashboardViewModel(viewModel: DashboardViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(DashboardDatePickerViewModel::class)
    abstract fun dashboardDatePickerViewModel(viewModel: DashboardDatePickerViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(WaterGuardSettingsCapacityViewModel::class)
    abstract fun waterGuardSettingsCapacityViewModel(viewModel: WaterGuardSettingsCapacityViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(ShoppingListViewModel::class)
    abstract fun shoppingListViewModel(viewModel: ShoppingListViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(ShoppingListDatePickerViewModel::class)
    abstract fun shoppingListDatePickerViewModel(viewModel: ShoppingListDatePickerViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(TrainingsViewModel::class)
    abstract fun trainingsViewModel(viewModel: TrainingsViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(ActivityFormViewModel::class)
    abstract fun activityFormViewModel(viewModel: ActivityFormViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(SportsListViewModel::class)
    abstract fun sportsListViewModel(viewModel: SportsListViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(AddOneDayVideoTrainingViewModel::class)
    abstract fun addOneDayVideoTrainingViewModel(viewModel: AddOneDayVideoTrainingViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(ChallengeDayDetailsViewModel::class)
    abstract fun challengeDayDetailsViewModel(viewModel: ChallengeDayDetailsViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(TrainingVideoDetailsViewModel::class)
    abstract fun trainingVideoDetailsViewModel(viewModel: TrainingVideoDetailsViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(DietSettingsViewModel::class)
    abstract fun dietSettingsViewModel(viewModel: DietSettingsViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(UserProfileViewModel::class)
    abstract fun userProfileViewModel(viewModel: UserProfileViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(AccountSettingsEditEmailViewModel::class)
    abstract fun accountSettingsEditEmailViewModel(viewModel: AccountSettingsEditEmailViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(AccountSettingsEditFirstNameViewModel::class)
    abstract fun accountSettingsEditFirstNameViewModel(viewModel: AccountSettingsEditFirstNameViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(AccountSettingsEditMetricSystemViewModel::class)
    abstract fun accountSettingsEditMetricSystemViewModel(viewModel: AccountSettingsEditMetricSystemViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(UserSettingsViewModel::class)
    abstract fun userSettingsViewModel(viewModel: UserSettingsViewModel): ViewModel
    // These two holders group objects for other screens rather than drive one screen. Because they
    // are in the map, they are requested like any ViewModel, so each ViewModelStore that asks for
    // one keeps a single instance across configuration changes.
    @Binds @IntoMap @ViewModelKey(TrainingsResourcesHolder::class)
    abstract fun trainingsResourcesHolder(viewModel: TrainingsResourcesHolder): ViewModel
    @Binds @IntoMap @ViewModelKey(UserProfileResourceHolder::class)
    abstract fun userProfileResourceHolder(viewModel: UserProfileResourceHolder): ViewModel
}

/**
 * Registration screens' entries. Installing this module alone brings in only these three
 * ViewModels and the factory binding.
 */
@Module
abstract class RegistrationViewModelsModule {
    /**
     * Of the modules here, only this one binds ViewModelFactory as ViewModelProvider.Factory. A
     * component that installs only the main or subscriptions modules must get that binding
     * elsewhere.
     */
    @Binds abstract fun factory(factory: ViewModelFactory): ViewModelProvider.Factory
    @Binds @IntoMap @ViewModelKey(WelcomeViewModel::class)
    abstract fun welcomeViewModel(viewModel: WelcomeViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(SelectVendorViewModel::class)
    abstract fun selectVendorViewModel(viewModel: SelectVendorViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(VendorSignInViewModel::class)
    abstract fun vendorSignInViewModel(viewModel: VendorSignInViewModel): ViewModel
}

/**
 * Entries for the subscription plan, discount code and payment screens, installed separately from
 * the main and registration entries.
 */
@Module
abstract class SubscriptionsViewModelsModule {
    @Binds @IntoMap @ViewModelKey(SubscriptionPlansViewModel::class)
    abstract fun subscriptionPlansViewModel(viewModel: SubscriptionPlansViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(DiscountCodeViewModel::class)
    abstract fun discountCodeViewModel(viewModel: DiscountCodeViewModel): ViewModel
    @Binds @IntoMap @ViewModelKey(PaymentCompletedViewModel::class)
    abstract fun paymentCompletedViewModel(viewModel: PaymentCompletedViewModel): ViewModel
}

@Module
abstract class MainFragmentsModule {
    @ContributesAndroidInjector abstract fun dashboardFragment(): DashboardFragment
    /**
     * DatePickerFragment and ShoppingListDatePickerFragment are separate classes, so each needs
     * its own entry.
     */
    @ContributesAndroidInjector abstract fun datePickerFragment(): DatePickerFragment
    @ContributesAndroidInjector abstract fun mealActionsFragment(): MealActionsFragment
    @ContributesAndroidInjector abstract fun updateIngredientCaloriesFragment(): UpdateIngredientCaloriesFragment
    @ContributesAndroidInjector abstract fun updateMealItemCaloriesFragment(): UpdateMealItemCaloriesFragment
    @ContributesAndroidInjector abstract fun mealForFamilyFragment(): MealForFamilyFragment
    @ContributesAndroidInjector abstract fun waterGuardDetailsFragment(): WaterGuardDetailsFragment
    @ContributesAndroidInjector abstract fun waterGuardSettingsFragment(): WaterGuardSettingsFragment
    @ContributesAndroidInjector abstract fun waterGuardSettingsCapacityFragment(): WaterGuardSettingsCapacityFragment
    @ContributesAndroidInjector abstract fun shoppingListFragment(): ShoppingListFragment
    @ContributesAndroidInjector abstract fun shoppingListDatePickerFragment(): ShoppingListDatePickerFragment
    @ContributesAndroidInjector abstract fun trainingsFragment(): TrainingsFragment
    @ContributesAndroidInjector abstract fun trainingsActionsFragment(): TrainingsActionsFragment
    @ContributesAndroidInjector abstract fun activityFormFragment(): ActivityFormFragment
    @ContributesAndroidInjector abstract fun sportsListFragment(): SportsListFragment
    @ContributesAndroidInjector abstract fun synchroniseAppsFragment(): SynchroniseAppsFragment
    @ContributesAndroidInjector abstract fun addOneDayVideoTrainingDialogFragment(): AddOneDayVideoTrainingDialogFragment
    @ContributesAndroidInjector abstract fun challengeDayDetailsFragment(): ChallengeDayDetailsFragment
    @ContributesAndroidInjector abstract fun trainingVideoDetailsFragment(): TrainingVideoDetailsFragment
    @ContributesAndroidInjector abstract fun trainingsVideoFilterFragment(): TrainingsVideoFilterFragment
    @ContributesAndroidInjector abstract fun dietSettingsFragment(): DietSettingsFragment
    @ContributesAndroidInjector abstract fun userProfileFragment(): UserProfileFragment
    @ContributesAndroidInjector abstract fun accountSettingsFragment(): AccountSettingsFragment
    @ContributesAndroidInjector abstract fun accountSettingsEditEmailFragment(): AccountSettingsEditEmailFragment
    @ContributesAndroidInjector abstract fun accountSettingsEditFirstNameFragment(): AccountSettingsEditFirstNameFragment
    @ContributesAndroidInjector abstract fun accountSettingsEditMetricSystemFragment(): AccountSettingsEditMetricSystemFragment
    @ContributesAndroidInjector abstract fun userSettingsFragment(): UserSettingsFragment
    @ContributesAndroidInjector abstract fun lightVideoPlayerFragment(): LightVideoPlayerFragment
    @ContributesAndroidInjector abstract fun videoPlayerFragment(): VideoPlayerFragment
}

/**
 * Injectors for the agreements, vendor and welcome screens. Their subcomponents see whatever
 * ViewModel entries the parent component installs.
 */
@Module
abstract class RegistrationFragmentsModule {
    @ContributesAndroidInjector abstract fun agreementsFragment(): AgreementsFragment
    @ContributesAndroidInjector abstract fun selectVendorFragment(): SelectVendorFragment
    @ContributesAndroidInjector abstract fun vendorSignInFragment(): VendorSignInFragment
    @ContributesAndroidInjector abstract fun welcomeFragment(): WelcomeFragment
}

/**
 * Injectors for the three subscription fragments. As with the others, each generated subcomponent
 * sees only its parent component's bindings.
 */
@Module
abstract class SubscriptionsFragmentsModule {
    @ContributesAndroidInjector abstract fun oldDiscountCodeFragment(): OldDiscountCodeFragment
    @ContributesAndroidInjector abstract fun oldPaymentCompletedFragment(): OldPaymentCompletedFragment
    @ContributesAndroidInjector abstract fun oldSubscriptionPlansFragment(): OldSubscriptionPlansFragment
}
