/*
 * Exercises the trainings tab of MainActivity against the in-memory backend. It covers the paged
 * video list with challenge progress, the filter, details and sync menu; the add-activity form and
 * its validation; and planning a video day for a date and finding it on the dashboard. Two plain
 * unit checks cover the activity form's error flags and the video list mapping. The UI tests share
 * one MainActivity per test, launched lazily by open(), which only switches bottom-navigation
 * tabs. The test edits backend state directly, before or during a test, to set progress, day
 * counts and plans.
 */
package net.evledex.train

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.squareup.timessquare.CalendarCellView
import net.evledex.*
import net.evledex.R
import net.evledex.api.trainings.video.*
import net.evledex.core.ui.ResourceProviderImpl
import net.evledex.main.ui.MainActivity
import net.evledex.main.ui.trainings.VideoTrainingListUiModel
import net.evledex.main.ui.trainings.activityform.ActivityFormErrorsViewModel
import net.evledex.main.ui.trainings.video.TrainingMyVideoUiModelMapping
import net.evledex.main.ui.trainings.video.TrainingsVideoResource
import net.evledex.main.ui.trainings.video.details.TrainingVideoDetailsFragment
import net.evledex.main.ui.trainings.video.filter.TrainingsVideoFilterStreams
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@RunWith(RobolectricTestRunner::class)
class TrainingsTest {
    /**
     * logIn runs while the test instance is built, before open() launches anything, so the
     * activity starts signed in.
     */
    private val b = backend().apply { logIn() }
    private lateinit var main: MainActivity

    @After
    fun stop() = b.stop()

    private fun open(tab: Int = R.id.navigation_trainings) {
        // Only the first call launches; later calls reuse the activity and just select another
        // tab.
        if (!::main.isInitialized) main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = tab
        settle()
    }

    private fun <T : View> v(id: Int): T = main.findViewById(id)

    /**
     * Confirms the newest dialog. With a date it must be a DatePickerDialog, whose month is
     * zero-based, hence monthValue - 1; without a date the preset value is accepted.
     */
    private fun picker(date: LocalDate? = null) = (ShadowDialog.getLatestDialog() as AlertDialog).run {
        date?.let { (this as DatePickerDialog).updateDate(it.year, it.monthValue - 1, it.dayOfMonth) }
        getButton(BUTTON_POSITIVE).performClick(); settle()
    }

    @Test
    fun screenListsPerTypeFiltersOpensDetailsAndSync() {
        b.users()[0].add("challengeProgress", JsonParser.parseString("""{"1":1}"""))
        // Challenge progress 1 with daysNumber 3 is what makes the card read "1 / 3 days".
        b.state["videoPrograms"].asJsonArray[0].asJsonObject.addProperty("daysNumber", 3)
        open()
        val pager = v<ViewPager2>(R.id.trainings_pager)
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0; the holder at
        // currentItem is the visible page, so texts of other pages are not counted.
        fun page() = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.texts()
        shown("1 / 3 days")
        // The first page holds the latest and challenge programs but not the single training; the
        // second page is the reverse.
        waitFor { page().containsAll(listOf("Latest", "Yoga week", "Abs")) && "Quick HIIT" !in page() }
        tap("Single trainings")
        waitFor { pager.currentItem == 1 && "Quick HIIT" in page() && "Abs challenge" !in page() }
        shown("Recently planned")
        // Progress is raised on the backend while the second page is showing.
        b.users()[0].add("challengeProgress", JsonParser.parseString("""{"1":2}"""))
        pager.currentItem = 0; settle()
        shown("2 / 3 days") // the challenge card shows the refetched progress
        // Coming back to the first page keeps the challenges radio button selected.
        assertTrue(v<RadioButton>(R.id.trainings_challenges).isChecked)
        // The Intermediate filter sets the count badge to 1 and hides the challenge from the first
        // page.
        tap("Filter"); chooseInDialog("Intermediate"); tap("Apply")
        waitFor { v<TextView>(R.id.trainings_filterCount).text == "1" && "Abs challenge" !in page() }
        tap("Yoga week")
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.content) is TrainingVideoDetailsFragment)
        main.onBackPressed(); settle()
        // The sync menu item is triggered directly on the toolbar menu; with no training app
        // connected it shows the not-connected message.
        v<Toolbar>(R.id.trainings_toolbar).menu.performIdentifierAction(R.id.menu_synchronise, 0); settle()
        shown(main.getString(R.string.trainings_sync_notConnected))
    }

    @Test
    fun addActivityWithErrorsAndSportChange() {
        open()
        val add = { v<View>(R.id.trainings_add).performClick(); settle() }
        // The first tap on add shows the sport list; back from it returns to the trainings pager
        // rather than to a form.
        add(); shown("Cycling")
        main.onBackPressed(); settle()
        assertNotNull(v<View>(R.id.trainings_pager))
        add(); tap("Running")
        val errors = listOf(R.id.trainings_missingSport, R.id.trainings_missingDate, R.id.trainings_missingTime, R.id.trainings_missingDuration)
        // Asserts that exactly one error view is shown and that it is the expected one; distance
        // is not in the list, so it is never required here.
        fun save(error: Int) {
            tap("Save")
            assertEquals(listOf(error), errors.filter { v<View>(it).isShown })
        }
        // With the sport chosen, the first missing field is the date.
        save(R.id.trainings_missingDate)
        // Both pickers are confirmed with their preset values, which the saved activity later
        // shows as today and 12:00.
        v<View>(R.id.trainings_date).performClick(); picker()
        v<View>(R.id.trainings_time).performClick(); picker()
        save(R.id.trainings_missingDuration)
        main.type(R.id.trainings_duration, "30"); main.type(R.id.trainings_distance, "5.5")
        // Tapping the chosen sport reopens the list and back keeps Running; picking Cycling
        // replaces it without clearing the filled fields.
        tap("Running"); shown("Swimming"); main.onBackPressed(); settle()
        tap("Running"); tap("Cycling")
        shown("Cycling"); tap("Save")
        waitFor { v<View>(R.id.trainings_pager) != null }
        // Cycling is saved as sportId 2; duration and distance keep their typed values, 30 and
        // 5.5.
        val a = b.objects("activities").single()
        assertEquals(listOf(2, LocalDate.now().toString(), "12:00", 30, 5.5),
            listOf(a["sportId"].asInt, a["date"].asString, a["time"].asString, a["durationMinutes"].asInt, a["distanceKm"].asDouble))
    }

    @Test
    fun addOneVideoDayToThePlanOfADate() {
        val day = LocalDate.now().plusDays(2)
        // Seeds an empty diet plan on the target day, two days ahead.
        b.state.getAsJsonObject("dietPlans").add(day.toString(), JsonParser.parseString("""{"meals":[]}"""))
        open(); tap("Single trainings"); tap("Morning yoga")
        tap("Add to plan")
        val long = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
        // The plan dialog opens on today, formatted in the locale's long date style.
        shown(long.format(LocalDate.now()))
        tap("Cancel")
        val planned = { b.state["plannedTrainings"].toString() }
        // Cancel leaves only the activity window and posts nothing, so plannedTrainings stays an
        // empty object.
        assertEquals(listOf(1, "{}"), listOf(windows().size, planned()))
        tap("Add to plan")
        // The date row belongs to the dialog's window, not the activity, so it is looked up in the
        // last window.
        windows().last().findViewById<View>(R.id.trainings_date).performClick(); picker(day)
        shown(long.format(day)); tap("Add")
        assertEquals(1, windows().size)
        // Add closes the dialog, and the backend files the training under the ISO date with
        // program 3, day 31, its name and type "video".
        waitFor { planned() == """{"$day":[{"programId":3,"dayId":31,"name":"Morning yoga","type":"video"}]}""" }
        open(R.id.navigation_dashboard)
        v<RecyclerView>(R.id.recyclerView).scrollToPosition(0); tap("Change date")
        // Matches the selectable calendar cell whose day number equals the chosen date; the cell
        // may not exist at once, hence the wait before clicking.
        val cell = { windows().last().views().find { it is CalendarCellView && it.isSelectable && it.dayOfMonthTextView.text == "${day.dayOfMonth}" } }
        waitFor { cell() != null }
        cell()!!.performClick(); settle()
        shown("Morning yoga")
    }

    @Test
    fun errorFlagsShowOnlyTheLastMissingField() {
        // Each onMissing call must show its own flag and clear all others. Calling them from last
        // to first means every call also has to clear a flag set by an earlier call.
        val vm = ActivityFormErrorsViewModel()
        val flags = with(vm) { listOf(errorMissingSportVisible, errorMissingDateVisible, errorMissingTimeVisible, errorMissingDistanceVisible, errorMissingDurationVisible) }
        // Observers keep every flag active, so any flag derived from other LiveData, which only
        // updates while observed, is current when read.
        flags.forEach { it.observeForever { } }
        val calls = with(vm) { listOf(::onMissingSport, ::onMissingDate, ::onMissingTime, ::onMissingDistance, ::onMissingDuration) }
        for (i in calls.indices.reversed()) {
            calls[i]()
            assertEquals(flags.indices.map { it == i }, flags.map(LiveData<Boolean>::getValue))
        }
    }

    @Test
    fun videoListRowsLatestThenCategoriesWithoutRecent() {
        val res = ResourceProviderImpl(context)
        // The resource object needs data sources; here they are fakes whose handlers return null,
        // so only the mapping itself is exercised.
        val mapping = TrainingMyVideoUiModelMapping(res, TrainingsVideoResource(fake { _, _ -> null }, fake { _, _ -> null },
            TrainingsVideoFilterStreams(), res, fake { _, _ -> null }, fake { _, _ -> null }, context))
        val (p1, p2) = listOf(1, 2).map { TrainingProgram(it, "P$it", type = "MULTIDAY", daysNumber = 2) }
        val cats = listOf(CategorySection(Tag(7, "Yoga"), 9, listOf(p2)), CategorySection(Tag(3, "Abs"), 1, listOf(p1)))
        // Builds the lists from a latest section with total 5, a second programs section and the
        // two categories, then reduces each row to title, total, category key and program titles.
        fun rows(latest: List<TrainingProgram>) = mapping.map(MyVideoTrainings(ProgramsSection(latest, 5), ProgramsSection(listOf(p1), 1), cats))
            .map { it as VideoTrainingListUiModel }.map { listOf(it.title, it.total, it.category, it.listing.map { t -> t.title }) }
        // Latest keeps its given order and the key "latest". Category rows take the tag name, the
        // section total and the tag id as key. The second programs section yields no row.
        assertEquals(listOf(listOf("Latest", 5, "latest", listOf("P2", "P1")), listOf("Yoga", 9, "7", listOf("P2")), listOf("Abs", 1, "3", listOf("P1"))),
            rows(listOf(p2, p1)))
        // An empty latest list drops the Latest row entirely, leaving only the categories in their
        // given order.
        assertEquals(listOf("Yoga", "Abs"), rows(emptyList()).map { it[0] })
    }
}
