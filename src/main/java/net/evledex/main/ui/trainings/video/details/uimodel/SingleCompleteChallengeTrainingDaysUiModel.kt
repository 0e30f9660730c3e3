/*
 * Display data for a challenge training day with no progress or started state, keeping its
 * program, id and position.
 */
package net.evledex.main.ui.trainings.video.details.uimodel

import net.evledex.api.trainings.video.BaseTrainingProgram

data class SingleCompleteChallengeTrainingDaysUiModel(
    val image: String?,
    val dayLabel: String,
    val title: String,
    val exercisesDetails: String,
    val trainingProgram: BaseTrainingProgram,
    val dayId: Int,
    val dayPosition: Int,
    val videoType: String?
) {
    /**
     * Constant-first comparison, so a null videoType yields false instead of throwing.
     */
    val isOneFilm get() = "ONEFILM" == videoType
}
