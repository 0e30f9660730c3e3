/*
 * Shows the trainings options as a two-item dialog and passes the choice to the injected
 * navigator. Injection runs in onAttach, before the dialog is built. Item 0 starts a new activity
 * with no date or sport, which opens the sports list first. Item 1 opens the video filter.
 */
package net.evledex.main.ui.trainings.actions

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import net.evledex.R
import net.evledex.main.ui.trainings.TrainingsNavigator

/** The trainings screen's options: add an activity, filter the video trainings. */
class TrainingsActionsFragment : DialogFragment() {
    @Inject
    lateinit var trainingsNavigator: TrainingsNavigator

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.trainings_menu_options)
        .setItems(arrayOf(getString(R.string.trainings_addActivity), getString(R.string.trainings_filter_title))) { _, which ->
            if (which == 0) trainingsNavigator.showNewActivityForm(null, null) else trainingsNavigator.showTrainingsVideoFilter()
        }
        .create()
}
