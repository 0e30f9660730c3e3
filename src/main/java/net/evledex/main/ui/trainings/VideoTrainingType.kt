/*
 * Lists the two video training types, each with a title string resource and a fixed API value.
 */
package net.evledex.main.ui.trainings

import net.evledex.R
import net.evledex.base.ui.HasStringResId

private const val MULTIDAY_API_VALUE = "MULTIDAY"
private const val ONE_DAY_API = "ONEDAY"

enum class VideoTrainingType: HasStringResId {

    CHALLENGE {
        override val stringResId = R.string.trainings_video_challenges_title
    },
    SINGLE_VIDEO {
        override val stringResId = R.string.trainings_video_singleTraining
    };

    /**
     * CHALLENGE is sent as the multi-day value and SINGLE_VIDEO as the one-day value.
     */
    fun toApiValue() = when (this) {
        CHALLENGE -> MULTIDAY_API_VALUE
        SINGLE_VIDEO -> ONE_DAY_API
    }

}
