/*
 * Display data for one challenge training day, linking it to its program, position and progress.
 */
package net.evledex.main.ui.trainings.video.details.uimodel

import net.evledex.api.trainings.video.BaseTrainingProgram

data class SingleChallengeTrainingDaysUiModel(
    val dayId: Int,
    val image: String?,
    val dayLabel: String,
    val title: String,
    val exercisesDetails: String,
    val isStarted: Boolean,
    val trainingProgram: BaseTrainingProgram,
    val dayPosition: Int,
    val progress: Int,
    val videoType: String?
) {
    fun showProgress() = isStarted

    /**
     * Exact, case-sensitive comparison, so a null or lowercase videoType yields false.
     */
    val isOneFilm get() = "ONEFILM" == videoType
}
