package net.evledex.main.ui.trainings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Arguments of the video program details screen; dayId 0 opens the program itself. */
@Parcelize
data class VideoTrainingDetailsArgs(
    val programId: Int,
    val dayId: Int,
    val isMultiDay: Boolean,
    val isOneFilm: Boolean
) : Parcelable

/** A current challenge card; tapping it opens the challenge's details. */
interface CurrentChallengeUiModel {
    val trainingProgramId: Int
    val isOneFilm: Boolean
}

/** The card of the only current challenge. */
data class LongCurrentChallengeUiModel(
    override val trainingProgramId: Int,
    override val isOneFilm: Boolean,
    val title: String,
    val progressText: String,
    val progress: Int
) : CurrentChallengeUiModel

/** A compact card, one per current challenge when there are several. */
data class ShortCurrentChallengeUiModel(
    override val trainingProgramId: Int,
    override val isOneFilm: Boolean,
    val title: String,
    val progressText: String
) : CurrentChallengeUiModel

/** One program tile of a horizontal list. */
data class VideoTrainingItemUiModel(
    val id: Int,
    val isMultiDay: Boolean,
    val isOneFilm: Boolean,
    val title: String,
    val subtitle: String
)

/** One horizontal list of programs: "latest" or a category. */
data class VideoTrainingListUiModel(
    val title: String,
    val total: Int,
    val listing: List<VideoTrainingItemUiModel>,
    val category: String
)

/** Top list placeholder when there is no current program or challenge. */
object EmptyTrainingObject
