/*
 * Unit tests of VideoProgramCache. Listings are stored per key "S_<category>", merged in order,
 * and resolve only programs that are in the program cache. The tests also check how full programs,
 * light programs and current challenges are kept and looked up. One cache instance, fresh for each
 * test, is mutated step by step, so the asserts within a test depend on the order of the calls.
 */
package net.evledex.train

import net.evledex.api.trainings.video.*
import net.evledex.main.ui.trainings.video.VideoProgramCache
import org.junit.Assert.*
import org.junit.Test

class VideoProgramCacheTest {
    /**
     * Day ids are id * 10 + index, e.g. p(6, 2) has days 60 and 61.
     */
    private fun p(id: Int, days: Int = 0) = TrainingProgram(id, "P$id", trainingDays = List(days) { TrainingDay(id * 10 + it) })
    private val c = VideoProgramCache()
    private fun ids(category: String) = c.getListingCache("S", category).map { it.id }

    @Test
    fun listingsMergeInOrderAndResolveOnlyCachedPrograms() {
        c.updateCache(listOf(p(1), p(2)))
        c.updateListingCache("S", "latest", listOf(p(1), p(2)))
        // The second listing appends only the new id 3 after 1 and 2 instead of taking its order.
        // Program 3 is not cached yet, so it does not resolve.
        c.updateListingCache("S", "latest", listOf(p(2), p(3), p(1)))
        // A listing under a null key does not show up under "S".
        c.updateListingCache(null, "latest", listOf(p(4)))
        assertEquals(listOf(1, 2), ids("latest"))
        // Once cached, 3 resolves in its merged place.
        c.updateCacheIfNeeded(p(3))
        assertEquals(listOf(1, 2, 3), ids("latest"))
        assertEquals(emptyList<Int>(), ids("other"))
        c.updateListingCache("S", "7", listOf(p(1)), Tag(7, "Yoga"))
        c.updateListingCache("S", "7", listOf(p(2)))
        // Category 8 lists only program 9, which is never cached, so it is absent from the map
        // below.
        c.updateListingCache("S", "8", listOf(p(9)))
        assertEquals("Yoga", c.getCachedCategory("S_7")?.name)
        assertEquals(mapOf("S_latest" to listOf(1, 2, 3), "S_7" to listOf(1, 2)), c.getListingCachedCategories("S").mapValues { e -> e.value.map { it.id } })
        // A full refresh appends program 5 to the latest listing and caches challenge program 6.
        c.updateCache("S", MyVideoTrainings(ProgramsSection(listOf(p(5))), challenges = listOf(CurrentChallengeDto(p(6, 2), 1))))
        assertEquals(listOf(5), ids("latest").takeLast(1))
        assertEquals(listOf(6), c.getCurrentChallenges().map { it.trainingProgram.id })
        assertNotNull(c.getCachedProgramById(6))
        // one emission a refresh; a refresh without challenges clears them
        val seen = c.currentChallengeCache.test()
        // The first recorded value is the one already held when test() subscribes (one challenge);
        // the two refreshes then give 2 and 0.
        c.updateCache("S", MyVideoTrainings(challenges = listOf(CurrentChallengeDto(p(6, 2), 1), CurrentChallengeDto(p(7), 0))))
        c.updateCache("S", MyVideoTrainings())
        assertEquals(listOf(1, 2, 0), seen.values().map { it.value.orEmpty().size })
    }

    @Test
    fun programsKeepTheirDaysAndFallBackToLight() {
        c.updateCacheIfNeeded(p(2, 1))
        // A program without days does not replace a cached one that has them.
        c.updateCacheIfNeeded(p(2))
        assertEquals(1, c.getCachedProgramById(2)!!.trainingDays!!.size)
        c.updateCacheIfNeeded(p(1))
        c.updateLightCache(LightTrainingProgram(1, "L1"))
        c.updateLightCache(LightTrainingProgram(2, "L2"))
        // Program 1 was cached without days and its light entry wins; program 2 has days, so its
        // full name stays; an unknown id gives null.
        assertEquals(listOf("L1", "P2"), listOf(1, 2).map { c.getBaseTrainingProgram(it)!!.name })
        assertNull(c.getBaseTrainingProgram(9))
    }
}
