/*
 * Binds the video training details screens and their list rows. VideoBinding gives every class
 * helpers that look up a view by id on each call and set its text, visibility or click action,
 * plus bindDay for challenge day rows. VideoCtaBinding, shared by both details fragments, wires
 * rewind, delete and the main button to VideoDetailsTrainingCtaActions, so the subclasses observe
 * their own values from slot 2 upward. Row bindings read their item directly without observing it.
 */
package net.evledex.databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters
import me.tatarka.bindingcollectionadapter2.ItemBinding
import net.evledex.BR
import net.evledex.R
import net.evledex.main.ui.trainings.VideoTrainingItemUiModel
import net.evledex.main.ui.trainings.VideoTrainingListUiModel
import net.evledex.main.ui.trainings.video.details.ChallengeDayDetailsViewModel
import net.evledex.main.ui.trainings.video.details.TrainingVideoDetailsViewModel
import net.evledex.main.ui.trainings.video.details.TrainingVideoPlayerCallback
import net.evledex.main.ui.trainings.video.details.VideoDetailsTrainingCtaActions
import net.evledex.main.ui.trainings.video.details.VideoDetailsTrainingCtaViewModel
import net.evledex.main.ui.trainings.video.details.uimodel.ChallengeDetailsHeaderUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.SingleChallengeTrainingDaysUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.SingleCompleteChallengeTrainingDaysUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.TrainingSingleVideoUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.TrainingVideoDetailsHeaderUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.VideoDetailsTextRow

abstract class VideoBinding(c: DataBindingComponent?, root: View, slots: Int, vararg ids: Int) : SimpleBinding(c, root, slots, *ids) {
    /**
     * This throws if the id is absent from the layout. The helpers repeat the lookup on every call
     * instead of caching it.
     */
    protected fun <T : View> view(id: Int): T = root.findViewById<T>(id)!!

    protected fun text(id: Int, value: CharSequence?) = view<TextView>(id).setText(value)

    /**
     * Null counts as false and hides the view.
     */
    protected fun show(id: Int, on: Boolean?) {
        view<View>(id).visibility = if (on == true) View.VISIBLE else View.GONE
    }

    protected fun click(id: Int, action: () -> Unit) = view<View>(id).setOnClickListener { action() }

    /** A challenge day row; a click opens the day. */
    protected fun bindDay(dayId: Int, label: String, title: String, details: String, position: Int) {
        text(R.id.video_title, label)
        text(R.id.video_text, title)
        text(R.id.video_sub, details)
        root.setOnClickListener { variable<TrainingVideoDetailsViewModel>(BR.viewModel)?.onDayClicked(dayId, title, label, position) }
    }
}

/** Both details screens: list, rewind and delete (while the files are stored), call to action (slots 0, 1). */
abstract class VideoCtaBinding(c: DataBindingComponent?, root: View, slots: Int) : VideoBinding(c, root, slots, BR.viewModel) {
    /**
     * This is looked up at construction, so a layout without recyclerView fails right away.
     */
    val recyclerView: RecyclerView = view(R.id.recyclerView)
    /**
     * The same viewModel variable is read as the actions interface for clicks and as
     * VideoDetailsTrainingCtaViewModel in bindCta.
     */
    private val actions get() = variable<VideoDetailsTrainingCtaActions>(BR.viewModel)

    init {
        click(R.id.video_rewind) { actions?.onRewindClicked() }
        click(R.id.video_delete) { actions?.onDeleteClicked() }
        click(R.id.video_cta) { actions?.onCtaClicked() }
    }

    protected fun bindCta() {
        val vm = variable<VideoDetailsTrainingCtaViewModel>(BR.viewModel)
        // Rewind and delete appear only when the flag is true; null hides both.
        val stored = observe(0, vm?.isDownloaded)
        show(R.id.video_rewind, stored)
        show(R.id.video_delete, stored)
        text(R.id.video_cta, observe(1, vm?.ctaText))
    }
}

/**
 * Three slots: the two button values plus add-to-plan at slot 2.
 */
abstract class VideoDetailsFragmentBinding(c: DataBindingComponent?, root: View) : VideoCtaBinding(c, root, 3)

class VideoDetailsFragmentBindingImpl(c: DataBindingComponent?, root: View) : VideoDetailsFragmentBinding(c, root) {
    private val vm get() = variable<TrainingVideoDetailsViewModel>(BR.viewModel)

    init {
        click(R.id.video_add) { vm?.onAddToPlanClicked() }
    }

    override fun bind() {
        bindCta()
        show(R.id.video_add, observe(2, vm?.isAddToPlanVisible))
    }
}

/**
 * Six slots: the two button values plus title, subtitle, progress and its visibility in slots 2
 * through 5.
 */
abstract class VideoChallengeDayFragmentBinding(c: DataBindingComponent?, root: View) : VideoCtaBinding(c, root, 6)

class VideoChallengeDayFragmentBindingImpl(c: DataBindingComponent?, root: View) : VideoChallengeDayFragmentBinding(c, root) {
    override fun bind() {
        val vm = variable<ChallengeDayDetailsViewModel>(BR.viewModel)
        bindCta()
        text(R.id.video_title, observe(2, vm?.title))
        text(R.id.video_text, observe(3, vm?.subtitle))
        // A null progress resets the bar to 0.
        view<ProgressBar>(R.id.video_progress).progress = observe(4, vm?.watchedProgress) ?: 0
        show(R.id.video_progress, observe(5, vm?.isWatchedVideoProgressVisible))
    }
}

class VideoDetailsHeaderItemBindingImpl(c: DataBindingComponent?, root: View) : VideoBinding(c, root, 0, BR.item) {
    override fun bind() {
        // Without an item, the header keeps its old texts.
        val item = variable<TrainingVideoDetailsHeaderUiModel>(BR.item) ?: return
        text(R.id.video_title, item.title)
        text(R.id.video_text, item.tagsText)
        text(R.id.video_sub, item.duration)
        show(R.id.video_sub, item.showDuration)
        text(R.id.video_extra, item.programDays)
        show(R.id.video_extra, item.showDaysNumber)
    }
}

class VideoDetailsTextItemBindingImpl(c: DataBindingComponent?, root: View) : VideoBinding(c, root, 0, BR.item) {
    init {
        root.setOnClickListener { variable<VideoDetailsTextRow>(BR.item)?.onRowClicked() }
    }

    override fun bind() {
        val item = variable<VideoDetailsTextRow>(BR.item)
        text(R.id.video_title, item?.title)
        text(R.id.video_text, item?.text)
    }
}

class VideoChallengeHeaderItemBindingImpl(c: DataBindingComponent?, root: View) : VideoBinding(c, root, 0, BR.item) {
    override fun bind() {
        val item = variable<ChallengeDetailsHeaderUiModel>(BR.item) ?: return
        val r = root.resources
        // Each line formats one model value into a string resource, for example
        // trainingDaysProgress into video_challengeDays.
        text(R.id.video_title, r.getString(R.string.video_challengeDays, item.trainingDaysProgress))
        text(R.id.video_text, r.getString(R.string.video_challengeTimeInMotion, item.timeInMotion))
        text(R.id.video_sub, r.getString(R.string.video_challengeBurntCalories, item.burntCalories))
    }
}

class VideoChallengeDividerItemBindingImpl(c: DataBindingComponent?, root: View) : VideoBinding(c, root, 0) {
    override fun bind() = Unit
}

class VideoChallengeDayItemBindingImpl(c: DataBindingComponent?, root: View) : VideoBinding(c, root, 0, BR.item, BR.viewModel) {
    override fun bind() {
        val d = variable<SingleChallengeTrainingDaysUiModel>(BR.item) ?: return
        // The day label goes to the title view and the title goes to the text view.
        bindDay(d.dayId, d.dayLabel, d.title, d.exercisesDetails, d.dayPosition)
        view<ProgressBar>(R.id.video_progress).progress = d.progress
        // Progress is always written, but showProgress() decides whether the bar is visible.
        show(R.id.video_progress, d.showProgress())
    }
}

class VideoChallengeCompleteDayItemBindingImpl(c: DataBindingComponent?, root: View) : VideoBinding(c, root, 0, BR.item, BR.viewModel) {
    override fun bind() {
        val d = variable<SingleCompleteChallengeTrainingDaysUiModel>(BR.item) ?: return
        bindDay(d.dayId, d.dayLabel, d.title, d.exercisesDetails, d.dayPosition)
    }
}

class VideoSingleVideoItemBindingImpl(c: DataBindingComponent?, root: View) : VideoBinding(c, root, 0, BR.item, BR.viewModel) {
    override fun bind() {
        val v = variable<TrainingSingleVideoUiModel>(BR.item) ?: return
        text(R.id.video_title, v.title)
        text(R.id.video_text, v.subTitle)
        text(R.id.video_sub, v.duration)
        show(R.id.video_extra, v.alreadyWatched)
        // The listener captures this row's model, so a recycled row plays its current video.
        root.setOnClickListener { variable<TrainingVideoPlayerCallback>(BR.viewModel)?.onPlayClicked(v.id, v.streamingUrl.orEmpty()) }
    }
}

/** A row of the trainings screen: a category with its horizontal list of program tiles. */
class VideoTrainingItemBindingImpl(c: DataBindingComponent?, root: View) : VideoBinding(c, root, 0, BR.item, BR.viewModel) {
    override fun bind() {
        val item = variable<VideoTrainingListUiModel>(BR.item)
        text(R.id.video_title, item?.title)
        text(R.id.video_text, item?.total?.toString())
        // A new ItemBinding is created on every bind and carries this row's view model as an
        // extra, so the tile bindings can read it as their viewModel variable. A null item passes
        // a null list.
        BindingRecyclerViewAdapters.setAdapter(
            view<RecyclerView>(R.id.video_list),
            ItemBinding.of<VideoTrainingItemUiModel>(BR.item, R.layout.trainings_video_tile).bindExtra(BR.viewModel, variable<Any>(BR.viewModel)),
            item?.listing, null, null, null, null
        )
    }
}
