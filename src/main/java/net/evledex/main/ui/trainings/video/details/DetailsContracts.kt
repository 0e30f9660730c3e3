package net.evledex.main.ui.trainings.video.details

import android.os.Parcelable
import android.text.Html
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import net.evledex.api.trainings.video.TrainingProgram
import net.evledex.api.user.UserProfileDto
import net.evledex.core.ui.ResourceProvider

@Parcelize
data class ChallengeDayArgs(
    val programId: Int,
    val dayId: Int,
    val dayName: String,
    val dayLabel: String,
    val dayPosition: Int,
    val minimalProgramModel: MinimalProgramModel
) : Parcelable

@Parcelize
data class MinimalProgramModel(val id: Int) : Parcelable

/** Ongoing(position) = the number of completed days. */
sealed class ChallengeState {
    data class Ongoing(val position: Int) : ChallengeState()
    object NotStarted : ChallengeState()
}

interface TrainingVideoPlayerCallback {
    fun onPlayClicked(trainingId: Int, streamUrl: String)
}

interface VideoDetailsTrainingCtaActions {
    fun onRewindClicked()
    fun onDeleteClicked()
    fun onCtaClicked()
}

/** Plain text of the backend's HTML descriptions. */
fun fixHtmlText(text: String) = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim()

/** "w:h" when the image path carries its size (e.g. "header_1080x600.jpg"). */
fun String.toConstraintDimensionRatio() = Regex("(\\d+)x(\\d+)").find(this)?.destructured?.let { (w, h) -> "$w:$h" }

/** Ongoing once a day is completed; the position never passes the number of days. */
fun TrainingProgram.challengeState() =
    if (completedDays > 0) ChallengeState.Ongoing(minOf(completedDays, trainingDays.orEmpty().size)) else ChallengeState.NotStarted

/** Header sections of the program details screen. */
class DetailsHeadersDelegateImpl @Inject constructor(
    private val mapper: TrainingProgramUiModelMapper,
    private val resources: ResourceProvider
) {
    fun headers(program: TrainingProgram, fullDescription: Boolean, onDescriptionClick: () -> Unit): List<Any> = with(mapper) {
        listOfNotNull(
            getHeaderSection(program, showDuration = !program.isMultiDay(), showDays = program.isMultiDay()),
            getEquipmentTagsSection(program.equipmentTags),
            if (fullDescription) getFullDescriptionsSection(program.description)
            else getDescriptionsSection(program.description, onDescriptionClick),
            getGoalTagsSection(program.goalTags),
            getNumberOfExercises(program.exercises)
        )
    }

    /** Progress, time in motion and burnt calories of a challenge with completed days. */
    fun challengeHeader(program: TrainingProgram, state: ChallengeState, user: UserProfileDto): List<Any> =
        if (state is ChallengeState.Ongoing) listOf(mapper.getChallengeDetailsHeader(program, state, user, resources)) else emptyList()
}
