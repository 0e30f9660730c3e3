/*
 * Base fragment that controls the host activity's top-left tear, a view holding one icon button,
 * across the fragment lifecycle. On resume it reports the screen name, lets subclasses set up the
 * button through initLeftTear, and then restores the tear's visibility from the fragment
 * arguments. On pause it writes that visibility back into the arguments and, unless
 * hideLeftTearOnPause is false, hides the tear. The helpers reach the views by casting the host to
 * BaseActivity, or to MainActivity for isLeftTearVisible, and do nothing when the cast fails.
 */
package net.evledex.base.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment

import net.evledex.R
import net.evledex.core.ui.BaseActivity
import net.evledex.core.ui.ext.isVisible
import net.evledex.core.ui.ext.setCurrentScreen
import net.evledex.core.ui.ext.setVisible
import net.evledex.core.ui.ext.setVisibility
import net.evledex.core.ui.ext.setVisibilityWithAnimation
import net.evledex.main.ui.MainActivity

abstract class TopTearBaseFragment : Fragment() {

    /**
     * String resource id passed to setCurrentScreen on every resume; subclasses override it to
     * name their screen.
     */
    open val screenName: Int = R.string.screen_name_other
    /**
     * Subclasses set this to false to keep the tear shown while the fragment is paused.
     */
    protected var hideLeftTearOnPause = true

    override fun onResume() {
        super.onResume()
        setCurrentScreen(screenName)
        initLeftTear()
        // Runs after initLeftTear, so the saved flag decides the final visibility. The default
        // initLeftTear hides the tear because it passes no image, and this call then shows it
        // again, since the flag defaults to true on first resume.
        showOrHideLeftTear(arguments?.getBoolean(KEY_TOP_TEAR_SHOWN, true) ?: true)
    }

    override fun onPause() {
        super.onPause()
        // Saved before hiding; in the other order, false would always be stored while
        // hideLeftTearOnPause is set.
        saveArgs()
        if (hideLeftTearOnPause) {
            showOrHideLeftTear(false)
        }
    }

    private fun saveArgs() {
        // A null leftTearView compares unequal to VISIBLE, so false is stored.
        if (arguments == null) arguments = Bundle()
        (activity as? BaseActivity)?.let { baseActivity ->
            requireArguments().putBoolean(KEY_TOP_TEAR_SHOWN, baseActivity.leftTearView?.visibility == View.VISIBLE)
        }
    }

    protected open fun initLeftTear() {
        showLeftTear()
    }

    /**
     * Forwards to showLeftTear but tints with colorPrimary by default; a null image hides the
     * tear.
     */
    protected fun initToolbar(
            @StringRes titleRes: Int = 0,
            @DrawableRes leftButtonImageRes: Int? = null,
            @ColorRes leftButtonColorTint: Int = R.color.colorPrimary,
            leftButtonAction: (() -> Unit)? = null)
            = showLeftTear(leftButtonImageRes, leftButtonColorTint, leftButtonAction)

    protected fun showLeftTear(@DrawableRes leftButtonImageRes: Int? = null, @ColorRes leftButtonColorTint: Int = R.color.colorAccentSecondary, leftButtonAction: (() -> Unit)? = null) {
        // stays null when there is no image or no button to set up; the tear is hidden then
        val tearButton = leftButtonImageRes?.let { imageRes ->
            (activity as? BaseActivity)?.run {
                // Shown before the button cast; if the button is not an ImageView, the result is
                // null and the tear is hidden again below.
                leftTearView?.setVisible()

                (btnTopLeftTearView as? ImageView)?.apply {
                    setImageResource(imageRes)
                    isEnabled = true
                    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, leftButtonColorTint)))
                    // With a null action, the button stays enabled but clicks do nothing.
                    setOnClickListener { leftButtonAction?.invoke() }
                }
            }
        }
        if (tearButton == null) showOrHideLeftTear(false)
    }

    /**
     * Any host other than MainActivity reports false.
     */
    protected fun isLeftTearVisible() = (activity as? MainActivity)?.leftTearView?.isVisible ?: false

    fun showOrHideLeftTear(show: Boolean) {
        (activity as? BaseActivity)?.run {
            leftTearView?.setVisibility(show)
        }
    }

    protected fun showOrHideLeftTearWithAnimation(show: Boolean) {
        (activity as? BaseActivity)?.run {
            leftTearView?.setVisibilityWithAnimation(show)
        }
    }

    protected fun showCloseIcon(customAction: (() -> Unit)? = null) {
        showLeftTear(R.drawable.ic_cancel_green, R.color.colorAccentSecondary) {
            // invoke returns Unit, which is never null, so onBackPressed runs only when
            // customAction is null.
            customAction?.invoke() ?: activity?.onBackPressed()
        }
    }

    protected fun showBackIcon(customAction: (() -> Unit)? = null) {
        showLeftTear(R.drawable.ic_arrow_lime_green_24dp, R.color.colorAccentSecondary) {
            customAction?.invoke() ?: activity?.onBackPressed()
        }
    }

    protected fun showEmptyTear() {
        (activity as? BaseActivity)?.run {
            leftTearView?.setVisible()
            (btnTopLeftTearView as? ImageView)?.apply {
                setImageDrawable(null)
                isEnabled = false
                // The empty listener replaces any click action set by an earlier showLeftTear.
                setOnClickListener {}
            }
        }
    }

    companion object {
        const val KEY_TOP_TEAR_SHOWN = "KEY_TOP_TEAR_SHOWN"
    }
}
