/*
 * Defines the root Dagger graph from the Android injection modules and the app, API and activities
 * modules. The factory takes the Application as an instance binding, and inject fills EvledexApp's
 * fields.
 */
package net.evledex.main.di

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.support.AndroidSupportInjectionModule
import net.evledex.EvledexApp
import net.evledex.api.ApiModule
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidInjectionModule::class,
        AndroidSupportInjectionModule::class,
        AppModule::class,
        ApiModule::class,
        ActivitiesModule::class
    ]
)
interface AppComponent {
    fun inject(app: EvledexApp)

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): AppComponent
    }
}
