/*
 * Keeps the selected shopping-list date range, starting as a one-day range on the given day.
 * Callers read it with getValue, watch it through getChanges and replace it with set. It is saved
 * to and restored from a Bundle through HasState.
 */
package net.evledex.main.ui.shoppinglist.dates

import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import net.evledex.core.di.HasState
import org.threeten.bp.LocalDate

class SelectedShoppingListDateRange(
    today: LocalDate
) : HasState {
    private val subject = BehaviorSubject.createDefault(today to today)
    /**
     * Setting the same pair again does not re-emit. The BehaviorSubject replays the current range
     * to each new subscriber.
     */
    private val changes = subject.distinctUntilChanged()

    fun getChanges(): Observable<Pair<LocalDate, LocalDate>> = changes

    /**
     * The subject is created with a default, so the `!!` holds.
     */
    fun getValue(): Pair<LocalDate, LocalDate> = subject.value!!

    fun set(selectedRange: Pair<LocalDate, LocalDate>) {
        subject.onNext(selectedRange)
    }

    override fun store(bundle: Bundle) {
        // Each end is stored as a Serializable LocalDate under its own key.
        bundle.putSerializable(KEY_FIRST, subject.value?.first)
        bundle.putSerializable(KEY_SECOND, subject.value?.second)
    }

    // Restores only when both ends of the range were stored.
    override fun restore(bundle: Bundle) {
        val first = bundle.getSerializable(KEY_FIRST) as? LocalDate ?: return
        val second = bundle.getSerializable(KEY_SECOND) as? LocalDate ?: return
        subject.onNext(first to second)
    }

    companion object {
        const val KEY_FIRST = "SelectedShoppingListDateRange.first"
        const val KEY_SECOND = "SelectedShoppingListDateRange.second"
    }
}
