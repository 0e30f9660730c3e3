package net.evledex.databinding

import android.util.SparseArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData

/**
 * Base of the hand-written bindings (no data-binding compiler in this build): views are found by id,
 * each LiveData read in [bind] is observed in its slot through the lifecycle owner, and a change binds again.
 */
abstract class SimpleBinding(
    component: DataBindingComponent?,
    root: View,
    liveDataSlots: Int,
    private vararg val variableIds: Int,
) : ViewDataBinding(component, root, liveDataSlots) {
    private val variables = SparseArray<Any?>()
    private var dirty = true

    init {
        root.tag = null
        setRootTag(root)
    }

    protected abstract fun bind()

    @Suppress("UNCHECKED_CAST")
    protected fun <T> variable(id: Int): T? = variables[id] as T?

    protected fun <T> observe(slot: Int, liveData: LiveData<T>?): T? {
        updateLiveDataRegistration(slot, liveData)
        return liveData?.value
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId !in variableIds) return false
        variables.put(variableId, variable)
        notifyPropertyChanged(variableId)
        invalidateAll()
        return true
    }

    override fun executeBindings() {
        dirty = false
        bind()
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings() = dirty

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        dirty = true
        return true
    }
}
