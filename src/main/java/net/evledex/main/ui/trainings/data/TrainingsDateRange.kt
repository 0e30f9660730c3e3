package net.evledex.main.ui.trainings.data

import io.reactivex.subjects.BehaviorSubject
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate

/** The week (Monday to Sunday) the trainings screen shows; starts at the week of [today]. */
class TrainingsDateRange(today: LocalDate) {
    val range: BehaviorSubject<Pair<LocalDate, LocalDate>> = BehaviorSubject.createDefault(weekOf(today))

    /** Moves the range by [weeks] (negative = back). */
    fun shift(weeks: Long) {
        val (from, _) = range.value!!
        range.onNext(weekOf(from.plusWeeks(weeks)))
    }

    private fun weekOf(day: LocalDate): Pair<LocalDate, LocalDate> {
        val monday = day.minusDays((day.dayOfWeek.value - DayOfWeek.MONDAY.value).toLong())
        return monday to monday.plusDays(6)
    }
}
