/*
 * Lets the user edit one drink type's capacity in millilitres and save it. The fragment inflates a
 * data-bound layout, gets the view model from the fragment's factory and starts it with the
 * arguments. The layout reaches the view model through currentCapacity, afterCapacityTextChanged
 * and the click handlers. Every capacity value, whether from the arguments, the -/+ handlers or
 * typed text, is clamped to 10–5000 ml. Apply sends the update and closes the screen once it
 * completes.
 */
package net.evledex.main.ui.dashboard.waterguard.settings.capacity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.io.Serializable
import javax.inject.Inject
import net.evledex.databinding.WaterGuardSettingsCapacityFragmentBinding
import net.evledex.main.ui.dashboard.DashboardScreen
import net.evledex.main.ui.dashboard.MealsNavigator
import net.evledex.main.ui.dashboard.waterguard.WaterGuardDrinkTypes
import net.evledex.main.ui.dashboard.waterguard.WaterGuardResource
import net.evledex.main.ui.dashboard.withArg
import timber.log.Timber

// The drink type whose capacity (ml) is edited, with its current value.
data class WaterGuardSettingsCapacityArgs(val type: WaterGuardDrinkTypes, val capacity: Int) : Serializable

class WaterGuardSettingsCapacityFragment : DashboardScreen() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        WaterGuardSettingsCapacityFragmentBinding.inflate(inflater, container, false).also {
            // Scoped to this fragment, so a re-created view gets the same view model, and start
            // ignores the repeated call.
            val vm = ViewModelProvider(this, viewModelFactory)[WaterGuardSettingsCapacityViewModel::class.java]
            vm.start(arg())
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = vm
        }.root

    companion object {
        fun newInstance(args: WaterGuardSettingsCapacityArgs) = WaterGuardSettingsCapacityFragment().withArg(args)
    }
}

// Capacity shown and typed, changed by held -/+ ticks (10 ml each), saved on apply.
class WaterGuardSettingsCapacityViewModel @Inject constructor(
    private val water: WaterGuardResource,
    private val navigator: MealsNavigator
) : ViewModel() {
    private val disposables = CompositeDisposable()
    private var type = WaterGuardDrinkTypes.GLASS
    private var capacity = 0
    /**
     * start treats a nonzero value as already started, so this field also acts as its run-once
     * guard.
     */
    var drawableResId = 0
        private set
    val currentCapacity = MutableLiveData<String>()
    val afterCapacityTextChanged = MutableLiveData<String>()
    /**
     * Typed text updates capacity without writing back to currentCapacity. Text that is not an
     * integer is ignored. Typing 7 stores 10 while the field still shows 7.
     */
    private val typed = Observer<String> { text -> text.toIntOrNull()?.let { capacity = it.coerceIn(10, 5000) } }

    init {
        // observeForever has no lifecycle owner, so the observer is removed by hand in onCleared.
        afterCapacityTextChanged.observeForever(typed)
    }

    // Takes the arguments once (a re-created dialog keeps the edited value).
    fun start(args: WaterGuardSettingsCapacityArgs) {
        if (drawableResId != 0) return
        type = args.type
        drawableResId = type.icon
        show(args.capacity)
    }

    private fun show(value: Int) {
        capacity = value.coerceIn(10, 5000)
        currentCapacity.value = "$capacity"
    }

    /**
     * Each tick is 10 ml. From 250 with 3 ticks the result is 220; from 30 with 5 ticks, -20 is
     * clamped to 10.
     */
    fun onMinusClick(ticks: Int) = show(capacity - ticks * 10)

    fun onPlusClick(ticks: Int) = show(capacity + ticks * 10)

    fun onApplyClicked() {
        // The screen closes only when the update succeeds. On error it stays open and the error is
        // only logged.
        disposables += water.updateSettings(type.capacityUpdate(capacity)).subscribeBy(onError = Timber::e) {
            navigator.closeWaterGuardSettingsCapacity()
        }
    }

    override fun onCleared() {
        afterCapacityTextChanged.removeObserver(typed)
        // Clearing disposes a pending save, so its completion no longer closes the screen after
        // the view model is gone.
        disposables.clear()
    }
}
