/*
 * Turns view clicks and tick events into one listener method per kind. Each call carries the
 * sourceId given at construction, so one listener can tell which control sent it.
 */
package net.evledex.generated.callback

import android.view.View

class OnClickListener(private val listener: Listener, private val sourceId: Int) : View.OnClickListener {
    override fun onClick(view: View) = listener._internalCallbackOnClick(sourceId, view)

    interface Listener {
        fun _internalCallbackOnClick(sourceId: Int, view: View)
    }
}

class OnTickCallback(private val listener: Listener, private val sourceId: Int) : net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.OnTickCallback {
    /**
     * The tick value is forwarded unchanged.
     */
    override fun onTick(value: Int) = listener._internalCallbackOnTick(sourceId, value)

    interface Listener {
        fun _internalCallbackOnTick(sourceId: Int, ticks: Int)
    }
}
