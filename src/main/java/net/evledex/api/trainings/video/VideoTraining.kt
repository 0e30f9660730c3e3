/*
 * Describes one scheduled video training with its media, program, day and influencer, and totals
 * the bytes needed to download its media.
 */
package net.evledex.api.trainings.video

import java.io.Serializable

import net.evledex.api.trainings.filters.Influencer

import org.threeten.bp.Duration

data class VideoTraining(
        override val id: Int,
        val startDate: String,
        val name: String,
        override val duration: Duration?,
        val description: String?,
        val image: String?,
        val audio: AudioDto?,
        val outroAudio: AudioDto?,
        val video: VideoDto?,
        val intermediateAudios: List<AudioDto>?,
        val burnedCalories: Int?,
        val trainingProgram: TrainingProgram,
        val trainingDay: TrainingDay,
        override val position: Int,
        val influencer: Influencer,
        override val type: String) : Serializable, BaseTraining {
    /**
     * Adds up the audio, the outro audio, the video variant chosen for the display width and every
     * intermediate audio. Each absent item adds zero, so a training with no media returns 0.
     */
    fun getDownloadFilesSize(displayWidthPx: Int): Long {
        var size = 0L
        size += audio?.size ?: 0
        size += outroAudio?.size ?: 0
        size += video?.selectVideo(displayWidthPx)?.size ?: 0
        size += intermediateAudios?.map { it.size }?.sum() ?: 0
        return size
    }
}
