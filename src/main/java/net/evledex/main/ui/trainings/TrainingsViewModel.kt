/*
 * Backs the trainings screen by turning injected streams of video trainings, top items and the
 * selected training type into LiveData for the layout, and by forwarding clicks to the navigator.
 * The selected type is held in three linked places: the Rx stream in trainingsVideoResource, the
 * segmented control value and the pager index. Forever observers and one subscription keep these
 * three in step. All of them are registered in init blocks and released in onCleared.
 * Current-program and Google Fit behaviour come by delegation to the injected implementations.
 */
package net.evledex.main.ui.trainings

import android.view.MenuItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.util.Locale
import javax.inject.Inject
import javax.inject.Provider
import net.evledex.R
import net.evledex.base.ui.HasStringResId
import net.evledex.base.ui.update
import net.evledex.core.SchedulersFacade
import net.evledex.core.ui.NonNullMutableLiveData
import net.evledex.core.ui.ResourceProvider
import net.evledex.core.ui.toLiveData
import net.evledex.main.ui.common.PeriodPickerViewModel
import net.evledex.main.ui.trainings.apps.GoogleFitIntegrationState
import net.evledex.main.ui.trainings.apps.GoogleFitSyncHelper
import net.evledex.main.ui.trainings.apps.GoogleFitSyncHelperImpl
import net.evledex.main.ui.trainings.data.TrainingsDateRange
import net.evledex.main.ui.trainings.video.TrainingMyVideoUiModelMapping
import net.evledex.main.ui.trainings.video.TrainingsVideoResource
import net.evledex.main.ui.trainings.video.filter.TrainingsVideoFilterStreams
import org.threeten.bp.LocalDate

/**
 * Property initializers and init blocks run top to bottom, so each init block only touches members
 * declared above it. Moving a block above a property it uses would make it see that property
 * before it is set.
 */
class TrainingsViewModel @Inject constructor(
    todayProvider: Provider<LocalDate>,
    trainingsDateRange: TrainingsDateRange,
    private val trainingsNavigator: TrainingsNavigator,
    locale: Locale,
    private val trainingsSelection: TrainingsSelection,
    private val resources: ResourceProvider,
    private val currentProgramViewModelImpl: CurrentProgramViewModelImpl,
    private val googleFitSyncHelperImpl: GoogleFitSyncHelperImpl,
    private val schedulers: SchedulersFacade,
    private val trainingsVideoResource: TrainingsVideoResource,
    private val trainingMyVideoUiModelMapping: TrainingMyVideoUiModelMapping,
    private val selectedFilters: TrainingsVideoFilterStreams,
    private val videoTrainingsTopItemsViewModel: VideoTrainingsTopItemsViewModel
) : ViewModel(), CurrentProgramViewModel by currentProgramViewModelImpl,
    GoogleFitSyncHelper by googleFitSyncHelperImpl {

    /**
     * Holds every Rx subscription made here and is also handed to the Google Fit helper in init,
     * so disposing it in onCleared ends both.
     */
    private val compositeDisposable = CompositeDisposable()

    val filtersCount: LiveData<Int> = selectedFilters.sum.map { it }

    val trainingTypeLiveData: LiveData<VideoTrainingType> =
        trainingsVideoResource.trainingType.toLiveData()

    /**
     * The two types split the lists, so exactly one recycler is visible: CHALLENGE shows the
     * challenges list and SINGLE_VIDEO the single-session list.
     */
    val isChallengesRecyclerVisible: LiveData<Boolean> = trainingTypeLiveData.map { it == VideoTrainingType.CHALLENGE }

    val isSingleSessionRecyclerVisible: LiveData<Boolean> = trainingTypeLiveData.map { it == VideoTrainingType.SINGLE_VIDEO }

    init {
        // The first callback opens the synchronise-apps screen in the NOT_CONNECTED_YET state; the
        // second does nothing.
        googleFitSyncHelperImpl.init(
            compositeDisposable,
            { trainingsNavigator.showSynchroniseApps(GoogleFitIntegrationState.NOT_CONNECTED_YET) },
            {}
        )
    }

    //Pager index
    val pagerIndex = NonNullMutableLiveData(INITIAL_PAGER_INDEX)

    //Segmented control
    val segmentedControlPossibleValues = VideoTrainingType.values().asList()
    /**
     * Starts from the stream's current type, or from CHALLENGE when the stream holds no value yet.
     */
    private val _segmentedControlValue =
        NonNullMutableLiveData(trainingsVideoResource.trainingType.value ?: VideoTrainingType.CHALLENGE)

    /**
     * Observers here read the value back as VideoTrainingType, so anything written through this
     * property must be a VideoTrainingType despite the wider type.
     */
    @Suppress("UNCHECKED_CAST")
    val segmentedControlValue: NonNullMutableLiveData<HasStringResId>
        get() = _segmentedControlValue as NonNullMutableLiveData<HasStringResId>

    // Pushes a changed segmented control value back into the training type stream
    private val trainingTypeRxObserver = Observer<VideoTrainingType> { type ->
        if (trainingsVideoResource.trainingType.value != type) {
            // The equality check stops an echo: the subscription below posts stream values back
            // into the control, and re-emitting an unchanged type would start that round trip
            // again.
            trainingsVideoResource.trainingType.onNext(type)
        }
    }

    init {
        //Segmented control
        _segmentedControlValue.observeForever(trainingTypeRxObserver)
        // distinctUntilChanged keeps repeated types from being posted again. postValue is used
        // because delivery happens on schedulers.observeOn, and postValue may be called from any
        // thread.
        compositeDisposable += trainingsVideoResource.trainingType
            .distinctUntilChanged()
            .observeOn(schedulers.observeOn)
            .subscribeOn(schedulers.subscribeOn)
            .subscribeBy(onNext = { _segmentedControlValue.postValue(it) })
    }

    // Period picker
    val periodPickerViewModel = PeriodPickerViewModel(
        PeriodPickerViewModel.nextButtonAlwaysVisible(),
        todayProvider,
        trainingsDateRange,
        locale,
        resources
    )

    /**
     * Pager page and control value are tied by position. segmentedControlPossibleValues is
     * values() in declaration order, so index 0 selects CHALLENGE and index 1 selects
     * SINGLE_VIDEO. An index outside 0..1 throws.
     */
    private val pagerIndexObserver = Observer<Int?> { index ->
        _segmentedControlValue.update(segmentedControlPossibleValues[index!!])
    }
    /**
     * Maps back the other way using ordinal, which matches the list position above: SINGLE_VIDEO
     * posts 1.
     */
    private val segmentedControlObserver = Observer<VideoTrainingType?> { type ->
        pagerIndex.postValue(type!!.ordinal)
    }
    val typePagerIndex = NonNullMutableLiveData(INITIAL_PAGER_INDEX)
    /**
     * Only the second type page (index 1) marks planned trainings as selected; index 0 or any
     * other value posts false.
     */
    private val typeObserver = Observer<Int?> { idx ->
        trainingsSelection.isPlannedSelected.postValue(idx == 1)
    }

    init {
        //Pager index
        this.pagerIndex.observeForever(pagerIndexObserver)
        // Together with pagerIndexObserver this keeps the pager and the control in step in both
        // directions.
        this._segmentedControlValue.observeForever(segmentedControlObserver)

        //Type Pager index
        this.typePagerIndex.observeForever(typeObserver)
    }

    /**
     * Returns true for every item, so the click counts as handled even for ids not matched below.
     */
    val menuItemListener = MenuItem.OnMenuItemClickListener {
        when (it.itemId) {
            R.id.menu_options -> trainingsNavigator.showTrainingsActions()
            R.id.menu_synchronise -> syncWithGoogleFit()
        }
        true
    }

    val challengeItems: LiveData<List<Any>> = trainingsVideoResource.myVideosChallenges
        .map { trainingMyVideoUiModelMapping.map(it) }
        .toLiveData()

    val singleSessionItems: LiveData<List<Any>> = trainingsVideoResource.myVideosSingleSessions
        .map { trainingMyVideoUiModelMapping.map(it) }
        .toLiveData()

    val topItems: LiveData<List<Any>> = videoTrainingsTopItemsViewModel.topItems

    val shouldHideTopRecyclerOnScroll: LiveData<Boolean> = videoTrainingsTopItemsViewModel.shouldKeepRecyclerVisible

    /**
     * The divider shows only when at least one top item exists.
     */
    val isTopDividerVisible: LiveData<Boolean> = topItems.map { items ->
        items.isNotEmpty()
    }

    /**
     * Forever observers are not bound to any lifecycle, so each one registered in init must be
     * removed here or it would keep this view model referenced after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        this.compositeDisposable.dispose()
        this._segmentedControlValue.removeObserver(trainingTypeRxObserver)
        periodPickerViewModel.clear()
        pagerIndex.removeObserver(pagerIndexObserver)
        _segmentedControlValue.removeObserver(segmentedControlObserver)
        typePagerIndex.removeObserver(typeObserver)
    }

    fun onAddClicked() {
        trainingsNavigator.showNewActivityForm(null, null)
    }

    /**
     * Unlike onItemClicked, the third argument is always true here instead of coming from the
     * model.
     */
    fun onChallengeClicked(uiModel: CurrentChallengeUiModel) {
        trainingsNavigator.showVideoTrainingDetails(
            VideoTrainingDetailsArgs(uiModel.trainingProgramId, 0, true, uiModel.isOneFilm)
        )
    }

    fun onItemClicked(uiModel: VideoTrainingItemUiModel) {
        trainingsNavigator.showVideoTrainingDetails(
            VideoTrainingDetailsArgs(uiModel.id, 0, uiModel.isMultiDay, uiModel.isOneFilm)
        )
    }

    fun showFilter() {
        trainingsNavigator.showTrainingsVideoFilter()
    }

}
