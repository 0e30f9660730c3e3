/*
 * Provides application-wide Dagger bindings: configuration values, locale, time zone, today's
 * date, the IO scheduler, the Room database with its DAOs, and interface bindings in the nested
 * Bindings module. Most providers are unscoped and run again each time a value is injected. Only
 * the database, MealsNavigatorImpl and SelectedShoppingListDateRange are singletons.
 */
package net.evledex.main.di

import android.app.Application
import android.content.Context
import androidx.room.Room
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import net.evledex.BuildConfig
import net.evledex.R
import net.evledex.core.SchedulersFacade
import net.evledex.core.SchedulersFacadeImpl
import net.evledex.core.config.Tenant
import net.evledex.core.persistence.AppDatabase
import net.evledex.core.ui.ProgressNavigator
import net.evledex.core.ui.ProgressNavigatorImpl
import net.evledex.core.ui.ResourceProvider
import net.evledex.core.ui.ResourceProviderImpl
import net.evledex.main.ui.dashboard.MealsNavigator
import net.evledex.main.ui.dashboard.MealsNavigatorImpl
import net.evledex.main.ui.shoppinglist.dates.SelectedShoppingListDateRange
import net.evledex.main.ui.user.settings.UserSettingsNavigator
import net.evledex.main.ui.user.settings.UserSettingsNavigatorImpl
import net.evledex.new_registration.navigator.NewRegistrationNavigatorImpl
import net.evledex.registration.ui.navigator.RegistrationNavigator
import net.evledex.subscriptions.old.OldPaymentsNavigator
import net.evledex.subscriptions.old.OldPaymentsNavigatorImpl
import org.threeten.bp.LocalDate
import java.util.Locale
import java.util.TimeZone
import javax.inject.Named
import javax.inject.Singleton

@Module(includes = [AppModule.Bindings::class])
object AppModule {
    /** The backend's base URL: the `evledex.backendUrl` system property, else the `backend_url` setting. */
    @Provides
    @Named("baseUrl")
    fun baseUrl(context: Context): String =
        System.getProperty("evledex.backendUrl") ?: context.getString(R.string.backend_url)

    /**
     * The auth domain is the same string as the base URL.
     */
    @Provides
    @Named("authDomain")
    fun authDomain(@Named("baseUrl") baseUrl: String): String = baseUrl

    @Provides
    fun locale(): Locale = Locale.getDefault()

    @Provides
    fun timeZone(): TimeZone = TimeZone.getDefault()

    /**
     * This is unscoped, so each injection gets the date at that moment.
     * SelectedShoppingListDateRange is a singleton and keeps the date of its first creation.
     */
    @Provides
    fun today(): LocalDate = LocalDate.now()

    @Provides
    fun scheduler(): Scheduler = Schedulers.io()

    @Provides
    fun tenant(): Tenant = Tenant.from(BuildConfig.TENANT)

    /**
     * One Room instance, stored in the file evledex.db, backs every DAO provided below.
     */
    @Provides
    @Singleton
    fun database(context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "evledex.db").build()

    @Provides
    fun watchedVideoDao(database: AppDatabase) = database.watchedVideoDao()

    @Provides
    fun videoProgressDao(database: AppDatabase) = database.videoProgressDao()

    @Provides
    fun downloadedVideoProgramFileDao(database: AppDatabase) = database.downloadedVideoProgramFileDao()

    /**
     * Bindings maps MealsNavigator to this singleton, so both types resolve to the same instance.
     */
    @Provides
    @Singleton
    fun mealsNavigatorImpl() = MealsNavigatorImpl()

    @Provides
    @Singleton
    fun selectedShoppingListDateRange(today: LocalDate) = SelectedShoppingListDateRange(today)

    @Module
    interface Bindings {
        // Any class that needs a Context receives the Application passed to the component factory.
        @Binds
        fun context(application: Application): Context

        @Binds
        fun schedulers(impl: SchedulersFacadeImpl): SchedulersFacade

        @Binds
        fun resourceProvider(impl: ResourceProviderImpl): ResourceProvider

        @Binds
        fun progressNavigator(impl: ProgressNavigatorImpl): ProgressNavigator

        @Binds
        fun mealsNavigator(impl: MealsNavigatorImpl): MealsNavigator

        @Binds
        fun userSettingsNavigator(impl: UserSettingsNavigatorImpl): UserSettingsNavigator

        @Binds
        fun registrationNavigator(impl: NewRegistrationNavigatorImpl): RegistrationNavigator

        @Binds
        fun oldPaymentsNavigator(impl: OldPaymentsNavigatorImpl): OldPaymentsNavigator
    }
}
