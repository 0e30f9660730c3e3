/*
 * Shows the trainings screen: a toolbar menu and a two-page pager holding the challenge list and
 * the single-session list, each a RecyclerView built in code. The pager and viewModel.pagerIndex
 * are kept in step in both directions. Each side checks the current value first, so a change is
 * not sent back to where it came from. Each page observes its own LiveData and rebinds its rows on
 * every new list.
 */
package net.evledex.main.ui.trainings

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters
import me.tatarka.bindingcollectionadapter2.ItemBinding
import net.evledex.R
import net.evledex.base.ui.BaseBindingFragment
import net.evledex.databinding.TrainingsFragmentBinding

class TrainingsFragment : BaseBindingFragment<TrainingsViewModel, TrainingsFragmentBinding>(
    R.layout.trainings_fragment,
    TrainingsViewModel::class
) {
    override fun initLeftTear() = showEmptyTear()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.inflateMenu(R.menu.trainings_menu)
        with(binding.toolbar.menu) {
            // Every item of the inflated menu is routed to the one listener from the view model.
            for (i in 0 until size()) getItem(i).setOnMenuItemClickListener(viewModel.menuItemListener)
        }

        val pages = listOf(viewModel.challengeItems, viewModel.singleSessionItems).map(::pageList)
        // With only two pages, a limit of 1 also keeps the page that is not shown laid out.
        binding.pager.offscreenPageLimit = 1
        binding.pager.adapter = PagesAdapter(pages)
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Written only when the value differs, so a swipe does not trigger the observer
                // below to scroll again.
                if (viewModel.pagerIndex.value != position) viewModel.pagerIndex.value = position
            }
        })
        viewModel.pagerIndex.observe(viewLifecycleOwner) { index ->
            if (binding.pager.currentItem != index) binding.pager.setCurrentItem(index, true)
        }
    }

    /** A page: the rows of one video list (latest and categories). */
    private fun pageList(items: LiveData<List<Any>>): RecyclerView {
        val list = RecyclerView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(context)
        }
        val rowBinding = ItemBinding.of(itemBinding(viewModel))
        val rowDiff = diffConfig()
        // Tied to the view lifecycle, so a page stops rebinding once the fragment's view is
        // destroyed.
        items.observe(viewLifecycleOwner) { rows ->
            BindingRecyclerViewAdapters.setAdapter(list, rowBinding, rows, null, null, null, rowDiff)
        }
        return list
    }

    private class PagesAdapter(private val pages: List<RecyclerView>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = pages.size
        /**
         * Each position is its own view type, so onCreateViewHolder can wrap the prebuilt page at
         * that index. onBindViewHolder then has nothing to bind.
         */
        override fun getItemViewType(position: Int) = position
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(pages[viewType]) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }
}
