package net.evledex.main.ui.trainings.list

import javax.inject.Inject

// Collaborators of the dashboard's training rows that it does not call yet.

class TrainingMutationCallback @Inject constructor()

class VideoTrainingMutationCallback @Inject constructor()

class TrainingUiModelMapping @Inject constructor()
