/*
 * Gives user screens a base that injects on attach, inflates a plain layout, shows a back icon and
 * builds its view model lazily. It adds helpers for a non-null view lookup, for swapping screens
 * onto the back stack, and for profile navigation posted as events.
 */
package net.evledex.main.ui.user

import android.content.Context
import android.os.Bundle
import android.view.*
import androidx.fragment.app.*
import androidx.lifecycle.*
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlin.reflect.KClass
import net.evledex.R
import net.evledex.base.ui.TopTearBaseFragment
import net.evledex.core.di.ViewModelFactory
import net.evledex.core.ui.Event

// A screen with a plain (not data-bound) layout and a view model from the ViewModelFactory.
abstract class UserBaseFragment<VM : ViewModel>(private val layoutRes: Int, private val vmClass: KClass<VM>) : TopTearBaseFragment() {
    @Inject lateinit var viewModelFactory: ViewModelFactory

    /**
     * Built on first access through the injected factory and scoped to this fragment. It must not
     * be read before onAttach has injected viewModelFactory.
     */
    protected val viewModel: VM by lazy { ViewModelProvider(this, viewModelFactory).get(vmClass.java) }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(layoutRes, container, false)

    override fun initLeftTear() = showBackIcon()

    /**
     * Throws if the view is not yet created or already destroyed, and throws a null-pointer error
     * if the id is absent.
     */
    fun <T : View> find(id: Int): T = requireView().find(id)
}

// findViewById is @Nullable in android-all (android.annotation.Nullable)
fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

fun FragmentActivity.showUserScreen(fragment: Fragment) {
    supportFragmentManager.beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit()
}

interface UserProfileNavigator {
    fun showUserProfile()
}

// Activity-scoped (UserProfileResourceHolder); the host performs the events with UserSettingsNavigatorWrapper.
class UserProfileNavigatorImpl : UserProfileNavigator {
    val events = MutableLiveData<Event<UserProfileNavigator.() -> Unit>>()

    override fun showUserProfile() {
        // Inside the lambda, the receiver is the navigator that later runs the event. This call
        // therefore goes to that navigator and does not loop back into this class.
        events.value = Event { showUserProfile() }
    }
}
