package net.evledex.main.ui.trainings.usecases

/** Deleting a training (no screen of this build offers it). */
class DeleteTrainingUseCase
