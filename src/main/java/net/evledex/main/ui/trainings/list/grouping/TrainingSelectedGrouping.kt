package net.evledex.main.ui.trainings.list.grouping

/** Grouping of the trainings list (no screen of this build reads it). */
class TrainingSelectedGrouping
