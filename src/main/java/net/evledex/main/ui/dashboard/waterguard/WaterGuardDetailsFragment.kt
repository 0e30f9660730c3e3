package net.evledex.main.ui.dashboard.waterguard

import android.view.View
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToInt
import net.evledex.R
import net.evledex.api.PrivateApi
import net.evledex.api.waterguard.WaterGuardCurrentConsumption
import net.evledex.api.waterguard.WaterGuardDrinkRequest
import net.evledex.api.waterguard.WaterGuardSettingsDto
import net.evledex.api.waterguard.WaterGuardSettingsUpdate
import net.evledex.core.Resource
import net.evledex.core.SchedulersFacade
import net.evledex.core.fetchedValueOrNull
import net.evledex.main.ui.dashboard.Column
import net.evledex.main.ui.dashboard.DashboardScreen
import net.evledex.main.ui.dashboard.fetchResource
import net.evledex.main.ui.dashboard.waterguard.settings.WaterGuardSettingsArgs
import org.threeten.bp.LocalDate
import timber.log.Timber

// What a drink is poured from; its capacity comes from the settings.
enum class WaterGuardDrinkTypes(val icon: Int) {
    GLASS(R.drawable.dashboard_ic_glass),
    BOTTLE(R.drawable.dashboard_ic_bottle);

    fun capacityIn(settings: WaterGuardSettingsDto) = if (this == GLASS) settings.glassCapacity else settings.bottleCapacity

    fun capacityUpdate(capacity: Int) =
        if (this == GLASS) WaterGuardSettingsUpdate(glassCapacity = capacity) else WaterGuardSettingsUpdate(bottleCapacity = capacity)
}

// Water requirement and consumption of a date, drinks being sent (pending) and the settings.
@Singleton
class WaterGuardResource @Inject constructor(private val api: PrivateApi, private val schedulers: SchedulersFacade) {
    private val refreshes = BehaviorSubject.createDefault(Unit)
    private val settingsRefreshes = BehaviorSubject.createDefault(Unit)
    @Volatile private var lastSettings: WaterGuardSettingsDto? = null
    val pendingUpdates: BehaviorSubject<List<WaterGuardDrinkTypes>> = BehaviorSubject.createDefault(emptyList())
    val settings = fetchResource(settingsRefreshes, schedulers) { api.getWaterGuardSettings().doOnSuccess { lastSettings = it } }
    val showInPlan: Observable<Boolean> = settings.map { it.fetchedValueOrNull()?.showInPlan ?: false }.distinctUntilChanged()

    fun day(date: LocalDate) = fetchResource(refreshes, schedulers) { api.getWaterGuardDay(date) }

    fun refresh() = refreshes.onNext(Unit)

    // Consumed ml including the pending drinks.
    fun consumed(current: WaterGuardCurrentConsumption?, pending: List<WaterGuardDrinkTypes>) =
        (current?.consumed?.value ?: 0.0).roundToInt() + pending.sumOf { t -> lastSettings?.let(t::capacityIn) ?: 0 }

    // The drink is pending until the backend answers, then the day is fetched again.
    fun addDrink(date: LocalDate, type: WaterGuardDrinkTypes) {
        pendingUpdates.onNext(pendingUpdates.value!! + type)
        api.addWaterGuardDrink(date, WaterGuardDrinkRequest(type.name)).compose(schedulers.provideCompletableTransformer())
            .doFinally {
                pendingUpdates.onNext(pendingUpdates.value!! - type)
                refresh()
            }
            .subscribeBy(onError = Timber::e)
    }

    fun updateSettings(update: WaterGuardSettingsUpdate) = api.updateWaterGuardSettings(update)
        .compose(schedulers.provideCompletableTransformer()).doOnComplete { settingsRefreshes.onNext(Unit) }
}

// The selected day's water requirement and consumption; adds drinks, opens the settings.
class WaterGuardDetailsFragment : DashboardScreen() {
    override fun Column.build(): View {
        val date = selectedDate.value
        text("Water", 20f)
        val consumption = text("Loading…", 18f)
        val addButtons = WaterGuardDrinkTypes.values().associateWith { type -> button("") { water.addDrink(date, type) } }
        button("Settings") { navigator.showWaterGuardSettings(WaterGuardSettingsArgs()) }
        button("Close") { navigator.closeWaterGuardDetails() }
        Observables.combineLatest(water.day(date), water.pendingUpdates, water.settings).bind { (day, pending, settingsResource) ->
            val settings = settingsResource.fetchedValueOrNull()
            addButtons.forEach { (type, b) ->
                b.isEnabled = settings != null
                b.text = "Add a ${type.name.lowercase()} (${settings?.let(type::capacityIn) ?: 0} ml)"
            }
            consumption.text = when (day) {
                is Resource.Fetched -> "${water.consumed(day.data.consumption, pending)} / ${(day.data.requirement.value ?: 0.0).roundToInt()} ml"
                is Resource.Failure -> "Could not load the data (tap to retry)"
                else -> "Loading…"
            }
            consumption.setOnClickListener { (day as? Resource.Failure)?.retry?.invoke() }
        }
        return screen()
    }
}
