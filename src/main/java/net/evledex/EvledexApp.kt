/*
 * Application that builds the Dagger component on start and injects itself, which fills
 * androidInjector. androidInjector() hands that field to Android components, so it is usable only
 * after onCreate has run.
 */
package net.evledex

import android.app.Application
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import net.evledex.main.di.DaggerAppComponent
import javax.inject.Inject

class EvledexApp : Application(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate() {
        super.onCreate()
        DaggerAppComponent.factory().create(this).inject(this)
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector
}
