/*
 * Builds the trainings area's shared objects as plain properties, in declaration order, when
 * Dagger constructs this ViewModel. Only trainingsResource comes in and is kept. api, schedulers,
 * eventBus and todayProvider are passed into the few members that need them and are not stored on
 * the holder. Every member is created per holder, so two holders in different ViewModelStores have
 * separate ranges, selections and resources; they share only the injected trainingsResource
 * instance.
 */
package net.evledex.main.di

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import javax.inject.Provider
import net.evledex.api.PrivateApi
import net.evledex.core.SchedulersFacade
import net.evledex.main.ui.common.EventBus
import net.evledex.main.ui.trainings.TrainingsNavigatorImpl
import net.evledex.main.ui.trainings.TrainingsSelection
import net.evledex.main.ui.trainings.actions.CopyTrainingUseCase
import net.evledex.main.ui.trainings.actions.EditAddActivityUseCase
import net.evledex.main.ui.trainings.apps.TrainingAppsResource
import net.evledex.main.ui.trainings.data.FinishedMonthlyTrainingsListResource
import net.evledex.main.ui.trainings.data.FinishedTrainingsListResource
import net.evledex.main.ui.trainings.data.PlannedMonthlyTrainingsListResource
import net.evledex.main.ui.trainings.data.PlannedTrainingsListResource
import net.evledex.main.ui.trainings.data.SportsResource
import net.evledex.main.ui.trainings.data.TrainingsDateRange
import net.evledex.main.ui.trainings.data.TrainingsResource
import net.evledex.main.ui.trainings.list.grouping.TrainingSelectedGrouping
import net.evledex.main.ui.trainings.usecases.DeleteTrainingUseCase
import net.evledex.main.ui.trainings.video.addmultiday.AddMultiDayVideoTrainingUseCase
import net.evledex.main.ui.trainings.video.addoneday.AddOneDayVideoTrainingUseCase
import org.threeten.bp.LocalDate

/**
 * Activity-scoped trainings objects (read by TrainingsModule), kept in the activity's ViewModelStore so they
 * survive configuration changes. Built only from app-level objects, so it needs nothing TrainingsModule provides.
 */
class TrainingsResourcesHolder @Inject constructor(
    api: PrivateApi,
    schedulers: SchedulersFacade,
    eventBus: EventBus,
    todayProvider: Provider<LocalDate>,
    val trainingsResource: TrainingsResource
) : ViewModel() {
    /**
     * todayProvider is read only here. Because the holder outlives activity recreation, a
     * recreated screen keeps this starting day even if the date has changed since.
     */
    val trainingsDateRange = TrainingsDateRange(todayProvider.get())
    val trainingsNavigator = TrainingsNavigatorImpl()
    val deleteTrainingUseCase = DeleteTrainingUseCase()
    val copyTrainingUseCase = CopyTrainingUseCase()
    val trainingAppsResource = TrainingAppsResource()
    val finishedTrainingsResource = FinishedTrainingsListResource()
    val plannedTrainingsResource = PlannedTrainingsListResource()
    val finishedMonthlyTrainingsResource = FinishedMonthlyTrainingsListResource()
    val plannedMonthlyTrainingsResource = PlannedMonthlyTrainingsListResource()
    /**
     * Only this member, editAddActivityUseCase and addOneDayVideoTrainingUseCase take injected
     * dependencies; the rest are built with no arguments.
     */
    val sportsResource = SportsResource(api, schedulers)
    val editAddActivityUseCase = EditAddActivityUseCase(api, schedulers)
    val trainingsSelection = TrainingsSelection()
    /**
     * Receives the same trainingsResource instance the holder exposes, so this use case and the
     * holder's readers work on one resource.
     */
    val addOneDayVideoTrainingUseCase = AddOneDayVideoTrainingUseCase(api, schedulers, eventBus, trainingsResource)
    val addMultiDayVideoTrainingUseCase = AddMultiDayVideoTrainingUseCase()
    val trainingSelectedGrouping = TrainingSelectedGrouping()
}
