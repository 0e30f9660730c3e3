package net.evledex.common

import androidx.fragment.app.*
import java.lang.ref.WeakReference
import javax.inject.Inject
import net.evledex.R
import net.evledex.core.TAG

class MainNavigationHandler @Inject constructor() {
    private var activity: WeakReference<FragmentActivity>? = null

    fun attach(activity: FragmentActivity) {
        this.activity = WeakReference(activity)
    }

    fun show(fragment: Fragment) {
        activity?.get()?.supportFragmentManager?.beginTransaction()?.replace(R.id.content, fragment, fragment.TAG)?.addToBackStack(null)?.commit()
    }
}

/** Adds [fragment] over the whole window; Back (or popping [backStackName]) closes it. */
fun FragmentManager.showAsFullScreenDialog(fragment: Fragment, backStackName: String? = null) {
    beginTransaction().add(android.R.id.content, fragment, fragment.TAG).addToBackStack(backStackName).commit()
}
