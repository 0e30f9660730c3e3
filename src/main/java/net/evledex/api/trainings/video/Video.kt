/*
 * Estimates calories burned on a training day as weight times coefficient times minutes.
 */
package net.evledex.api.trainings.video

import java.util.concurrent.TimeUnit

fun BaseTrainingDay.calculateBurnedCalories(userWeight: Int): Int {
    val lengthMs = exerciseDuration?.toMillis() ?: 0L
    // Truncates to whole seconds first, so 90500 ms gives 1.5 minutes.
    val lengthMin = TimeUnit.MILLISECONDS.toSeconds(lengthMs).toDouble() / TimeUnit.MINUTES.toSeconds(1)
    return (userWeight * coefficient * lengthMin).toInt()
}
