package net.evledex.main.ui.trainings.video.addmultiday

/** Adding a whole challenge to the plan (no screen of this build offers it). */
class AddMultiDayVideoTrainingUseCase
