package net.evledex.video

import android.net.Uri
import android.widget.ProgressBar
import android.widget.VideoView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import net.evledex.*
import net.evledex.api.trainings.video.TrainingDay
import net.evledex.api.trainings.video.TrainingProgram
import net.evledex.api.trainings.video.VideoTraining
import net.evledex.api.trainings.video.calculateBurnedCalories
import net.evledex.core.persistence.video.VideoType.EXERCISE
import net.evledex.core.persistence.video.WatchedVideo
import net.evledex.core.ui.ResourceProviderImpl
import net.evledex.core.ui.image.ImageUrlGenerator
import net.evledex.main.ui.MainActivity
import net.evledex.main.ui.trainings.video.details.ChallengeState.NotStarted
import net.evledex.main.ui.trainings.video.details.ChallengeState.Ongoing
import net.evledex.main.ui.trainings.video.details.ChallengeState
import net.evledex.main.ui.trainings.video.details.TrainingProgramUiModelMapper
import net.evledex.main.ui.trainings.video.details.uimodel.SingleChallengeTrainingDaysUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.SingleCompleteChallengeTrainingDaysUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.TrainingSingleVideoUiModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.Duration
import java.io.File

private fun t(id: Int, name: String, pos: Int, file: String) =
    """{"id":$id,"name":"$name","position":$pos,"type":"EXERCISE","video":{"files":[{"url":"files/$file","width":720,"size":9}],"streamingLink":"files/$file"}}"""

// day 12 shares v2 with day 11; v4 is missing until the test adds it
private val seed = """{"users":[{"id":1,"externalUserId":"e1","email":"a@b.c","weight":70.0,"metricSystem":"METRIC"}],
"files":{"v1":9,"v2":9,"v3":9},"videoPrograms":[{"id":1,"name":"Abs","type":"MULTIDAY","description":"<b>Core</b> work",
"daysNumber":2,"exercises":3,"equipmentTags":[{"name":"Mat"}],"goalTags":[{"name":"Strength"}],"trainingDays":[
{"id":11,"name":"Basics","position":0,"exerciseDuration":180,"coefficient":0.1,"trainings":[${t(101, "Warm-up", 0, "v1")},${t(102, "Crunches", 1, "v2")}]},
{"id":12,"name":"Burn","position":1,"trainings":[${t(103, "Plank", 0, "v2")},${t(104, "Lunges", 1, "v4")}]}]},
{"id":2,"name":"HIIT","type":"ONEDAY","trainingDays":[{"id":21,"position":0,"trainings":[${t(201, "Jacks", 0, "v3")},${t(202, "Burpees", 1, "v1")}]}]}]}"""

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class VideoTest {
    private val backend = backend(seed)

    @After
    fun stop() = backend.stop()

    /**
     * Multi-day programs are on the first page; single ones need the "Single trainings" tab first.
     */
    private fun open(name: String, multiDay: Boolean) = launch(MainActivity::class.java).also {
        it.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_trainings
        settle()
        if (!multiDay) tap("Single trainings")
        tap(name)
    }

    /**
     * Shadow of the first VideoView in the tree, giving the URI set on it and its completion
     * listener.
     */
    private fun MainActivity.video() = shadowOf(root.views().filterIsInstance<VideoView>().first())

    private fun MainActivity.has(vararg s: String) = waitFor { root.texts().containsAll(s.toList()) }

    @Test
    fun challengeDayDownloadPlayFinishRewindDelete() {
        backend.logIn()
        val main = open("Abs", true)
        // The description's HTML is shown as plain text, and "3" is the seeded exercise count.
        main.has("Abs", "2 days", "Mat", "Core work", "Strength", "3", "Basics", "Burn")
        main.click("Basics")
        main.click("Download")
        main.has("Start")
        val dir = File(context.filesDir, "trainings/files")
        // Downloading day 11 fetches only its own files, v1 and v2.
        assertEquals(setOf("v1", "v2"), dir.list()!!.toSet())
        main.click("Warm-up")
        // After download, playback uses the local file rather than the backend URL.
        assertEquals(Uri.fromFile(File(dir, "v1")).toString(), main.video().videoURIString)
        main.onBackPressed()
        main.click("Start")
        // Firing the completion listener twice finishes both videos of the day, so both are marked
        // Done and the visible progress bar reaches 100.
        repeat(2) { main.video().onCompletionListener.onCompletion(null); settle() }
        waitFor { main.root.texts().count { it == "Done" } == 2 }
        assertEquals(100, main.root.views().filterIsInstance<ProgressBar>().first { it.isShown }.progress)
        main.onBackPressed()
        // Day 11's exerciseDuration of 180 shows as 3:00. With coefficient 0.1 and weight 70 the
        // kcal fit 0.1 × 70 × 180 / 60 = 21, the same rule that gives 10 in
        // downloadSizeAndBurnedCalories.
        main.has("Completed days: 1 / 2", "Time in motion: 3:00", "Burnt calories: 21 kcal")
        // a failed download offers a retry
        main.click("Burn")
        // Day 12 needs v4, which the backend cannot serve yet, so the download fails.
        main.click("Download")
        main.has("Download failed, try again")
        // Once v4 has a size, the same retry row downloads the day.
        backend.state.getAsJsonObject("files").addProperty("v4", 9)
        main.click("Download failed, try again")
        main.has("Start")
        main.onBackPressed()
        main.click("Basics")
        main.has("Done")
        // Rewinding the finished day clears its Done marks.
        main.click("Rewind")
        waitFor { "Done" !in main.root.texts() }
        // v2 stays: day 12 still needs it
        main.click("Delete files")
        main.has("Download")
        // Deleting day 11's files removes only v1; v2 is shared with day 12 and v4 is day 12's
        // own.
        assertEquals(setOf("v2", "v4"), dir.list()!!.toSet())
    }

    @Test
    fun singleDayProgramStreamsThenContinues() {
        backend.logIn()
        val main = open("HIIT", false)
        main.click("Jacks")
        // Not downloaded yet, so the player streams from the backend URL.
        assertEquals(backend.baseUrl + "files/v3", main.video().videoURIString)
        main.onBackPressed()
        main.has("Burpees", "Add to plan")
        main.click("Download")
        main.click("Start")
        // One completion of the two videos leaves the day half done, so the details show Done for
        // it and offer Continue.
        main.video().onCompletionListener.onCompletion(null)
        settle()
        main.onBackPressed()
        main.has("Done", "Continue")
    }

    @Test
    fun mapperRules() {
        val m = TrainingProgramUiModelMapper(ResourceProviderImpl(context), ImageUrlGenerator("http://x/"))
        // Days are given out of order by position (2, 0, 1); the rows come out sorted by position.
        val p = TrainingProgram(trainingDays = listOf(2, 0, 1).map { TrainingDay(id = it, name = "d$it", position = it) })
        fun rows(s: ChallengeState, divider: Boolean = true) = m.getChallengeTrainingDaysSections(p, s, divider).joinToString(" ") {
            when (it) {
                is SingleCompleteChallengeTrainingDaysUiModel -> "+" + it.title
                is SingleChallengeTrainingDaysUiModel -> if (it.isStarted) "*" + it.title else it.title
                else -> "|"
            }
        }
        // NotStarted marks nothing; for Ongoing(n) the first n days are complete (+) and day n is
        // started (*).
        assertEquals("d0 d1 d2", rows(NotStarted))
        assertEquals("*d0 d1 d2", rows(Ongoing(0)))
        // With the divider on, "|" separates completed days from the rest, and only when both
        // kinds exist: none for Ongoing(0), none for Ongoing(3).
        assertEquals("+d0 | *d1 d2", rows(Ongoing(1)))
        assertEquals("+d0 *d1 d2", rows(Ongoing(1), false))
        assertEquals("+d0 +d1 +d2", rows(Ongoing(3)))
        // watched only at its own position of its own program and day
        val v = (0..2).map { Gson().fromJson("""{"id":7,"name":"v","position":$it}""", VideoTraining::class.java) }
        // Only the first entry matches the day and its position in every value; the second differs
        // in its second value and the third in its third (6 instead of 5), so both are ignored.
        val seen = listOf(WatchedVideo(1, 1, 5, 7, 0, EXERCISE), WatchedVideo(1, 2, 5, 7, 1, EXERCISE), WatchedVideo(1, 1, 6, 7, 2, EXERCISE))
        assertEquals(listOf(true, false, false),
            m.getTrainingDaysSections(TrainingDay(id = 5, trainings = v), 1, seen).map { (it as TrainingSingleVideoUiModel).alreadyWatched })
    }

    @Test
    fun downloadSizeAndBurnedCalories() {
        val t = Gson().fromJson("""{"audio":{"size":1},"outroAudio":{"size":2},"intermediateAudios":[{"size":4},{"size":8}],
            "video":{"files":[{"width":720,"size":100},{"width":1080,"size":1000},{"width":480,"size":10}]}}""", VideoTraining::class.java)
        // Audio adds 1 + 2 + 4 + 8 = 15 to one video file: 700 picks the 720-wide file (100) for
        // 115, and 480 picks its exact match (10) for 25.
        assertEquals(115L, t.getDownloadFilesSize(700))
        assertEquals(25L, t.getDownloadFilesSize(480))
        // 2000 is wider than every file, so the widest, 1080 (1000), is used: 1015.
        assertEquals(1015L, t.getDownloadFilesSize(2000))
        // No audio and no video files give 0.
        assertEquals(0L, Gson().fromJson("{}", VideoTraining::class.java).getDownloadFilesSize(700))
        // whole seconds only: 1999 ms is 1 s
        assertEquals(10, TrainingDay(exerciseDuration = Duration.ofMillis(1999), coefficient = 1.0).calculateBurnedCalories(600))
        // Without exerciseDuration the result is 0.
        assertEquals(0, TrainingDay(coefficient = 1.0).calculateBurnedCalories(600))
    }
}
