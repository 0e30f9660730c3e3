/*
 * Hosts the program details screen and a challenge day screen, each a single RecyclerView fed by
 * its view model's items. Each fragment gets its Parcelable args through newInstance, which stores
 * them in the arguments bundle under KEY_ARGS, and reads them back in onCreateView to init the
 * view model. Clicking a challenge day on the program screen emits openChallengeDay, which swaps
 * the day fragment in on the back stack. Returning recreates the program view, and onResume then
 * triggers a refresh.
 */
package net.evledex.main.ui.trainings.video.details

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import me.tatarka.bindingcollectionadapter2.ItemBinding
import net.evledex.BR
import net.evledex.R
import net.evledex.base.ui.BaseBindingFragment
import net.evledex.core.ui.EventObserver
import net.evledex.core.ui.ba.baseAnyBinding
import net.evledex.databinding.VideoChallengeDayFragmentBinding
import net.evledex.databinding.VideoDetailsFragmentBinding
import net.evledex.main.ui.trainings.VideoTrainingDetailsArgs
import net.evledex.main.ui.trainings.video.details.uimodel.ChallengeDetailsHeaderUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.SingleChallengeTrainingDaysDividerUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.SingleChallengeTrainingDaysUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.SingleCompleteChallengeTrainingDaysUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.TrainingSingleVideoUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.TrainingVideoDetailsHeaderUiModel
import net.evledex.main.ui.trainings.video.details.uimodel.VideoDetailsTextRow

class TrainingVideoDetailsFragment :
    BaseBindingFragment<TrainingVideoDetailsViewModel, VideoDetailsFragmentBinding>(R.layout.video_details_fragment, TrainingVideoDetailsViewModel::class) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The !! throws when the fragment was built without newInstance. This runs again each time
        // the view is recreated, e.g. after returning from the day screen, and the view model
        // ignores every init after the first.
        viewModel.init(requireArguments().getParcelable(KEY_ARGS)!!)
        showItems(binding.recyclerView, viewModel.items, viewModel)
        // Observed with the view's lifecycle owner, so each recreated view registers its own
        // observer and the old one goes away with the old view.
        viewModel.openChallengeDay.observe(viewLifecycleOwner, EventObserver {
            // replace plus addToBackStack(null) means Back pops the day screen and restores this
            // one into R.id.content.
            parentFragmentManager.beginTransaction().replace(R.id.content, ChallengeDayDetailsFragment.newInstance(it)).addToBackStack(null).commit()
        })
        return binding.root
    }

    /**
     * onResume also runs when the screen is first shown. refreshSubject has no initial value, so
     * the args/refresh pair handed to setupResourceStream emits only after this first refresh
     * call.
     */
    override fun onResume() {
        super.onResume()
        // also on the way back from the player: completed days may have grown
        viewModel.refresh()
    }

    override fun initLeftTear() = showBackIcon()

    companion object {
        fun newInstance(args: VideoTrainingDetailsArgs) = TrainingVideoDetailsFragment().withArgs(args)
    }
}

class ChallengeDayDetailsFragment :
    BaseBindingFragment<ChallengeDayDetailsViewModel, VideoChallengeDayFragmentBinding>(R.layout.video_challenge_day_fragment, ChallengeDayDetailsViewModel::class) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Uses the same argument and init pattern as the program screen, but this screen does not
        // refresh on resume.
        viewModel.init(requireArguments().getParcelable(KEY_ARGS)!!)
        showItems(binding.recyclerView, viewModel.items, viewModel)
        return binding.root
    }

    override fun initLeftTear() = showBackIcon()

    companion object {
        fun newInstance(args: ChallengeDayArgs) = ChallengeDayDetailsFragment().withArgs(args)
    }
}

/**
 * The bundle key shared by both fragments' arguments.
 */
private const val KEY_ARGS = "args"

/**
 * Returns the fragment itself with its own type, so each newInstance keeps its concrete fragment
 * class.
 */
private fun <F : Fragment> F.withArgs(args: Parcelable) = apply { arguments = Bundle().apply { putParcelable(KEY_ARGS, args) } }

/** Rows of both screens; day rows call the program details view model, video rows the player callback. */
private fun BaseBindingFragment<*, *>.showItems(recyclerView: RecyclerView, items: LiveData<List<Any>>, viewModel: ViewModel) {
    // Maps each row class to its layout. Divider rows bind no variable. Day, completed-day and
    // single-video rows also get the screen's view model as BR.viewModel, so their layouts can
    // reach it.
    val rows = baseAnyBinding<Any>()
        .map(TrainingVideoDetailsHeaderUiModel::class.java, BR.item, R.layout.video_details_header_item)
        .map(VideoDetailsTextRow::class.java, BR.item, R.layout.video_details_text_item)
        .map(ChallengeDetailsHeaderUiModel::class.java, BR.item, R.layout.video_challenge_header_item)
        .map(SingleChallengeTrainingDaysDividerUiModel::class.java, ItemBinding.VAR_NONE, R.layout.video_challenge_divider_item)
        .map(SingleChallengeTrainingDaysUiModel::class.java) { ib, _, _ -> ib.set(BR.item, R.layout.video_challenge_day_item).bindExtra(BR.viewModel, viewModel) }
        .map(SingleCompleteChallengeTrainingDaysUiModel::class.java) { ib, _, _ ->
            ib.set(BR.item, R.layout.video_challenge_complete_day_item).bindExtra(BR.viewModel, viewModel)
        }
        .map(TrainingSingleVideoUiModel::class.java) { ib, _, _ -> ib.set(BR.item, R.layout.video_single_video_item).bindExtra(BR.viewModel, viewModel) }
    val adapter = BindingRecyclerViewAdapter<Any>().apply { setItemBinding(ItemBinding.of(rows)) }
    recyclerView.adapter = adapter
    // Each emission replaces the adapter's whole list. Observing with viewLifecycleOwner stops the
    // updates when the view is destroyed.
    items.observe(viewLifecycleOwner) { adapter.setItems(it) }
}
