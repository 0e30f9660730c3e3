/*
 * View visibility helpers and a setter for the analytics screen name.
 */
package net.evledex.core.ui.ext

import android.view.View
import androidx.fragment.app.Fragment
import net.evledex.core.analytics.Analytics

val View.isVisible get() = visibility == View.VISIBLE

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Fades in or out, ending VISIBLE or GONE. */
fun View.setVisibilityWithAnimation(visible: Boolean) {
    // A hidden view starts transparent, so the fade runs from 0 to 1.
    if (visible && !isVisible) {
        alpha = 0f
        setVisible()
    }
    // After 200 ms the view ends VISIBLE or GONE with alpha back at 1.
    animate().alpha(if (visible) 1f else 0f).setDuration(200).withEndAction { setVisibility(visible); alpha = 1f }
}

fun Fragment.setCurrentScreen(screenName: Int) {
    Analytics.currentScreen = getString(screenName)
}
