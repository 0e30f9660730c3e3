/*
 * Base class for registration screens: each instance gets its dependencies when it is attached and
 * builds its view models through the injected factory.
 */
package net.evledex.registration.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.*
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import net.evledex.core.di.ViewModelFactory

abstract class RegistrationFragment(layout: Int) : Fragment(layout) {
    @Inject lateinit var viewModelFactory: ViewModelFactory

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory and the subclass fields are
        // ready before any lifecycle callback uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    protected inline fun <reified VM : ViewModel> viewModel() = ViewModelProvider(this, viewModelFactory)[VM::class.java]
}
