/*
 * Builds the flat list of section models for the user's video trainings screen from one
 * MyVideoTrainings result. The "latest" section comes first and only when it has programs,
 * followed by one section per category in input order. Each section's listing comes from
 * TrainingsVideoResource, given the section's programs and its category key.
 */
package net.evledex.main.ui.trainings.video

import javax.inject.Inject

import net.evledex.R
import net.evledex.api.trainings.video.MyVideoTrainings
import net.evledex.api.trainings.video.TrainingProgram
import net.evledex.core.auth.BaseResourceMapping
import net.evledex.core.ui.ResourceProvider
import net.evledex.main.ui.trainings.VideoTrainingListUiModel

class TrainingMyVideoUiModelMapping @Inject constructor(
    private val resources: ResourceProvider,
    private val trainingsVideoResource: TrainingsVideoResource
) : BaseResourceMapping<MyVideoTrainings>() {

    /**
     * Returns List<Any> so mixed item types fit one adapter list. For example, 2 latest programs
     * and 3 categories give 4 items.
     */
    override fun map(data: MyVideoTrainings): List<Any> {
        val items = mutableListOf<Any>()
        if (data.latest.programs.isNotEmpty()) {
            items += VideoTrainingListUiModel(
                title = resources.getString(R.string.trainings_videoList_latest),
                total = data.latest.total,
                listing = createListing(data.latest.programs, "latest"),
                category = "latest"
            )
        }

        // Recent programs are not shown as a separate list
        if (data.recent.programs.isNotEmpty()) {
        }

        // Every category yields a section, even one with no programs. Its id as text is both the
        // listing key and the category field, like the literal "latest" above.
        if (data.categories.isNotEmpty()) {
            data.categories.forEach { categoriesDto ->
                items += VideoTrainingListUiModel(
                    title = categoriesDto.category.name,
                    total = categoriesDto.total,
                    listing = createListing(
                        categoriesDto.trainingPrograms,
                        categoriesDto.category.id.toString()
                    ),
                    category = categoriesDto.category.id.toString()
                )
            }
        }

        return items
    }

    /**
     * Only the listing part of the resource built by TrainingsVideoResource is kept.
     */
    private fun createListing(cachedVideos: List<TrainingProgram>, categoryId: String) =
        trainingsVideoResource.getTrainingsVideoListResource(cachedVideos, categoryId).listing

}
