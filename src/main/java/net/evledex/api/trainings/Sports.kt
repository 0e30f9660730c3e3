package net.evledex.api.trainings

/** A sport an activity can be recorded for. */
data class Sport(val id: Int = 0, val name: String = "") : java.io.Serializable

/** Body of saving an activity; date "yyyy-MM-dd", time "HH:mm". */
data class NewActivityRequest(
    val sportId: Int,
    val date: String,
    val time: String,
    val durationMinutes: Int,
    val distanceKm: Double
)
