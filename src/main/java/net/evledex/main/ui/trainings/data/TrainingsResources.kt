package net.evledex.main.ui.trainings.data

import io.reactivex.subjects.BehaviorSubject
import javax.inject.*
import net.evledex.api.PrivateApi
import net.evledex.core.SchedulersFacade
import net.evledex.main.ui.dashboard.fetchResource
import org.threeten.bp.LocalDate

/** The trainings planned on a date; fetched again on [refresh]. */
@Singleton
class TrainingsResource @Inject constructor(private val api: PrivateApi, private val schedulers: SchedulersFacade) {
    private val refreshes = BehaviorSubject.createDefault(Unit)

    fun refresh() = refreshes.onNext(Unit)

    fun trainings(date: LocalDate) = fetchResource(refreshes, schedulers) { api.getDayTrainings(date) }
}

// Trainings data the screens of this build do not read yet; they exist for the activity-scoped graph.

class FinishedTrainingsListResource

class PlannedTrainingsListResource

class FinishedMonthlyTrainingsListResource

class PlannedMonthlyTrainingsListResource
