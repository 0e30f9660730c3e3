package net.evledex.main.ui.trainings.actions

import io.reactivex.Completable
import net.evledex.api.PrivateApi
import net.evledex.api.trainings.NewActivityRequest
import net.evledex.api.trainings.Sport
import net.evledex.core.SchedulersFacade
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/** Told which field of the activity form is missing. */
interface ActivityErrorsCallback {
    fun onMissingSport()
    fun onMissingDate()
    fun onMissingTime()
    fun onMissingDistance()
    fun onMissingDuration()
}

/** The activity form's values; duration (minutes) and distance (km) as typed. */
data class ActivityForm(val sport: Sport?, val date: LocalDate?, val time: LocalTime?, val duration: String, val distance: String)

/** Saves an activity: reports the first missing field, or saves it on the backend. */
class EditAddActivityUseCase(private val api: PrivateApi, private val schedulers: SchedulersFacade) {
    /** Null (after telling [errors]) when a field is missing, else the saving, to subscribe to. */
    fun execute(form: ActivityForm, errors: ActivityErrorsCallback): Completable? {
        val sport = form.sport ?: return null.also { errors.onMissingSport() }
        val date = form.date ?: return null.also { errors.onMissingDate() }
        val time = form.time ?: return null.also { errors.onMissingTime() }
        val minutes = form.duration.trim().toIntOrNull()?.takeIf { it > 0 } ?: return null.also { errors.onMissingDuration() }
        val distance = form.distance.trim().replace(',', '.').toDoubleOrNull()?.takeIf { it >= 0 }
            ?: return null.also { errors.onMissingDistance() }
        return api.saveActivity(NewActivityRequest(sport.id, date.toString(), TIME.format(time), minutes, distance))
            .subscribeOn(schedulers.subscribeOn)
            .observeOn(schedulers.observeOn)
    }

    private companion object {
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    }
}

/** Copying a training (no screen of this build offers it). */
class CopyTrainingUseCase
