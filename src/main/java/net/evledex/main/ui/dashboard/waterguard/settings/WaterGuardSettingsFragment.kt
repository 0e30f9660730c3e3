/*
 * Builds the water guard settings screen in code: a title, a status line, one capacity button per
 * drink type, a show-in-plan switch and a Close button. The screen binds to water.settings. On
 * each fetched value it stores the settings in a local variable, relabels the capacity buttons and
 * sets the switch. The buttons and the switch act only after a first value has loaded, because
 * both read that variable. A capacity button opens the capacity screen with that type's current
 * value, and a user change of the switch sends an update.
 */
package net.evledex.main.ui.dashboard.waterguard.settings

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.io.Serializable
import net.evledex.api.waterguard.WaterGuardSettingsDto
import net.evledex.api.waterguard.WaterGuardSettingsUpdate
import net.evledex.core.Resource
import net.evledex.core.fetchedValueOrNull
import net.evledex.main.ui.dashboard.Column
import net.evledex.main.ui.dashboard.DashboardScreen
import net.evledex.main.ui.dashboard.waterguard.WaterGuardDrinkTypes
import net.evledex.main.ui.dashboard.waterguard.settings.capacity.WaterGuardSettingsCapacityArgs
import net.evledex.main.ui.dashboard.withArg
import timber.log.Timber

class WaterGuardSettingsArgs : Serializable

// Glass and bottle capacity (tap to change) and whether water shows in the plan.
class WaterGuardSettingsFragment : DashboardScreen() {
    override fun Column.build(): View {
        // Holds the last fetched settings. It stays null until the first Fetched resource, so taps
        // on the capacity buttons and switch changes do nothing before loading.
        var settings: WaterGuardSettingsDto? = null
        text("Water guard settings", 20f)
        val status = text("Loading…")
        // Maps each drink type to its button. The labels start empty and are filled in by the bind
        // callback below.
        val capacities = WaterGuardDrinkTypes.values().associateWith { type ->
            button("") { settings?.let { navigator.showWaterGuardSettingsCapacity(WaterGuardSettingsCapacityArgs(type, type.capacityIn(it))) } }
        }
        val showInPlan = SwitchCompat(context).apply { text = "Show water in the plan" }
        addView(showInPlan)
        showInPlan.setOnCheckedChangeListener { _, checked ->
            if (settings != null && settings?.showInPlan != checked) {
                disposables += water.updateSettings(WaterGuardSettingsUpdate(showInPlan = checked)).subscribeBy(onError = Timber::e)
            }
        }
        button("Close") { navigator.closeWaterGuardSettings() }
        water.settings.bind { resource ->
            status.text = when (resource) {
                is Resource.Fetched -> ""
                is Resource.Failure -> "Could not load the data (tap to retry)"
                else -> "Loading…"
            }
            // Re-set on each emission. A tap retries only while the current resource is a Failure
            // and does nothing otherwise.
            status.setOnClickListener { (resource as? Resource.Failure)?.retry?.invoke() }
            // Failure and loading states stop here, so the buttons and switch keep their last
            // loaded values.
            val loaded = resource.fetchedValueOrNull() ?: return@bind
            // Assigned before the switch is set below. The listener then already sees the new
            // value and does not echo it back as an update.
            settings = loaded
            capacities.forEach { (type, b) -> b.text = "Capacity of a ${type.name.lowercase()}: ${type.capacityIn(loaded)} ml" }
            showInPlan.isChecked = loaded.showInPlan
        }
        return screen()
    }

    companion object {
        fun newInstance(args: WaterGuardSettingsArgs) = WaterGuardSettingsFragment().withArg(args)
    }
}
