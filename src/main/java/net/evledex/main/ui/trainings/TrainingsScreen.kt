package net.evledex.main.ui.trainings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject
import net.evledex.R
import net.evledex.api.trainings.video.CurrentChallengeDto
import net.evledex.core.ui.ResourceProvider
import net.evledex.core.ui.toLiveData
import net.evledex.main.ui.catalog.ChipUi
import net.evledex.main.ui.trainings.video.CurrentTrainingProgramUiModel
import net.evledex.main.ui.trainings.video.TrainingsVideoResource
import net.evledex.main.ui.trainings.video.filter.TrainingsVideoFilterStreams
import net.evledex.main.ui.trainings.video.filter.labelResId

/** Whether the planned (true) or the finished trainings tab is selected. */
class TrainingsSelection {
    val isPlannedSelected = MutableLiveData(false)
}

/** The "current program" part of the trainings screen: the title of the top list. */
interface CurrentProgramViewModel {
    val currentProgramsTitle: LiveData<String>
}

class CurrentProgramViewModelImpl @Inject constructor(
    trainingsVideoResource: TrainingsVideoResource,
    resources: ResourceProvider
) : CurrentProgramViewModel {
    override val currentProgramsTitle: LiveData<String> = trainingsVideoResource.trainingType
        .map {
            resources.getString(
                if (it == VideoTrainingType.CHALLENGE) R.string.trainings_currentChallenges else R.string.trainings_recentSessions
            )
        }
        .toLiveData()
}

/**
 * Items of the top list: the selected filters as chips, then the current challenges (one long card, or a
 * short card each when there are several) or the recently planned single sessions; the empty item when
 * there are none.
 */
class VideoTrainingsTopItemsViewModel @Inject constructor(
    trainingsVideoResource: TrainingsVideoResource,
    filters: TrainingsVideoFilterStreams,
    private val resources: ResourceProvider
) {
    private val items: Observable<List<Any>> = Observables.combineLatest(
        trainingsVideoResource.trainingType,
        trainingsVideoResource.currentChallenges,
        trainingsVideoResource.recentSingleSessions,
        filters.selectedDifficulties
    ) { type, challenges, recent, difficulties ->
        val current: List<Any> = if (type == VideoTrainingType.CHALLENGE) challengeItems(challenges)
        else recent.map { CurrentTrainingProgramUiModel(it.id, it.name, it.description.orEmpty()) }
        val chips: List<Any> = difficulties.map { ChipUi(resources.getString(it.labelResId())) }
        chips + current.ifEmpty { listOf(EmptyTrainingObject) }
    }.replay(1).refCount()

    val topItems: LiveData<List<Any>> = items.toLiveData()

    /** True while the top list shows current programs or challenges, not only the empty item. */
    val shouldKeepRecyclerVisible: LiveData<Boolean> =
        items.map { list -> list.any { it !is EmptyTrainingObject && it !is ChipUi } }.toLiveData()

    private fun challengeItems(challenges: List<CurrentChallengeDto>): List<Any> = challenges.map { challenge ->
        val program = challenge.trainingProgram
        val days = program.daysNumber ?: program.trainingDays?.size ?: 0
        val progressText = String.format(resources.getString(R.string.trainings_challengeProgress), challenge.completedDays, days)
        if (challenges.size == 1) {
            LongCurrentChallengeUiModel(
                program.id, program.isOneFilm(), program.name, progressText,
                if (days == 0) 0 else challenge.completedDays * 100 / days
            )
        } else {
            ShortCurrentChallengeUiModel(program.id, program.isOneFilm(), program.name, progressText)
        }
    }
}
