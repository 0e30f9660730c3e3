package net.evledex.api.trainings.video

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import net.evledex.api.trainings.filters.Difficulty
import org.threeten.bp.Duration

// Video training DTOs as the backend sends them (Gson; every field has a default, so a missing key
// keeps it).

interface BaseTraining {
    val id: Int
    val duration: Duration?
    val position: Int
    val type: String

    fun isExercise() = type == "EXERCISE"
}

interface BaseTrainingDay {
    val id: Int
    val name: String
    val position: Int
    val dayLabel: String?
    val exercises: Int?
    val duration: Duration?
    val exerciseDuration: Duration?
    val coefficient: Double
    val trainingDayListingImage: String?

    /** Time spent exercising on this day (breaks left out when the backend tells them apart). */
    fun timeInMotion(): Duration = exerciseDuration ?: duration ?: Duration.ZERO
}

interface BaseTrainingProgram : Serializable {
    val id: Int
    val name: String
    /** "MULTIDAY" (challenge) or "ONEDAY". */
    val type: String?
    /** "MULTIEXERCISE" or "ONEFILM". */
    val videoType: String?
    val daysNumber: Int?
    val trainingHeaderImage: String?
    val difficulty: Difficulty?
    val duration: Duration?
    val trainingDays: List<TrainingDay>?

    fun getInfoTags(): List<Tag>
    fun isMultiDay() = type == "MULTIDAY"
    fun isOneFilm() = videoType == "ONEFILM"
}

data class TrainingProgram(
    override val id: Int = 0,
    override val name: String = "",
    val icon: String? = null,
    override val type: String? = null,
    override val videoType: String? = null,
    val exercises: Int? = null,
    val description: String? = null,
    override val difficulty: Difficulty? = null,
    val equipmentTags: List<Tag> = emptyList(),
    override val trainingDays: List<TrainingDay>? = null,
    val categoryTags: List<Tag> = emptyList(),
    @SerializedName("infoTags") private val infoTagList: List<Tag>? = null,
    val kindTags: List<Tag> = emptyList(),
    val goalTags: List<Tag> = emptyList(),
    override val daysNumber: Int? = null,
    override val duration: Duration? = null,
    val images: Images? = null,
    /** Challenge days the user completed (0 when not started). */
    val completedDays: Int = 0
) : BaseTrainingProgram {
    override fun getInfoTags() = infoTagList.orEmpty()
    override val trainingHeaderImage get() = images?.detailsImageAndroid
    fun getTrainingListItemImage() = images?.listItemImageAndroid
    fun getTrainingCurrentImage() = images?.currentTrainingImageAndroid
}

/** A program known only by its summary (no training days). */
data class LightTrainingProgram(
    override val id: Int = 0,
    override val name: String = "",
    override val type: String? = null,
    override val videoType: String? = null,
    override val daysNumber: Int? = null,
    override val trainingHeaderImage: String? = null,
    override val difficulty: Difficulty? = null,
    override val duration: Duration? = null
) : BaseTrainingProgram {
    override val trainingDays: List<TrainingDay>? get() = null
    override fun getInfoTags() = emptyList<Tag>()
}

data class TrainingDay(
    override val id: Int = 0,
    override val name: String = "",
    override val position: Int = 0,
    override val dayLabel: String? = null,
    override val exercises: Int? = null,
    override val duration: Duration? = null,
    override val exerciseDuration: Duration? = null,
    override val coefficient: Double = 0.0,
    override val trainingDayListingImage: String? = null,
    val programId: Int = 0,
    val trainings: List<VideoTraining>? = null
) : BaseTrainingDay, Serializable {
    val exercisesNo: Int get() = exercises ?: trainings?.count { it.isExercise() } ?: 0
}

data class Tag(val id: Int = 0, val name: String = "") : Serializable

data class TagCorrupted(val id: Int? = null, val name: String? = null) : Serializable

data class TrainingDayCorrupted(val id: Int? = null, val name: String? = null, val position: Int? = null) : Serializable

data class Images(
    val listItemImageAndroid: String? = null,
    val detailsImageAndroid: String? = null,
    val currentTrainingImageAndroid: String? = null,
    val summaryImageAndroid: String? = null
) : Serializable

data class VideoDto(val files: List<VideoFileDto> = emptyList(), val streamingLink: String? = null) : Serializable {
    /** The narrowest file at least as wide as the display, else the widest one. */
    fun selectVideo(displayWidthPx: Int): VideoFileDto? =
        files.filter { it.width >= displayWidthPx }.minByOrNull { it.width } ?: files.maxByOrNull { it.width }
}

/** One encoding of a video; size in bytes. */
data class VideoFileDto(val url: String = "", val width: Int = 0, val size: Long = 0) : Serializable

data class AudioDto(val url: String = "", val size: Long = 0) : Serializable

/** "My video trainings" of one type: latest, recent, per category, and the current challenges. */
data class MyVideoTrainings(
    val latest: ProgramsSection = ProgramsSection(),
    val recent: ProgramsSection = ProgramsSection(),
    val categories: List<CategorySection> = emptyList(),
    val challenges: List<CurrentChallengeDto> = emptyList()
)

data class ProgramsSection(val programs: List<TrainingProgram> = emptyList(), val total: Int = 0)

data class CategorySection(
    val category: Tag = Tag(),
    val total: Int = 0,
    val trainingPrograms: List<TrainingProgram> = emptyList()
)

/** A challenge the user has started; completedDays of its daysNumber are done. */
data class CurrentChallengeDto(val trainingProgram: TrainingProgram = TrainingProgram(), val completedDays: Int = 0)

/** Body of adding one video training day to the plan of a date ("yyyy-MM-dd"). */
data class AddVideoTrainingDayRequest(val date: String, val programId: Int, val dayId: Int)

/** Body of completing the challenge day at dayPosition (0-based). */
data class CompleteChallengeDayRequest(val dayPosition: Int)
