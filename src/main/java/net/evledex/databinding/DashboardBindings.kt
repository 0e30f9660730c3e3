/*
 * Hand-written bindings for the dashboard: the fragment binding connects its RecyclerView and
 * pull-to-refresh to DashboardViewModel, and two row bindings build their TextViews and
 * ProgressBars in code. Each extends SimpleBinding, reads its variable by BR id and redraws in
 * bind. The fragment binding observes items and refreshing in LiveData slots 0 and 1, so a change
 * in either runs bind again.
 */
package net.evledex.databinding

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters
import net.evledex.BR
import net.evledex.R
import net.evledex.main.ui.dashboard.DailyStatsUiModel
import net.evledex.main.ui.dashboard.DashboardRowUiModel
import net.evledex.main.ui.dashboard.DashboardViewModel

/**
 * Two LiveData slots, for items and refreshing; only BR.viewModel is accepted as a variable.
 */
abstract class DashboardFragmentBinding(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 2, BR.viewModel) {
    val appBar: AppBarLayout = root.findViewById(R.id.appBar)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val swipeRefreshLayout: SwipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
    val toolbar: View = root.findViewById(R.id.toolbar)
}

class DashboardFragmentBindingImpl(c: DataBindingComponent?, root: View) : DashboardFragmentBinding(c, root) {
    private val viewModel get() = variable<DashboardViewModel>(BR.viewModel)

    init {
        // The listener reads the view model when the pull happens, so a model set after
        // construction still gets the refresh; with none set the pull does nothing.
        swipeRefreshLayout.setOnRefreshListener { viewModel?.refresh() }
    }

    override fun bind() {
        // Before a view model is set there is nothing to bind.
        val vm = viewModel ?: return
        // observe registers items in slot 0 and returns the current list, so a new list value
        // binds again.
        BindingRecyclerViewAdapters.setAdapter(recyclerView, vm.itemBinding, observe(0, vm.items), null, null, null, null)
        // A null refreshing value counts as not refreshing.
        swipeRefreshLayout.isRefreshing = observe(1, vm.refreshing) == true
    }
}

// Views are built here; the layout is the padded root only.
class DashboardItemRowBindingImpl(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0, BR.item) {
    val item get() = variable<DashboardRowUiModel>(BR.item)
    private val title = TextView(root.context).apply { setTypeface(null, Typeface.BOLD) }
    private val value = TextView(root.context)
    /**
     * 40 px left padding separates the arrow from the value.
     */
    private val arrow = TextView(root.context).apply { setPadding(40, 0, 0, 0) }
    private val sub = TextView(root.context)

    init {
        (root as ViewGroup).addView(LinearLayout(root.context).apply {
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(value)
            addView(arrow)
        })
        root.addView(sub)
        // Both listeners read the current item when tapped, so a rebound row needs no new
        // listener; a null callback makes the tap do nothing.
        root.setOnClickListener { item?.onClick?.invoke() }
        arrow.setOnClickListener { item?.onToggle?.invoke() }
    }

    override fun bind() {
        val row = item ?: return
        title.text = row.title
        value.text = row.value
        // Empty details means collapsed and shows ▾; any details show ▴.
        arrow.text = if (row.details.isEmpty()) "▾" else "▴"
        arrow.visibility = if (row.onToggle == null) View.GONE else View.VISIBLE
        // Joins only the non-empty parts: subtitle "A" with details "" gives "A", with "B" gives
        // "A\nB".
        sub.text = listOf(row.subtitle, row.details).filter { it.isNotEmpty() }.joinToString("\n")
        sub.visibility = if (sub.text.isEmpty()) View.GONE else View.VISIBLE
        // setOnClickListener made root clickable; rows without onClick turn that off again.
        root.isClickable = row.onClick != null
    }
}

// Kcal (eaten / goal, left or exceeded, burned), protein, carbs, fat: a text and a bar each.
class DashboardStatsRowBindingImpl(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0, BR.item) {
    /**
     * Four text and bar pairs: index 0 for kcal, 1 to 3 for protein, carbs and fat in that order.
     */
    private val lines = List(4) { TextView(root.context) to ProgressBar(root.context, null, android.R.attr.progressBarStyleHorizontal) }

    init {
        // Each text is added right before its bar.
        lines.forEach { (text, bar) ->
            (root as ViewGroup).addView(text)
            root.addView(bar)
        }
    }

    override fun bind() {
        val s = variable<DailyStatsUiModel>(BR.item) ?: return
        val ctx = root.context
        // For 1200 eaten of a 2000 goal the first line reads "1200 / 2000 kcal"; kcalStatus is a
        // string resource resolved here.
        show(0, "${s.kcalEaten} / ${s.kcalGoal} kcal\n${s.kcalLeft} ${ctx.getString(s.kcalStatus)}\nBurned: ${s.kcalBurned} kcal",
            s.kcalStatusColor, s.kcalProgress, s.kcalProgressBarColor)
        // i + 1 places the nutrients after the kcal pair; their text colour also tints the bar.
        listOf(s.protein, s.carbs, s.fat).forEachIndexed { i, n ->
            show(i + 1, "${ctx.getString(n.label)}: ${n.progressText} ${ctx.getString(n.leftOrExceededText)}",
                n.progressTextColor, n.progressPercentage, n.progressTextColor)
        }
    }

    /**
     * Progress is applied as given, so it must lie in the bar's range, 0 to 100 by default.
     */
    private fun show(i: Int, text: String, textColor: Int, progress: Int, barColor: Int) {
        val (t, bar) = lines[i]
        t.text = text
        t.setTextColor(textColor)
        bar.progress = progress
        bar.progressTintList = ColorStateList.valueOf(barColor)
    }
}
