/*
 * Shows the dashboard list and ties its scrolling chrome to the view model. Observers scroll the
 * list, expand or collapse the app bar, and block nested scrolling and app bar dragging while
 * there is no data. A further observer asks the hosting activity for a review popup. All wiring
 * happens in onViewCreated, with every observer bound to viewLifecycleOwner.
 */
package net.evledex.main.ui.dashboard

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import net.evledex.R
import net.evledex.base.ui.BaseBindingFragment
import net.evledex.core.ui.EventObserver
import net.evledex.databinding.DashboardFragmentBinding
import net.evledex.main.ui.MainActivity

class DashboardFragment : BaseBindingFragment<DashboardViewModel, DashboardFragmentBinding>(
    R.layout.dashboard_fragment,
    DashboardViewModel::class
) {

    override val screenName: Int = R.string.screen_name_dietPlanOverview

    override fun initLeftTear() {
        showEmptyTear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning true lets RecyclerView animate a changed item inside the same ViewHolder
        // instead of cross-fading to a second copy.
        binding.recyclerView.itemAnimator = object : DefaultItemAnimator() {
            override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean = true
        }

        viewModel.scrollTo.observe(viewLifecycleOwner, EventObserver { position ->
            (binding.recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
            // The app bar expands only when jumping to the first item; any other target position
            // collapses it.
            binding.appBar.setExpanded(position == 0)
        })

        binding.recyclerView.addItemDecoration(TimelineDecorator(requireContext()))

        binding.swipeRefreshLayout.setOnChildScrollUpCallback { _, _ ->
            // Only allow refreshing while the toolbar is not shifted
            binding.toolbar.translationY != 0f
        }

        viewModel.toolbarExpandedEvents.observe(viewLifecycleOwner, EventObserver { expanded ->
            binding.appBar.setExpanded(expanded)
        })

        // Without an outline provider the app bar casts no elevation shadow.
        binding.appBar.outlineProvider = null

        // Without data, nested scrolling is off so the list cannot collapse the app bar, and
        // dragging the bar itself goes through CanNotDrag.
        viewModel.hasData.observe(viewLifecycleOwner) { hasData ->
            ViewCompat.setNestedScrollingEnabled(binding.recyclerView, hasData)

            val params = binding.appBar.layoutParams as CoordinatorLayout.LayoutParams
            // setDragCallback needs a Behavior instance, so one is created if the layout did not
            // assign it.
            if (params.behavior == null) params.behavior = AppBarLayout.Behavior()
            val behavior = params.behavior as AppBarLayout.Behavior
            behavior.setDragCallback(if (hasData) null else CanNotDrag())
        }

        viewModel.showInAppRate.observe(viewLifecycleOwner) { showInAppRate ->
            if (showInAppRate) {
                (this.activity as? MainActivity)?.showReviewPopUp()
            }
        }
    }
}
