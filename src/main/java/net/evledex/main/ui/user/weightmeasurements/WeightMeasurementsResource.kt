/*
 * Declares WeightMeasurementsResource, a class with no members or behaviour.
 */
package net.evledex.main.ui.user.weightmeasurements

class WeightMeasurementsResource
