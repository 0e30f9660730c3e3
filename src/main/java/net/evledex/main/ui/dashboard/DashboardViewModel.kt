/*
 * Builds the dashboard for one selected day. DashboardViewModel follows the shared
 * DashboardSelectedDate and, for each date, combines the plan, trainings, water and profile
 * streams into a flat row list bound to two layouts. DashboardResource wraps API calls with
 * fetchResource into Fetching, Fetched or Failure streams, which all fetch again when its refresh
 * subject fires; refresh() and a saved calorie update both fire it. SelectedDateMapping and
 * DashboardScrollHelper supply the date row and the scroll target, and TimelineDecorator draws the
 * line beside timeline rows. DashboardScreen, with Column and withArg, is the base for the
 * dashboard's dialogs and screens.
 */
package net.evledex.main.ui.dashboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlin.math.roundToInt
import me.tatarka.bindingcollectionadapter2.ItemBinding
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass
import net.evledex.BR
import net.evledex.R
import net.evledex.api.PrivateApi
import net.evledex.api.dietplan.DailyPlanDto
import net.evledex.api.dietplan.NutritionFacts
import net.evledex.api.dietplan.SuggestedAmount
import net.evledex.api.dietplan.ValueUpdateRequest
import net.evledex.api.shoppinglist.Amount
import net.evledex.common.profile.UserProfileStore
import net.evledex.core.CompositeResourceFailureBuilder
import net.evledex.core.Resource
import net.evledex.core.SchedulersFacade
import net.evledex.core.di.ViewModelFactory
import net.evledex.core.toOtherResource
import net.evledex.core.ui.Event
import net.evledex.core.ui.ResourceProvider
import net.evledex.core.ui.image.ImageUrlGenerator
import net.evledex.databinding.DashboardItemRowBindingImpl
import net.evledex.main.hacks.GenerateUrlHack
import net.evledex.main.ui.MainNavigator
import net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.CaloriesUpdateParameters
import net.evledex.main.ui.dashboard.meals.dish.DisplayUserDishEditionDtoUseCase
import net.evledex.main.ui.dashboard.meals.edition.DeleteMealItemUseCase
import net.evledex.main.ui.dashboard.meals.edition.DisplaySnackEditionDtoUseCase
import net.evledex.main.ui.dashboard.meals.edition.LookupCoordinator
import net.evledex.main.ui.dashboard.meals.edition.MealEditExtraEffects
import net.evledex.main.ui.dashboard.stats.NutrientStatsUiModel
import net.evledex.main.ui.dashboard.waterguard.WaterGuardResource
import net.evledex.main.ui.dashboard.waterguard.settings.WaterGuardSettingsArgs
import net.evledex.main.ui.dashboard.waterguard.settings.capacity.WaterGuardSettingsCapacityArgs
import net.evledex.main.ui.trainings.TrainingsNavigator
import net.evledex.main.ui.trainings.data.TrainingsDateRange
import net.evledex.main.ui.trainings.data.TrainingsResource
import net.evledex.main.ui.trainings.list.TrainingMutationCallback
import net.evledex.main.ui.trainings.list.TrainingUiModelMapping
import net.evledex.main.ui.trainings.list.VideoTrainingMutationCallback
import net.evledex.main.ui.user.UserProfileNavigator
import net.evledex.main.ui.user.profile.UserProfileResource
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber

// Plan of the selected date: day row, stats, meals, water, trainings; a loading row, or a failure row whose tap retries.
class DashboardViewModel @Inject constructor(
    private val dashboardResource: DashboardResource,
    private val trainingsResource: TrainingsResource,
    private val waterGuardResource: WaterGuardResource,
    dashboardSelectedDate: DashboardSelectedDate,
    private val selectedDateMapping: SelectedDateMapping,
    private val statsMapping: StatsMapping,
    trainingUiModelMapping: TrainingUiModelMapping,
    imageUrlGenerator: ImageUrlGenerator,
    private val mealsNavigator: MealsNavigator,
    trainingsNavigator: TrainingsNavigator,
    mainNavigator: MainNavigator,
    locale: Locale,
    schedulers: SchedulersFacade,
    private val dashboardScrollHelper: DashboardScrollHelper,
    resourceProvider: ResourceProvider,
    mealEditExtraEffects: MealEditExtraEffects,
    trainingMutationCallback: TrainingMutationCallback,
    videotrainingMutationCallback: VideoTrainingMutationCallback,
    private val today: Provider<LocalDate>,
    displayUserDishEditionDtoUseCase: DisplayUserDishEditionDtoUseCase,
    displaySnackEditionDtoUseCase: DisplaySnackEditionDtoUseCase,
    lookupCoordinator: LookupCoordinator,
    generateUrlHack: GenerateUrlHack,
    deleteMealItemUseCase: DeleteMealItemUseCase,
    trainingsDateRange: TrainingsDateRange,
    private val userProfileResource: UserProfileResource,
    userProfileNavigator: UserProfileNavigator,
    userProfileStore: UserProfileStore
) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * Ids of expanded meals. Since this is one of the combined sources, each change re-runs show.
     */
    private val expandedMeals = BehaviorSubject.createDefault(emptyList<String>())
    /**
     * Kept per ViewModel instance, so the rating prompt fires at most once while this ViewModel
     * lives.
     */
    private var rated = false
    val items = MutableLiveData<List<Any>>(emptyList())
    /**
     * Only these two classes are mapped, so rows and show must emit nothing else.
     */
    val itemBinding: ItemBinding<Any> = ItemBinding.of(
        OnItemBindClass<Any>()
            .map(DailyStatsUiModel::class.java, BR.item, R.layout.dashboard_stats_row)
            .map(DashboardRowUiModel::class.java, BR.item, R.layout.dashboard_item_row)
    )
    val hasData = MutableLiveData(false)
    val scrollTo = MutableLiveData<Event<Int>>()
    val toolbarExpandedEvents = MutableLiveData<Event<Boolean>>()
    val showInAppRate = MutableLiveData(false)
    val refreshing = MutableLiveData(false)

    init {
        // switchMap drops the old date's stream when a new date arrives, so stale results never
        // reach show. In the second subscription, skip(1) ignores the date the subject replays on
        // subscribe, so only real changes expand the toolbar.
        disposables += dashboardSelectedDate.date
            .switchMap { date -> combine(date).map { date to it } }
            .observeOn(schedulers.observeOn)
            .subscribeBy(onError = Timber::e) { (date, combined) -> show(date, combined) }
        // A newly picked day shows its top with the toolbar expanded.
        disposables += dashboardSelectedDate.date.skip(1).observeOn(schedulers.observeOn)
            .subscribe { toolbarExpandedEvents.value = Event(true) }
    }

    /**
     * refreshing goes false on the next combined emission, whichever source sends it. For
     * DashboardResource, the refresh refetches every subscribed date, not just this one.
     */
    fun refresh() {
        refreshing.value = true
        dashboardResource.refresh()
        trainingsResource.refresh()
        waterGuardResource.refresh()
    }

    private fun combine(date: LocalDate): Observable<CombinedResources> {
        // replay(1).refCount() lets the two mapped streams share one subscription to the day
        // instead of subscribing twice.
        val water = waterGuardResource.day(date).replay(1).refCount()
        // Nothing is emitted until all eight sources have emitted once; after that, any change
        // re-emits. The arguments are positional for CombinedResources' constructor.
        return Observables.combineLatest(
            dashboardResource.dailyPlan(date),
            trainingsResource.trainings(date),
            water.map { r -> r.toOtherResource { it.requirement } },
            water.map { r -> r.toOtherResource { it.consumption } },
            waterGuardResource.pendingUpdates,
            waterGuardResource.showInPlan,
            expandedMeals,
            userProfileResource.userProfile,
            ::CombinedResources
        )
    }

    private fun show(date: LocalDate, combined: CombinedResources) {
        refreshing.value = false
        val all = listOf(
            combined.dailyPlan, combined.trainings, combined.requiredConsumption, combined.currentConsumption, combined.userProfile
        )
        val failures = all.filterIsInstance<Resource.Failure<*>>()
        // Built only when all five are Fetched, which is what keeps fetchedData's casts from
        // failing.
        val fetched = if (all.all { it is Resource.Fetched<*> }) FetchedCombinedResources(
            combined.dailyPlan.fetchedData(), combined.trainings.fetchedData(), combined.requiredConsumption.fetchedData(),
            combined.currentConsumption.fetchedData(), combined.pendingWaterGuardUpdates, combined.expandedMeals,
            combined.userProfile.fetchedData()
        ) else null
        hasData.value = fetched != null
        // The date row always comes first, and a failure beats loading. For example, a failed plan
        // with trainings still Fetching shows only the retry row, whose retry is built from all
        // the failures.
        items.value = listOf(selectedDateMapping.map(date) { mealsNavigator.showDatePicker() }) + when {
            failures.isNotEmpty() -> listOf(DashboardRowUiModel("Could not load the data", value = "Retry",
                onClick = (CompositeResourceFailureBuilder().apply { failures.forEach { add(it) } }.build() as Resource.Failure).retry))
            fetched == null -> listOf(DashboardRowUiModel("Loading…"))
            else -> rows(fetched, combined.showWaterGuardInPlan)
        }
        // Scrolling and the rating check both need fetched data.
        fetched ?: return
        dashboardScrollHelper.target(date, today.get(), fetched.dailyPlan)?.let { scrollTo.value = Event(it) }
        // Eaten kcal are rounded, so a meal with 0.4 kcal eaten counts as not eaten. An empty meal
        // list never prompts.
        val meals = fetched.dailyPlan.meals
        // Asks for a rating once, when every meal of today was eaten.
        if (!rated && date == today.get() && meals.isNotEmpty() && meals.all { kcal(it.eaten) > 0 }) {
            rated = true
            showInAppRate.value = true
        }
    }

    private fun rows(fetched: FetchedCombinedResources, showWater: Boolean): List<Any> {
        // The stats row comes first if statsMapping succeeds; any exception is logged as a warning
        // and the row is skipped. Then come meals in plan order, water, and trainings.
        val rows = mutableListOf<Any>()
        // A plan without a calorie goal cannot be summed up (StatsMapping divides by it).
        runCatching { statsMapping.map(fetched.dailyPlan) }.onSuccess { rows += it }.onFailure(Timber::w)
        fetched.dailyPlan.meals.forEach { m ->
            val mealItems = m.items.orEmpty()
            // For example, eaten 349.6 and planned 500 kcal read "350 / 500 kcal". Items are
            // listed only while the meal id is expanded, and a meal without items gets no toggle.
            rows += DashboardRowUiModel(
                m.name, m.time.orEmpty(), "${kcal(m.eaten)} / ${kcal(m.planned)} kcal",
                if (m.id in fetched.expandedMeals) mealItems.joinToString("\n") { "${it.name}: ${it.calories.roundToInt()} kcal" } else "",
                true, { mealsNavigator.showMealActions(m.id) }, if (mealItems.isEmpty()) null else ({ toggle(m.id) })
            )
        }
        // Added only when showInPlan is true. A null goal shows as 0, giving for example "1200 /
        // 2000 ml".
        if (showWater) rows += DashboardRowUiModel(
            "Water", value = "${waterGuardResource.consumed(fetched.currentConsumption, fetched.pendingWaterGuardUpdates)} / " +
                "${(fetched.requiredConsumption.value ?: 0.0).roundToInt()} ml", timeline = true,
            onClick = { mealsNavigator.showWaterGuardDetails() }
        )
        // For example, type "running" shows as "Running". Training rows have no click action.
        fetched.trainings.trainings.forEach { rows += DashboardRowUiModel(it.name, "Training", it.type.replaceFirstChar { c -> c.uppercase() }, timeline = true) }
        return rows
    }

    /**
     * The !! holds because the subject starts with a list. The new list flows through
     * combineLatest into show.
     */
    private fun toggle(id: String) = expandedMeals.value!!.let { expandedMeals.onNext(if (id in it) it - id else it + id) }

    override fun onCleared() = disposables.clear()
}

/**
 * Throws ClassCastException for Fetching or Failure, so call it only after checking that the
 * resource is Fetched.
 */
private fun <T> Resource<T>.fetchedData() = (this as Resource.Fetched<T>).data

/**
 * A null at any level gives 0; for example, 249.5 kcal gives 250.
 */
private fun kcal(facts: NutritionFacts?) = facts?.calories?.value?.roundToInt() ?: 0

interface MealsNavigator {
    fun hideMealDetails()
    fun showMealActions(mealId: String)
    fun showDatePicker()
    fun showWaterGuardDetails()
    fun closeWaterGuardDetails()
    fun showWaterGuardSettings(args: WaterGuardSettingsArgs)
    fun closeWaterGuardSettings()
    fun showWaterGuardSettingsCapacity(args: WaterGuardSettingsCapacityArgs)
    fun closeWaterGuardSettingsCapacity()
    fun showMealForFamily(id: String)
    fun hideMealForFamily()
    fun showModifyCalorificValue(caloriesUpdateParameters: CaloriesUpdateParameters)
    fun showModifyIngredientValue(caloriesUpdateParameters: CaloriesUpdateParameters)
}

data class DailyStatsUiModel(
    val protein: NutrientStatsUiModel,
    val carbs: NutrientStatsUiModel,
    val fat: NutrientStatsUiModel,
    val kcalEaten: Int,
    val kcalGoal: Int,
    val kcalProgress: Int,
    val kcalDetailsLabelText: String,
    val kcalLeft: String,
    val kcalBurned: Int,
    val kcalStatus: Int,
    val kcalStatusColor: Int,
    val kcalProgressBarColor: Int
)

data class Progress(val percentage: Int, val value: String, val exceeded: Boolean)

// A row of dashboard_item_row; timeline rows get the TimelineDecorator's line, onToggle shows the expand arrow.
data class DashboardRowUiModel(
    val title: String,
    val subtitle: String = "",
    val value: String = "",
    val details: String = "",
    val timeline: Boolean = false,
    val onClick: (() -> Unit)? = null,
    val onToggle: (() -> Unit)? = null
)

/**
 * Null amounts add 0; for example, eaten 20.5, null and 10 g sum to 30.5.
 */
fun eaten(dailyPlanDto: DailyPlanDto, extract: (NutritionFacts?) -> Amount?): Double =
    dailyPlanDto.meals.sumOf { extract(it.eaten)?.value ?: 0.0 }

// Middle of the suggested range (one bound alone when the other is missing).
fun SuggestedAmount.suggestedValue(): Double {
    // For example, 40 and 60 give 50; 40 alone gives 40; neither gives 0.0.
    val min = minimum.value
    val max = maximum.value
    return if (min != null && max != null) (min + max) / 2 else min ?: max ?: 0.0
}

/**
 * One instance per component, shared by every DashboardViewModel and DashboardScreen there. It
 * starts at today as read when the instance is first created.
 */
@Singleton
class DashboardSelectedDate @Inject constructor(today: Provider<LocalDate>) {
    val date: BehaviorSubject<LocalDate> = BehaviorSubject.createDefault(today.get())
    val value: LocalDate get() = date.value!!
}

class SelectedDateMapping @Inject constructor(private val locale: Locale, private val today: Provider<LocalDate>) {
    fun map(date: LocalDate, onClick: () -> Unit): DashboardRowUiModel {
        // Counts whole days from today. 0, -1 and 1 title the row Today, Yesterday or Tomorrow,
        // with the full date below. Other days use the full date as the title and have no
        // subtitle.
        val label = when (ChronoUnit.DAYS.between(today.get(), date)) {
            0L -> "Today"
            -1L -> "Yesterday"
            1L -> "Tomorrow"
            else -> null
        }
        val formatted = date.format(DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy", locale))
        return DashboardRowUiModel(label ?: formatted, if (label != null) formatted else "", "Change date", onClick = onClick)
    }
}

// Scrolls once per shown date: today to the first meal with nothing eaten yet, other days to the top.
class DashboardScrollHelper @Inject constructor() {
    /**
     * The last date scrolled for. Later shows of that date, such as refreshes or meal toggles,
     * return null and leave the user's scroll alone.
     */
    private var scrolled: LocalDate? = null

    fun target(date: LocalDate, today: LocalDate, plan: DailyPlanDto): Int? {
        if (date == scrolled) return null
        scrolled = date
        // -1 when no meal is open, and both -1 and 0 scroll to the top. For example, today with
        // the third meal as the first open one gives 2 + 2 = 4.
        val open = plan.meals.indexOfFirst { kcal(it.eaten) <= 0 }
        // the day row and the stats row come first
        return if (date != today || open <= 0) 0 else 2 + open
    }
}

@Singleton
class DashboardResource @Inject constructor(private val api: PrivateApi, private val schedulers: SchedulersFacade) {
    /**
     * Created with a value, so each new dailyPlan subscription fetches at once. Every onNext
     * refetches all subscribed dates.
     */
    private val refreshes = BehaviorSubject.createDefault(Unit)
    /**
     * Written in doOnSuccess on the subscribeOn thread and read by meal from other threads;
     * entries are never removed.
     */
    private val plans = ConcurrentHashMap<LocalDate, DailyPlanDto>()

    fun refresh() = refreshes.onNext(Unit)

    fun dailyPlan(date: LocalDate) = fetchResource(refreshes, schedulers) { api.getDailyPlan(date).doOnSuccess { plans[date] = it } }

    // The meal as last fetched.
    fun meal(date: LocalDate, id: String) = plans[date]?.meals?.find { it.id == id }

    // Saves a meal item's kcal, or an ingredient's grams when ingredientId is set.
    fun update(p: CaloriesUpdateParameters, value: Int): Completable {
        // For example, 250 goes out as 250.0. Only a completed save calls refresh, so a failed
        // save leaves the plans as they are.
        val body = ValueUpdateRequest(value.toDouble())
        return (p.ingredientId?.let { api.updateIngredientAmount(p.date, p.mealId, p.itemId, it, body) }
            ?: api.updateMealItemCalories(p.date, p.mealId, p.itemId, body))
            .compose(schedulers.provideCompletableTransformer()).doOnComplete { refresh() }
    }
}

// Fetching, then Fetched or a Failure whose retry fetches again; fetches again on each refresh.
internal fun <T : Any> fetchResource(refreshes: BehaviorSubject<Unit>, schedulers: SchedulersFacade, fetch: () -> Single<T>): Observable<Resource<T>> =
    refreshes.switchMap {
        // switchMap cancels a fetch still running when a refresh arrives, defer calls fetch anew
        // each time, and onErrorReturn keeps the outer stream alive. Fetching is emitted only at
        // subscription, so during a refresh the old value stays shown.
        Single.defer { fetch() }.subscribeOn(schedulers.subscribeOn).toObservable()
            .map<Resource<T>> { Resource.Fetched(it) }
            .onErrorReturn { e -> Resource.Failure(e) { refreshes.onNext(Unit) } }
    }.startWith(Resource.Fetching)

// Draws the timeline (a line with a dot per row) in the left padding of the timeline rows.
class TimelineDecorator(context: Context) : RecyclerView.ItemDecoration() {
    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.colorAccent)
        strokeWidth = 2 * density
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Sizes are dp times density. For example, at density 3 the line sits at x = 60 px and is
        // 6 px wide, and the dot has a 15 px radius and sits 72 px below the row top.
        val x = 20 * density
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Stats rows use another binding and the date row has timeline false, so neither gets
            // a line.
            if ((DataBindingUtil.getBinding<ViewDataBinding>(child) as? DashboardItemRowBindingImpl)?.item?.timeline != true) continue
            c.drawLine(x, child.top.toFloat(), x, child.bottom.toFloat(), paint)
            c.drawCircle(x, child.top + 24 * density, 5 * density, paint)
        }
    }
}

/**
 * Stops the app bar from being dragged by touching it, once this is set as its behavior's drag
 * callback.
 */
class CanNotDrag : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout) = false
}

// Plain vertical list of views for the dashboard's dialogs and screens.
class Column(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        // 16 dp per side, truncated to whole pixels; for example, 42 px at density 2.625.
        val p = (16 * resources.displayMetrics.density).toInt()
        setPadding(p, p, p, p)
    }

    fun text(value: CharSequence = "", sizeSp: Float = 16f) = TextView(context).also { it.text = value; it.textSize = sizeSp; addView(it) }

    fun button(label: CharSequence, onClick: () -> Unit) = Button(context).also { it.text = label; it.setOnClickListener { onClick() }; addView(it) }

    /**
     * A view can have only one parent, so call scrolling or screen at most once per column.
     */
    fun scrolling(): View = ScrollView(context).also { it.addView(this) }

    // Opaque and taking all touches, for screens shown over the dashboard.
    fun screen() = scrolling().apply { setBackgroundColor(Color.WHITE); isClickable = true }
}

// Base of the dashboard's dialogs and screens (a DialogFragment added to a container is a plain fragment): injected,
// built from a Column unless onCreateView is overridden; its argument is one Serializable.
abstract class DashboardScreen : DialogFragment() {
    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var navigator: MealsNavigator
    @Inject lateinit var dashboard: DashboardResource
    @Inject lateinit var selectedDate: DashboardSelectedDate
    @Inject lateinit var water: WaterGuardResource
    @Inject lateinit var schedulers: SchedulersFacade
    val disposables = CompositeDisposable()

    /**
     * Injection runs before super.onAttach. Each concrete subclass needs a registered injector
     * factory, or injection throws.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        Column(requireContext()).build()

    open fun Column.build(): View = this

    /**
     * Reads what withArg stored under "a". requireArguments throws when no arguments were set, and
     * the unchecked cast fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> arg() = requireArguments().getSerializable("a") as T

    /**
     * Subscriptions are cleared, not disposed, in onDestroyView, so bind from view creation on; a
     * subscription made in onCreate would end with the first view.
     */
    fun <T : Any> Observable<T>.bind(onNext: (T) -> Unit) {
        disposables += observeOn(schedulers.observeOn).subscribeBy(onError = Timber::e, onNext = onNext)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}

/**
 * Replaces any existing arguments with a bundle holding arg under "a". Call it before the fragment
 * is added.
 */
fun <F : Fragment> F.withArg(arg: Serializable) = apply { arguments = Bundle().apply { putSerializable("a", arg) } }
