/*
 * Sums durations, where an empty list gives zero, and formats one as a clock string: 125 s gives
 * "2:05" and 3725 s gives "1:02:05".
 */
package net.evledex.main.ui.trainings.video.finish

import java.util.Locale
import org.threeten.bp.Duration

fun List<Duration>.sum(): Duration = fold(Duration.ZERO, Duration::plus)

/** "m:ss" below an hour, else "h:mm:ss". */
fun Duration.asUiString(): String {
    val s = seconds
    return if (s < 3600) String.format(Locale.ROOT, "%d:%02d", s / 60, s % 60)
    else String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
}
