package net.evledex.api.trainings.filters

import java.io.Serializable

/** Difficulty level of a video program; the trainings filter narrows the lists by it. */
enum class Difficulty : Serializable { BEGINNER, INTERMEDIATE, ADVANCED }

/** Trainer presenting a video training. */
data class Influencer(val id: Int = 0, val name: String = "") : Serializable
