/*
 * Binds the trainings screens and their list items to view models by hand. Each binding looks up
 * its views by id once when it is built, sets click listeners that call whatever view model is
 * bound at click time, and copies observed values into the views in bind(). Observed values go
 * through observe with a numbered slot, and in every class here the slot count passed to
 * SimpleBinding equals the highest index used plus one. The card bindings share
 * TrainingsCardBinding, which routes a click by the item's runtime type. The main fragment binding
 * also builds the adapter for the top horizontal list and scrolls it back to the start when items
 * are inserted at the front.
 */
package net.evledex.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters
import me.tatarka.bindingcollectionadapter2.ItemBinding
import net.evledex.BR
import net.evledex.R
import net.evledex.api.trainings.Sport
import net.evledex.main.ui.catalog.ChipUi
import net.evledex.main.ui.trainings.CurrentChallengeUiModel
import net.evledex.main.ui.trainings.LongCurrentChallengeUiModel
import net.evledex.main.ui.trainings.ShortCurrentChallengeUiModel
import net.evledex.main.ui.trainings.TrainingsViewModel
import net.evledex.main.ui.trainings.VideoTrainingItemUiModel
import net.evledex.main.ui.trainings.activityform.ActivityFormViewModel
import net.evledex.main.ui.trainings.activityform.sportslist.SportsListViewModel
import net.evledex.main.ui.trainings.diffConfig
import net.evledex.main.ui.trainings.topItemBinding
import net.evledex.main.ui.trainings.video.CurrentTrainingProgramUiModel
import net.evledex.main.ui.trainings.video.addoneday.AddOneDayVideoTrainingViewModel

// Hand-written bindings of the trainings layouts (views by id, see SimpleBinding).

private fun <T : View> View.view(id: Int): T = findViewById<T>(id)!!

/**
 * Null counts as false, so a view whose value or view model is missing is hidden and takes no
 * space.
 */
private fun View.shown(on: Boolean?) {
    visibility = if (on == true) View.VISIBLE else View.GONE
}

abstract class TrainingsFragmentBinding(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 8, BR.viewModel) {
    val toolbar: Toolbar = root.view(R.id.trainings_toolbar)
    val pager: ViewPager2 = root.view(R.id.trainings_pager)
    val topRecycler: RecyclerView = root.view(R.id.trainings_top)
    /**
     * This is read again on each access, so listeners set once in init reach whichever view model
     * is bound when the click happens.
     */
    protected val vm get() = variable<TrainingsViewModel>(BR.viewModel)
}

/**
 * The arrows, tabs and segment buttons write into the view model's state, and bind reflects that
 * state back. A tab's checked state therefore follows typePagerIndex rather than the click alone.
 */
class TrainingsFragmentBindingImpl(c: DataBindingComponent?, root: View) : TrainingsFragmentBinding(c, root) {
    private val filterCount: TextView = root.view(R.id.trainings_filterCount)
    private val period: TextView = root.view(R.id.trainings_period)
    private val next: View = root.view(R.id.trainings_next)
    private val finished: RadioButton = root.view(R.id.trainings_finished)
    private val planned: RadioButton = root.view(R.id.trainings_planned)
    /**
     * Index i pairs with segmentedControlPossibleValues[i], both for labels and for clicks. The
     * view model's list must therefore have at most two entries.
     */
    private val segments: List<RadioButton> = listOf(root.view(R.id.trainings_challenges), root.view(R.id.trainings_singles))
    private val title: TextView = root.view(R.id.trainings_currentTitle)
    private val divider: View = root.view(R.id.trainings_divider)
    /**
     * This is the view model that topBinding was built for. A new ItemBinding is made only when a
     * different instance is bound.
     */
    private var topOwner: TrainingsViewModel? = null
    private var topBinding: ItemBinding<Any>? = null
    /**
     * This is the adapter that already carries the scroll-to-start observer, so reusing the same
     * adapter never registers the observer twice.
     */
    private var topWatched: RecyclerView.Adapter<*>? = null

    init {
        root.view<View>(R.id.trainings_filter).setOnClickListener { vm?.showFilter() }
        root.view<View>(R.id.trainings_previous).setOnClickListener { vm?.periodPickerViewModel?.onPreviousClicked() }
        next.setOnClickListener { vm?.periodPickerViewModel?.onNextClicked() }
        // Index 0 means finished and 1 means planned; bind checks the tabs from the same numbers.
        finished.setOnClickListener { vm?.typePagerIndex?.value = 0 }
        planned.setOnClickListener { vm?.typePagerIndex?.value = 1 }
        segments.forEachIndexed { i, button ->
            button.setOnClickListener { vm?.let { it.segmentedControlValue.value = it.segmentedControlPossibleValues[i] } }
        }
        root.view<View>(R.id.trainings_add).setOnClickListener { vm?.onAddClicked() }
    }

    override fun bind() {
        val vm = vm
        // A missing view model or count reads as 0 and hides the badge. For example, 3 shows "3"
        // and 0 hides it.
        val count = observe(0, vm?.filtersCount) ?: 0
        filterCount.text = count.toString()
        filterCount.shown(count > 0)
        period.text = observe(1, vm?.periodPickerViewModel?.label)
        // INVISIBLE rather than GONE keeps the arrow's space, so the period label does not move
        // when the arrow hides.
        next.visibility = if (observe(2, vm?.periodPickerViewModel?.isNextVisible) == true) View.VISIBLE else View.INVISIBLE
        // A null index, as with no view model, leaves both tabs unchecked.
        val type = observe(3, vm?.typePagerIndex)
        finished.isChecked = type == 0
        planned.isChecked = type == 1
        val segment = observe(4, vm?.segmentedControlValue)
        // Each button takes its label from stringResId and is checked when its value equals the
        // observed one. With no view model the buttons keep their last state.
        vm?.segmentedControlPossibleValues?.forEachIndexed { i, value ->
            segments[i].setText(value.stringResId)
            segments[i].isChecked = value == segment
        }
        title.text = observe(5, vm?.currentProgramsTitle)
        val items = observe(6, vm?.topItems)
        divider.shown(observe(7, vm?.isTopDividerVisible))
        // Everything below needs a view model, because the item binding is built from it.
        if (vm == null) return
        if (topOwner !== vm) {
            topOwner = vm
            topBinding = ItemBinding.of(topItemBinding(vm))
        }
        // Passing null for the adapter lets the library create or reuse its own. diffConfig()
        // makes list changes arrive as item-level events, such as the range inserts handled below.
        BindingRecyclerViewAdapters.setAdapter(topRecycler, topBinding, items, null, null, null, diffConfig())
        // setAdapter may replace the adapter, so the observer is attached once per adapter
        // instance.
        if (topWatched !== topRecycler.adapter) topRecycler.adapter?.let {
            topWatched = it
            // a filter chip inserted first would stay scrolled off the left edge
            it.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // Only inserts at position 0 scroll. Inserting two items at 0 scrolls back to the
                // start, while appending at position 5 leaves the scroll position alone.
                override fun onItemRangeInserted(start: Int, count: Int) { if (start == 0) topRecycler.scrollToPosition(0) }
            })
        }
    }
}

abstract class SportsListFragmentBinding(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 1, BR.viewModel) {
    val recyclerView: RecyclerView = root.view(R.id.trainings_sports)
}

class SportsListFragmentBindingImpl(c: DataBindingComponent?, root: View) : SportsListFragmentBinding(c, root) {
    override fun bind() {
        // Without a view model nothing is bound. The item binding comes from the view model, not
        // from this class.
        val vm = variable<SportsListViewModel>(BR.viewModel) ?: return
        BindingRecyclerViewAdapters.setAdapter(recyclerView, vm.itemBinding, observe(0, vm.items), null, null, null, null)
    }
}

class TrainingsSportItemBindingImpl(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0, BR.item, BR.viewModel) {
    init {
        // Item and view model are read at click time, so a recycled row reports its current sport.
        // Nothing happens if either one is unset.
        root.setOnClickListener { variable<Sport>(BR.item)?.let { variable<SportsListViewModel>(BR.viewModel)?.onSportClicked(it) } }
    }

    /**
     * The root itself is the TextView, and a null item clears the text.
     */
    override fun bind() {
        (root as TextView).text = variable<Sport>(BR.item)?.name
    }
}

abstract class TrainingsActivityFormFragmentBinding(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 8, BR.viewModel) {
    val sport: TextView = root.view(R.id.trainings_sport)
    val date: TextView = root.view(R.id.trainings_date)
    val time: TextView = root.view(R.id.trainings_time)
    val duration: EditText = root.view(R.id.trainings_duration)
    val distance: EditText = root.view(R.id.trainings_distance)
    val save: Button = root.view(R.id.trainings_save)
}

class TrainingsActivityFormFragmentBindingImpl(c: DataBindingComponent?, root: View) : TrainingsActivityFormFragmentBinding(c, root) {
    /**
     * This list is in the same order as the flag list in bind: view i shows flag i.
     */
    private val errors = listOf(
        R.id.trainings_missingSport, R.id.trainings_missingDate, R.id.trainings_missingTime,
        R.id.trainings_missingDuration, R.id.trainings_missingDistance
    ).map { root.view<View>(it) }

    override fun bind() {
        val vm = variable<ActivityFormViewModel>(BR.viewModel)
        sport.text = observe(0, vm?.sportName)
        date.text = observe(1, vm?.dateLabel)
        time.text = observe(2, vm?.timeLabel)
        val e = vm?.errors
        // Flag i is observed in slot 3 + i, so the missing-distance flag (i = 4) uses slot 7. A
        // null errors object hides every message.
        listOf(
            e?.errorMissingSportVisible, e?.errorMissingDateVisible, e?.errorMissingTimeVisible,
            e?.errorMissingDurationVisible, e?.errorMissingDistanceVisible
        ).forEachIndexed { i, flag -> errors[i].shown(observe(3 + i, flag)) }
    }
}

abstract class TrainingsAddOneDayDialogBinding(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 1, BR.viewModel) {
    val image: ImageView = root.view(R.id.trainings_image)
    val date: TextView = root.view(R.id.trainings_date)
}

class TrainingsAddOneDayDialogBindingImpl(c: DataBindingComponent?, root: View) : TrainingsAddOneDayDialogBinding(c, root) {
    private val vm get() = variable<AddOneDayVideoTrainingViewModel>(BR.viewModel)

    init {
        date.setOnClickListener { vm?.onDateClicked() }
        root.view<View>(R.id.trainings_add).setOnClickListener { vm?.onAddTrainingClicked() }
        root.view<View>(R.id.trainings_cancel).setOnClickListener { vm?.onCancelClicked() }
    }

    override fun bind() {
        date.text = observe(0, vm?.dateLabel)
    }
}

/** Title / subtitle cards of the top list and the program tiles; a click goes to TrainingsViewModel. */
abstract class TrainingsCardBinding(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0, BR.item, BR.viewModel) {
    /**
     * Subclasses cast this to their own model, and any other type leaves their texts null.
     */
    protected val item get() = variable<Any>(BR.item)
    private val vm get() = variable<TrainingsViewModel>(BR.viewModel)

    init {
        // One listener serves every card subclass. A challenge goes to onChallengeClicked, a video
        // tile goes to onItemClicked, and any other item type is ignored.
        root.setOnClickListener {
            when (val item = item) {
                is CurrentChallengeUiModel -> vm?.onChallengeClicked(item)
                is VideoTrainingItemUiModel -> vm?.onItemClicked(item)
            }
        }
    }

    /**
     * Every card layout must contain trainings_title and trainings_subtitle. The lookup runs on
     * each bind and throws if either one is missing.
     */
    protected fun texts(title: String?, subtitle: String?) {
        root.view<TextView>(R.id.trainings_title).text = title
        root.view<TextView>(R.id.trainings_subtitle).text = subtitle
    }
}

class CurrentTrainingProgramBindingImpl(c: DataBindingComponent?, root: View) : TrainingsCardBinding(c, root) {
    /**
     * Because let follows the safe cast, a missing or wrong item still clears both texts instead
     * of skipping the bind.
     */
    override fun bind() = (item as? CurrentTrainingProgramUiModel).let { texts(it?.title, it?.subtitle) }
}

class LongCurrentChallengeBindingImpl(c: DataBindingComponent?, root: View) : TrainingsCardBinding(c, root) {
    override fun bind() = (item as? LongCurrentChallengeUiModel).let {
        texts(it?.title, it?.progressText)
        // A missing item resets the bar to 0, so a recycled card shows no stale progress.
        root.view<ProgressBar>(R.id.trainings_progress).progress = it?.progress ?: 0
    }
}

class ShortCurrentChallengeBindingImpl(c: DataBindingComponent?, root: View) : TrainingsCardBinding(c, root) {
    override fun bind() = (item as? ShortCurrentChallengeUiModel).let { texts(it?.title, it?.progressText) }
}

class TrainingsVideoTileBindingImpl(c: DataBindingComponent?, root: View) : TrainingsCardBinding(c, root) {
    override fun bind() = (item as? VideoTrainingItemUiModel).let { texts(it?.title, it?.subtitle) }
}

class ChipItemBindingImpl(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0, BR.item) {
    override fun bind() {
        (root as TextView).text = variable<ChipUi>(BR.item)?.label
    }
}

/**
 * The layout has nothing to fill in.
 */
class EmptyTrainingBindingImpl(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0, BR.item) {
    override fun bind() = Unit
}
