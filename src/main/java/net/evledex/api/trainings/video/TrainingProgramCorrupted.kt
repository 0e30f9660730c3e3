/*
 * Holds a training program whose fields are all nullable, so partial data still builds and
 * serializes. Helpers classify it by its type and videoType strings and pick Android image entries
 * from images.
 */
package net.evledex.api.trainings.video

import java.io.Serializable

import net.evledex.api.trainings.filters.Difficulty

import org.threeten.bp.Duration

data class TrainingProgramCorrupted(
        val id: Int?,
        val name: String?,
        val icon: String?,
        val type: String?,
        val videoType: String?,
        val exercises: Int?,
        val description: String?,
        val difficulty: Difficulty?,
        val equipmentTags: List<TagCorrupted>?,
        val trainingDays: List<TrainingDayCorrupted>?,
        val categoryTags: List<TagCorrupted>?,
        val infoTags: List<TagCorrupted>?,
        val kindTags: List<TagCorrupted>?,
        val goalTags: List<TagCorrupted>?,
        val daysNumber: Int?,
        val duration: Duration?,
        val images: Images?) : Serializable {

    /**
     * Kotlin's nullable equals returns false when type is null, so a missing type counts as not
     * multi-day.
     */
    fun isMultiDay() = type.equals("MULTIDAY")
    fun isMultiExercise() = "MULTIEXERCISE" == videoType
    fun isOneFilm() = "ONEFILM" == videoType
    /**
     * Each image getter returns null when images is absent.
     */
    fun getTrainingListItemImage() = images?.listItemImageAndroid
    fun getTrainingHeaderImage() = images?.detailsImageAndroid
    fun getTrainingCurrentImage() = images?.currentTrainingImageAndroid
    fun getTrainingSummaryImage() = images?.summaryImageAndroid
}
