/*
 * Lets the user pick the shopping list's date range on a calendar. Selected dates go to the view
 * model, which supplies the calendar configuration and the check for which dates can be selected.
 * Each new configuration is applied to the calendar, which then becomes visible. The show button
 * notifies the view model, and its finish event pops this screen off the back stack.
 */
package net.evledex.main.ui.shoppinglist.dates

import android.os.Bundle
import android.view.View
import com.squareup.timessquare.CalendarPickerView
import java.util.Date
import net.evledex.R
import net.evledex.core.ui.EventObserver
import net.evledex.main.ui.common.applyConfig
import net.evledex.main.ui.user.UserBaseFragment

class ShoppingListDatePickerFragment : UserBaseFragment<ShoppingListDatePickerViewModel>(
    R.layout.user_shopping_list_date_picker_fragment, ShoppingListDatePickerViewModel::class
) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val calendar = find<CalendarPickerView>(R.id.user_calendar)
        calendar.setOnDateSelectedListener(object : CalendarPickerView.OnDateSelectedListener {
            // Unselecting is ignored; only selected dates reach the view model.
            override fun onDateSelected(date: Date) = viewModel.onShoppingListDateSelectedCallback(date)
            override fun onDateUnselected(date: Date) = Unit
        })
        viewModel.start()
        // Posted: applied after the calendar's own click handling; it stays gone (unmeasured) until its first init.
        viewModel.config.observe(viewLifecycleOwner) {
            calendar.post {
                calendar.applyConfig(it, viewModel::isSelectable)
                calendar.visibility = View.VISIBLE
            }
        }
        find<View>(R.id.user_showShoppingList).setOnClickListener { viewModel.onClickShowShoppingList() }
        // Pops this screen when the view model reports that it is done.
        viewModel.finishEvents.observe(viewLifecycleOwner, EventObserver { parentFragmentManager.popBackStack() })
    }
}
