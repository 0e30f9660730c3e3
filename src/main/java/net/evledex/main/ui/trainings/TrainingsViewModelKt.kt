/*
 * Holds the shared pager start index and builds the RecyclerView pieces for the trainings screen.
 * The item bindings pick a layout for each item class, and the diff config drives list updates.
 */
@file:JvmName("TrainingsViewModelKt")

package net.evledex.main.ui.trainings

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import net.evledex.BR
import net.evledex.R
import net.evledex.core.ui.ba.baseAnyBinding
import net.evledex.main.ui.catalog.ChipUi
import net.evledex.main.ui.trainings.video.CurrentTrainingProgramUiModel

/**
 * Both pager indexes start at 0, which pagerIndex maps to CHALLENGE.
 */
const val INITIAL_PAGER_INDEX = 0

/**
 * Each item class gets its own layout bound as item; only the two challenge layouts also receive
 * the given view model as viewModel.
 */
fun topItemBinding(viewModel: ViewModel) = baseAnyBinding<Any>()
    .map(CurrentTrainingProgramUiModel::class.java) { itemBinding, _, _ ->
        itemBinding.set(BR.item, R.layout.current_training_program)
    }
    .map(LongCurrentChallengeUiModel::class.java) { itemBinding, _, _ ->
        itemBinding.set(BR.item, R.layout.long_current_challenge)
            .bindExtra(BR.viewModel, viewModel)
    }
    .map(ShortCurrentChallengeUiModel::class.java) { itemBinding, _, _ ->
        itemBinding.set(BR.item, R.layout.short_current_challenge)
            .bindExtra(BR.viewModel, viewModel)
    }
    .map(ChipUi::class.java) { itemBinding, _, _ ->
        itemBinding.set(BR.item, R.layout.chip_item)
    }
    .map(EmptyTrainingObject::class.java) { itemBinding, _, _ ->
        itemBinding.set(BR.item, R.layout.empty_training)
    }


/**
 * Only VideoTrainingListUiModel is mapped, with the TrainingsViewModel passed as an extra.
 */
fun itemBinding(viewModel: TrainingsViewModel) = baseAnyBinding<Any>()
    .map(VideoTrainingListUiModel::class.java) { itemBinding, _, _ ->
        itemBinding.set(BR.item, R.layout.video_training_item)
            .bindExtra(BR.viewModel, viewModel)
    }

fun diffConfig() =
    AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<Any>() {
        // Identity is the class alone: two different ChipUi items count as the same item, and
        // areContentsTheSame then decides whether to rebind.
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return oldItem::class == newItem::class
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Every item compares contents with equals, so a top item whose data changed (a
            // challenge's progress, a chip) is rebound.
            return oldItem == newItem
        }
    }).build()
