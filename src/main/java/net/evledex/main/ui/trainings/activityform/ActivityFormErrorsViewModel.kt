/*
 * Tracks which missing-field error the activity form should show, keeping one private mutable flag
 * and one read-only LiveData view for each of sport, date, time, distance and duration. Each
 * ActivityErrorsCallback method first clears every flag and then raises only its own, so at most
 * one error is visible at a time.
 */
package net.evledex.main.ui.trainings.activityform

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import net.evledex.core.ui.NonNullMutableLiveData
import net.evledex.main.ui.trainings.actions.ActivityErrorsCallback

class ActivityFormErrorsViewModel : ViewModel(), ActivityErrorsCallback {

    private val _errorMissingSportVisible = NonNullMutableLiveData(false)
    /**
     * The identity map hands observers a plain LiveData they cannot write to. Each pair below
     * follows the same pattern.
     */
    val errorMissingSportVisible: LiveData<Boolean> = _errorMissingSportVisible.map { it }

    private val _errorMissingDateVisible = NonNullMutableLiveData(false)
    val errorMissingDateVisible: LiveData<Boolean> = _errorMissingDateVisible.map { it }

    private val _errorMissingTimeVisible = NonNullMutableLiveData(false)
    val errorMissingTimeVisible: LiveData<Boolean> = _errorMissingTimeVisible.map { it }

    private val _errorMissingDistanceVisible = NonNullMutableLiveData(false)
    val errorMissingDistanceVisible: LiveData<Boolean> = _errorMissingDistanceVisible.map { it }

    private val _errorMissingDurationVisible = NonNullMutableLiveData(false)
    val errorMissingDurationVisible: LiveData<Boolean> = _errorMissingDurationVisible.map { it }

    /**
     * Sets all five flags to false; every callback below calls this before raising its own flag.
     */
    private fun resetErrors() {
        _errorMissingSportVisible.value = false
        _errorMissingDateVisible.value = false
        _errorMissingTimeVisible.value = false
        _errorMissingDistanceVisible.value = false
        _errorMissingDurationVisible.value = false
    }

    override fun onMissingSport() {
        // Resetting first hides any earlier error, so onMissingDate followed by onMissingSport
        // leaves only the sport flag true.
        resetErrors()
        _errorMissingSportVisible.value = true
    }

    override fun onMissingDate() {
        resetErrors()
        _errorMissingDateVisible.value = true
    }

    override fun onMissingTime() {
        resetErrors()
        _errorMissingTimeVisible.value = true
    }

    override fun onMissingDistance() {
        resetErrors()
        _errorMissingDistanceVisible.value = true
    }

    override fun onMissingDuration() {
        resetErrors()
        // If this method is called twice in a row, the flag goes false and then true again, so
        // observers see both values.
        _errorMissingDurationVisible.value = true
    }
}
