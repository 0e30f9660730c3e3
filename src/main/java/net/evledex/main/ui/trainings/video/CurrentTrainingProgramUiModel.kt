package net.evledex.main.ui.trainings.video

/** A program the user trained recently, shown in the top list of single sessions. */
data class CurrentTrainingProgramUiModel(val programId: Int, val title: String, val subtitle: String)
