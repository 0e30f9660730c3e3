/*
 * Turns training programs, training days and the user's watched videos into UI models for the
 * video training details screens. Each public method builds one section or one list of rows.
 * Section builders return null when they have no content, so callers can leave that section out.
 * Text comes from the injected ResourceProvider and image URLs from ImageUrlGenerator, and the
 * class keeps no other state, so its methods can be called in any order. In the challenge methods,
 * the Ongoing position of ChallengeState decides which days count as completed, which day is the
 * current one and where the divider goes. Row lists are typed List<Any> so that rows of different
 * UI model types can be mixed in one list.
 */
package net.evledex.main.ui.trainings.video.details

import javax.inject.Inject

import net.evledex.R
import net.evledex.api.trainings.video.BaseTrainingProgram
import net.evledex.api.trainings.video.Tag
import net.evledex.api.trainings.video.TrainingDay
import net.evledex.api.trainings.video.VideoTraining
import net.evledex.api.trainings.video.calculateBurnedCalories
import net.evledex.api.user.UserProfileDto
import net.evledex.base.rules.toWeightToKGValue
import net.evledex.core.persistence.video.WatchedVideo
import net.evledex.core.ui.ResourceProvider
import net.evledex.core.ui.image.ImageUrlGenerator
import net.evledex.core.ui.units.getKcal
import net.evledex.core.ui.units.getM
import net.evledex.core.ui.units.getMin
import net.evledex.main.ui.trainings.video.details.uimodel.ChallengeDetailsHeaderUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.SingleChallengeTrainingDaysDividerUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.SingleChallengeTrainingDaysUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.SingleCompleteChallengeTrainingDaysUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.TrainingSingleVideoUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.TrainingVideoDetailsDescriptionUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.TrainingVideoDetailsEquipmentUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.TrainingVideoDetailsExerciseDurationUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.TrainingVideoDetailsGoalUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.TrainingVideoDetailsHeaderUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.TrainingVideoDetailsNumberOfExercisesUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.TrainingVideoFullDetailsDescriptionUiModel
import net.evledex.main.ui.trainings.video.finish.asUiString
import net.evledex.main.ui.trainings.video.finish.sum

import org.apache.commons.lang3.time.DurationFormatUtils
import org.threeten.bp.Duration

/**
 * Holds only the two injected collaborators used to resolve strings and image URLs.
 */
class TrainingProgramUiModelMapper @Inject constructor(
    private val resources: ResourceProvider,
    private val imageUrlGenerator: ImageUrlGenerator
) {
    /**
     * Duration is shown as whole minutes plus the getM() suffix, so 45m30s becomes "45" followed
     * by that suffix. With no header image the URL is an empty string and the ratio is null.
     * Duration and day texts are empty strings unless their show flags are set.
     */
    fun getHeaderSection(
        program: BaseTrainingProgram, showDuration: Boolean = false, showDays: Boolean = false
    ): TrainingVideoDetailsHeaderUiModel {
        // A null day count becomes 0, so the plural lookup and the format call still receive a
        // number.
        val daysNumber = program.daysNumber ?: 0
        // The plural form is chosen by the same count that is later formatted into it.
        val daysString = resources.getQuantityString(R.plurals.trainings_video_days, daysNumber)
        return TrainingVideoDetailsHeaderUiModel(
            title = program.name,
            imageUrl = program.trainingHeaderImage?.let { imageUrlGenerator.generateWithAspectRatioH(url = it) }
                ?: "",
            imageConstraintDimensionRatio = program.trainingHeaderImage?.toConstraintDimensionRatio(),
            difficulty = program.difficulty,
            duration = if (showDuration) (program.duration?.toMinutes()?.toInt() ?: 0).toString() + resources.getM() else "",
            showDuration = showDuration,
            programDays = if (showDays) String.format(
                daysString,
                daysNumber
            ) else "",
            showDaysNumber = showDays,
            tags = program.getInfoTags()
        )
    }

    fun getEquipmentTagsSection(equipmentTags: List<Tag>): TrainingVideoDetailsEquipmentUiModel? {
        // With no tags the section is null and is not shown.
        return if (equipmentTags.isNotEmpty()) {
            TrainingVideoDetailsEquipmentUiModel(
                title = resources.getString(R.string.trainings_videoDetails_equipmentRequired),
                equipment = equipmentTags
            )
        } else null
    }

    fun getDescriptionsSection(
        description: String?,
        onClick: () -> Unit
    ): TrainingVideoDetailsDescriptionUiModel? {
        // Both null and empty descriptions give null. Otherwise the text goes through fixHtmlText
        // before display.
        return if (!description.isNullOrEmpty()) {
            TrainingVideoDetailsDescriptionUiModel(
                title = resources.getString(R.string.trainings_videoDetails_trainingDescription),
                description = fixHtmlText(description),
                onClick
            )
        } else null
    }

    fun getFullDescriptionsSection(
        description: String?,
    ): TrainingVideoFullDetailsDescriptionUiModel? {
        // Same null-or-empty rule as getDescriptionsSection, but without a click handler.
        return if (!description.isNullOrEmpty()) {
            TrainingVideoFullDetailsDescriptionUiModel(
                title = resources.getString(R.string.trainings_videoDetails_trainingDescription),
                description = fixHtmlText(description),
            )
        } else null
    }

    /**
     * The Ongoing position counts as the number of completed days. For example, position 3 in a
     * 10-day program gives "3 / 10". Time in motion and calories are summed only over those
     * completed days. The kcal unit comes from the resourceProvider argument, not from the
     * injected field.
     */
    fun getChallengeDetailsHeader(
        program: BaseTrainingProgram,
        challengeState: ChallengeState.Ongoing,
        userProfileDto: UserProfileDto,
        resourceProvider: ResourceProvider
    ): ChallengeDetailsHeaderUiModel {
        val completedDays = challengeState.position
        val totalNum = program.daysNumber ?: 0

        // Days are sorted by position before the first `completedDays` are taken. A null or empty
        // day list gives an empty list, which makes the totals zero.
        val completedChallengeDays =
            program.trainingDays?.sortedBy { it.position }?.takeIf { it.isNotEmpty() }
                ?.subList(0, completedDays)
                ?: emptyList()
        // The profile weight is converted with toWeightToKGValue before it is passed to each day's
        // calorie calculation.
        val userWeight = toWeightToKGValue(userProfileDto.weight)
        val totalBurntCalories = completedChallengeDays
            .map { it.calculateBurnedCalories(userWeight) }
            .sum()

        val resKcal = resourceProvider.getKcal()

        return ChallengeDetailsHeaderUiModel(
            challengeId = program.id,
            trainingDaysProgress = "$completedDays / $totalNum",
            timeInMotion = completedChallengeDays.map { it.timeInMotion() }
                .sum().asUiString(),
            burntCalories = "$totalBurntCalories $resKcal"
        )
    }

    /**
     * Delegates straight to getVideoTrainingSections.
     */
    fun getTrainingDaysSections(
        trainingDay: TrainingDay,
        programId: Int,
        watchedVideos: List<WatchedVideo>
    ): List<Any> {
        return getVideoTrainingSections(
            trainingDay,
            programId,
            watchedVideos
        )
    }

    private fun getVideoTrainingSections(
        trainingDay: TrainingDay,
        programId: Int,
        watchedVideos: List<WatchedVideo>
    ): List<Any> {
        // Rows follow the trainings' position order. A null trainings list gives an empty list.
        val list = mutableListOf<Any>()
        trainingDay.trainings?.sortedBy { it.position }?.forEach {
            // Seconds are converted to milliseconds for DurationFormatUtils. For example, 90 s
            // becomes 90000 ms, which is shown as "01:30". A null duration gives "00:00".
            val duration = ((it.duration?.seconds?.toInt() ?: 0) * 1000).toLong()
            // A video counts as watched only when training id, position in the day, program id and
            // day id all match. The same training in another slot, day or program is not marked
            // done.
            val alreadyWatched = watchedVideos.any { watchedVideo ->
                         watchedVideo.trainingId == it.id
                         && watchedVideo.positionInDay == it.position
                         && watchedVideo.programId == programId
                         && watchedVideo.dayId == trainingDay.id
            }
            // Watched rows replace the description with the localized "done" text.
            val subTitle = if (alreadyWatched)  resources.getString(R.string.trainings_videoDetails_done)
            else it.description ?: ""
            list.add(getTrainingSingleVideoUiModel(it, trainingDay.id, duration, subTitle, alreadyWatched))
        }
        return list
    }

    /**
     * The format has no hour token, so longer videos carry over into minutes. For example, 3700000
     * ms is shown as "61:40". Missing images give an empty URL.
     */
    private fun getTrainingSingleVideoUiModel(
        training: VideoTraining,
        dayId: Int,
        duration: Long,
        subTitle: String,
        isAlreadyWatched: Boolean
    ) = TrainingSingleVideoUiModel(
            id = training.id,
            dayId = dayId,
            title = training.name,
            imageUrl = training.image?.let { imageUrlGenerator.generateVideoThumbnail(url = it) }
                ?: "",
            duration = DurationFormatUtils.formatDuration(duration, "mm:ss", true),
            subTitle = fixHtmlText(subTitle),
            alreadyWatched = isAlreadyWatched,
            streamingUrl = training.video?.streamingLink,
            position = training.position
        )

    /**
     * Days are compared by their index in the position-sorted list. When the state is not Ongoing,
     * the position is -1, so no day is completed or started and no divider is added. For example,
     * position 2 with 5 days gives complete rows for indices 0 and 1, then a divider, the started
     * row for index 2, and plain rows for 3 and 4.
     */
    fun getChallengeTrainingDaysSections(
        program: BaseTrainingProgram,
        challengeState: ChallengeState,
        includeDivider: Boolean = true,
    ): List<Any> {
        val list: MutableList<Any> = mutableListOf()
        val currentChallengePosition =
            if (challengeState is ChallengeState.Ongoing) challengeState.position else -1
        // A null day list returns an empty list.
        program.trainingDays?.sortedBy { it.position }?.forEachIndexed { index, trainingDay ->
            val noExercisesAndDuration = getNoExercisesAndDuration(
                trainingDay.exercises,
                trainingDay.duration
            )
            val imageUrl =
                trainingDay.trainingDayListingImage?.let { imageUrlGenerator.generateTrainingListingImage(url = it) }
            // Days before the current position become completed rows and skip the rest of the loop
            // body.
            if (index < currentChallengePosition) {
                list.add(
                    SingleCompleteChallengeTrainingDaysUiModel(
                        image = imageUrl,
                        dayLabel = trainingDay.dayLabel ?: "",
                        title = trainingDay.name,
                        exercisesDetails = noExercisesAndDuration,
                        trainingProgram = program,
                        dayId =  trainingDay.id,
                        dayPosition = trainingDay.position,
                        videoType = program.videoType
                    )
                )
                // Continues with the next day, so a completed day gets only the complete row.
                return@forEachIndexed
            }

            // Current and later days share this model; only the current index has isStarted set,
            // and progress is always 0.
            val singleChallengeTrainingDay = SingleChallengeTrainingDaysUiModel(
                dayId = trainingDay.id,
                image = imageUrl,
                dayLabel = trainingDay.dayLabel ?: "",
                title = trainingDay.name,
                exercisesDetails = noExercisesAndDuration,
                isStarted = (currentChallengePosition == index),
                trainingProgram = program,
                dayPosition = trainingDay.position,
                progress = 0,
                videoType = program.videoType
            )

            // The divider goes before the current day only when completed rows sit above it. At
            // position 0 there are none, so no divider is added; includeDivider can also suppress
            // it.
            if (currentChallengePosition != 0 && currentChallengePosition == index && includeDivider) list.add(
                SingleChallengeTrainingDaysDividerUiModel
            )
            list.add(singleChallengeTrainingDay)
        }
        return list
    }


    /**
     * The title is the capitalized singular training label. Only trainings where isExercise() is
     * true are counted, and a null trainings list passes null, which is later shown as 0.
     */
    fun getTrainingVideoDetailsExerciseDurationUiModel(trainingDay: TrainingDay): TrainingVideoDetailsExerciseDurationUiModel {
        val trainings = resources.getString(R.string.trainings_singular).capitalize()
        val noExercisesAndDuration = getNoExercisesAndDuration(
            trainingDay.trainings?.count { it.isExercise() },
            trainingDay.duration
        )
        return TrainingVideoDetailsExerciseDurationUiModel(
            title = trainings,
            subTitle = noExercisesAndDuration
        )
    }

    /**
     * Builds the plural-formatted count followed by a bullet separator and the minutes. For
     * example, 5 exercises and 32m50s give the plural text for 5, then "32 " and the getMin()
     * unit. A null count or duration gives 0, and toMinutes drops partial minutes.
     */
    private fun getNoExercisesAndDuration(numberOfExercises: Int?, duration: Duration?): String {
        val workouts =
            String.format(
                resources.getQuantityString(
                    R.plurals.trainings_videoDetails_numberOfWorkouts,
                    numberOfExercises ?: 0
                ),
                numberOfExercises ?: 0
            )
        val minutes = "${duration?.toMinutes() ?: 0} ${resources.getMin()}"
        return "$workouts  •  $minutes"
    }

    /**
     * A null exercise count is shown as "0".
     */
    fun getNumberOfExercises(exercises: Int?): TrainingVideoDetailsNumberOfExercisesUiModel =
        TrainingVideoDetailsNumberOfExercisesUiModel(
            resources.getString(R.string.trainings_videoDetails_numberOfExercises),
            (exercises ?: 0).toString()
        )

    fun getGoalTagsSection(goalTags: List<Tag>): TrainingVideoDetailsGoalUiModel? {
        // With no goal tags the section is null and is not shown.
        return if (goalTags.isNotEmpty()) {
            TrainingVideoDetailsGoalUiModel(
                title = resources.getString(R.string.trainings_videoDetails_goal),
                goal = goalTags
            )
        } else null
    }
}
