package net.evledex.api.trainings

data class TrainingQueryResult(val trainings: List<DayTrainingDto>)

// type e.g. "video", "activity"
data class DayTrainingDto(val name: String, val type: String)
