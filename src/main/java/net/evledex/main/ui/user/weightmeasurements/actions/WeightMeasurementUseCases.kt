/*
 * Declares AddWeightMeasurementUseCase and DeleteWeightMeasurementUseCase, two classes without any
 * members.
 */
package net.evledex.main.ui.user.weightmeasurements.actions

class AddWeightMeasurementUseCase

class DeleteWeightMeasurementUseCase
