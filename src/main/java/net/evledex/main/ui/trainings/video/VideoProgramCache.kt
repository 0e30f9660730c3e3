/*
 * Keeps video training data in memory across screens. Full programs and light programs are stored
 * by id. Ordered id listings and category tags are stored under "source_category" keys, and the
 * current challenges are held in a BehaviorSubject. updateCache(source, myVideoTrainings) fills
 * all of these from one response, writing each group's programs before its listing. Listing
 * getters resolve ids back through the full-program cache and skip ids that are not there.
 */
package net.evledex.main.ui.trainings.video

import io.reactivex.subjects.BehaviorSubject

import net.evledex.api.trainings.video.BaseTrainingProgram
import net.evledex.api.trainings.video.CurrentChallengeDto
import net.evledex.api.trainings.video.LightTrainingProgram
import net.evledex.api.trainings.video.MyVideoTrainings
import net.evledex.api.trainings.video.Tag
import net.evledex.api.trainings.video.TrainingProgram
import net.evledex.core.RxOptional

class VideoProgramCache {

    private val cache = mutableMapOf<Int, TrainingProgram>()
    private val lightCache = mutableMapOf<Int, LightTrainingProgram>()
    // list of training ids by source, category. ex. "video_challenges": [1, 2, 3]
    private val listingCache = mutableMapOf<String, List<Int>>()
    /**
     * Shares keys with listingCache, but gets an entry only when updateListingCache is given a
     * Tag, which happens for category sections.
     */
    private val listingCategoryCache = mutableMapOf<String, Tag>()
    /**
     * Starts with an empty RxOptional so new subscribers get a value at once.
     */
    val currentChallengeCache: BehaviorSubject<RxOptional<List<CurrentChallengeDto>>> =
        BehaviorSubject.createDefault(RxOptional(null))


    fun hasAnyListingCached() = listingCache.isNotEmpty()

    fun getCachedProgramById(id: Int) = cache[id]

    /**
     * The full program is returned only when it has training days. Otherwise the light entry is
     * used, which may be null. For example, if id 5 is cached with no days and has no light entry,
     * the result is null.
     */
    fun getBaseTrainingProgram(id: Int): BaseTrainingProgram? {
        val trainingProgram = cache[id]
        return if (trainingProgram?.trainingDays.isNullOrEmpty()) {
            lightCache[id]
        } else {
            // TrainingProgram extends BaseTrainingProgram
            trainingProgram
        }
    }

    fun updateCache(programs: List<TrainingProgram>) {
        programs.forEach { updateCacheIfNeeded(it) }
    }

    /**
     * Challenge programs go into the program cache but into no listing. The emitted challenge list
     * replaces the previous one.
     */
    fun updateCache(source: String, myVideoTrainings: MyVideoTrainings) {
        updateCache(myVideoTrainings.latest.programs)
        updateListingCache(source, "latest", myVideoTrainings.latest.programs)
        updateCache(myVideoTrainings.recent.programs)
        updateListingCache(source, "recent", myVideoTrainings.recent.programs)
        myVideoTrainings.categories.forEach { category ->
            updateCache(category.trainingPrograms)
            updateListingCache(
                source,
                category.category.id.toString(),
                category.trainingPrograms,
                category.category
            )
        }
        myVideoTrainings.challenges.forEach { challenge ->
            updateCacheIfNeeded(challenge.trainingProgram)
        }
        currentChallengeCache.onNext(RxOptional(myVideoTrainings.challenges))
    }

    fun updateCacheIfNeeded(program: TrainingProgram) {
        // A cached program is only replaced by one that has training days
        if (cache[program.id] == null || !program.trainingDays.isNullOrEmpty()) {
            cache[program.id] = program
        }
    }

    fun updateLightCache(program: LightTrainingProgram) {
        lightCache[program.id] = program
    }

    /**
     * For example, source "video" and category "latest" give "video_latest".
     */
    private fun getKeyPattern(source: String, category: String) = "${source}_${category}"

    /**
     * Keys match when they contain the source text anywhere, not only as a prefix. Categories
     * whose ids resolve to no cached program are dropped from the result.
     */
    fun getListingCachedCategories(source: String) =
        listingCache.filterKeys { key -> key.contains(source) }
            .mapValues { entry -> entry.value.mapNotNull { cache[it] } }
            .filterValues { it.isNotEmpty() }

    fun getCachedCategory(categoryKey: String) =
        listingCategoryCache[categoryKey]

    /**
     * Programs come back in listing order, and ids missing from the cache are skipped.
     */
    fun getListingCache(source: String, category: String): List<TrainingProgram> {
        val keyPattern = getKeyPattern(source, category)
        val listIncludes = listingCache[keyPattern] ?: return emptyList()
        return mutableListOf<TrainingProgram>().apply {
            listIncludes.forEach { id ->
                cache[id]?.let { add(it) }
            }
        }
    }

    fun updateListingCache(
        source: String?,
        categoryId: String,
        programs: List<TrainingProgram>,
        category: Tag? = null
    ) {
        // Without a source, nothing is recorded, not even the category tag.
        if (source == null) return

        val keyPattern = getKeyPattern(source, categoryId)

        if (category != null) {
            listingCategoryCache[keyPattern] = category
        }

        val newListingToMerge = mutableListOf<Int>().apply {
            programs.forEach {
                add(it.id)
            }
        }

        val oldListing = listingCache[keyPattern]

        // Merging keeps the old order and appends only new ids, so ids are never removed. For
        // example, old [1, 2] with new [2, 3] becomes [1, 2, 3].
        if (oldListing == null) {
            listingCache[keyPattern] = newListingToMerge
        } else {
            listingCache[keyPattern] = oldListing.toMutableList().apply {
                newListingToMerge.forEach { id ->
                    if (!oldListing.contains(id)) add(id)
                }
            }
        }
    }

    /**
     * Returns an empty list both before any challenges are pushed and when the held value is null.
     */
    fun getCurrentChallenges() = currentChallengeCache.value?.value.orEmpty()
}
