package net.evledex.main.ui.trainings.data

import javax.inject.Inject

// Trainings data the screens of this build do not read yet; they exist for the activity-scoped graph.

class TrainingsResource @Inject constructor()

class FinishedTrainingsListResource

class PlannedTrainingsListResource

class FinishedMonthlyTrainingsListResource

class PlannedMonthlyTrainingsListResource
