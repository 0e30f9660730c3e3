/*
 * Holds the difficulty selection in a BehaviorSubject that starts empty, so each new subscriber
 * gets the current set at once. A LiveData count of the selected filters is derived from it. Each
 * select call replaces the whole set rather than adding to it.
 */
package net.evledex.main.ui.trainings.video.filter

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import net.evledex.R
import net.evledex.api.trainings.filters.Difficulty
import net.evledex.core.ui.toLiveData

/** The selected filters of the video lists; the lists keep only programs that match them. */
@Singleton
class TrainingsVideoFilterStreams @Inject constructor() {
    val selectedDifficulties: BehaviorSubject<Set<Difficulty>> = BehaviorSubject.createDefault(emptySet())

    /** Number of selected filters. */
    val sum: LiveData<Int> = selectedDifficulties.map { it.size }.toLiveData()

    fun select(difficulties: Set<Difficulty>) = selectedDifficulties.onNext(difficulties)
}

/**
 * The body is a when expression over the enum, so adding a Difficulty constant without a label
 * here fails to compile.
 */
@StringRes
fun Difficulty.labelResId() = when (this) {
    Difficulty.BEGINNER -> R.string.trainings_difficulty_beginner
    Difficulty.INTERMEDIATE -> R.string.trainings_difficulty_intermediate
    Difficulty.ADVANCED -> R.string.trainings_difficulty_advanced
}
