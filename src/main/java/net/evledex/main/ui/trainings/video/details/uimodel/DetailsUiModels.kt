/*
 * Row models of the video details screens. The adapter picks each row's layout by its class, and
 * every VideoDetailsTextRow shares one text layout.
 */
package net.evledex.main.ui.trainings.video.details.uimodel

import net.evledex.api.trainings.filters.Difficulty
import net.evledex.api.trainings.video.Tag

/** A titled text row (all shown by video_details_text_item). */
interface VideoDetailsTextRow {
    val title: String
    val text: String
    /**
     * Does nothing by default; only the shortened description reacts to a click.
     */
    fun onRowClicked() {}
}

data class TrainingVideoDetailsHeaderUiModel(
    val title: String,
    val imageUrl: String,
    val imageConstraintDimensionRatio: String?,
    val difficulty: Difficulty?,
    val duration: String,
    val showDuration: Boolean,
    val programDays: String,
    val showDaysNumber: Boolean,
    val tags: List<Tag>
) {
    /**
     * Joins the tag names with a bullet; no tags give an empty string.
     */
    val tagsText get() = tags.joinToString(" • ") { it.name }
}

data class TrainingVideoDetailsEquipmentUiModel(override val title: String, val equipment: List<Tag>) : VideoDetailsTextRow {
    override val text get() = equipment.joinToString(", ") { it.name }
}

data class TrainingVideoDetailsGoalUiModel(override val title: String, val goal: List<Tag>) : VideoDetailsTextRow {
    override val text get() = goal.joinToString(", ") { it.name }
}

/** Shortened description; a click opens the full one. */
data class TrainingVideoDetailsDescriptionUiModel(override val title: String, val description: String, val onClick: () -> Unit) :
    VideoDetailsTextRow {
    /**
     * Example: a 200-character description shows its first 160 characters plus an ellipsis, while
     * one of exactly 160 characters is shown whole.
     */
    override val text get() = if (description.length > 160) description.take(160) + "…" else description
    override fun onRowClicked() = onClick()
}

data class TrainingVideoFullDetailsDescriptionUiModel(override val title: String, val description: String) : VideoDetailsTextRow {
    override val text get() = description
}

data class TrainingVideoDetailsExerciseDurationUiModel(override val title: String, val subTitle: String) : VideoDetailsTextRow {
    override val text get() = subTitle
}

data class TrainingVideoDetailsNumberOfExercisesUiModel(override val title: String, override val text: String) : VideoDetailsTextRow

data class ChallengeDetailsHeaderUiModel(val challengeId: Int, val trainingDaysProgress: String, val timeInMotion: String, val burntCalories: String)

/**
 * A divider row without data; the adapter binds no variable to it.
 */
object SingleChallengeTrainingDaysDividerUiModel

data class TrainingSingleVideoUiModel(
    val id: Int,
    val dayId: Int,
    val title: String,
    val imageUrl: String,
    val duration: String,
    val subTitle: String,
    val alreadyWatched: Boolean,
    val streamingUrl: String?,
    val position: Int
)
