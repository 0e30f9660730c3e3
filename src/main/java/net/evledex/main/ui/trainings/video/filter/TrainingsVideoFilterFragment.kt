/*
 * Shows every Difficulty as a multi-choice dialog, pre-checked from the shared selection in
 * TrainingsVideoFilterStreams. Toggling a row only changes a local boolean array. Apply writes the
 * checked subset through select, Clear writes an empty set, and Cancel leaves the selection
 * unchanged.
 */
package net.evledex.main.ui.trainings.video.filter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import net.evledex.R
import net.evledex.api.trainings.filters.Difficulty

/** Picks the difficulties the video lists are narrowed to; Apply selects them, Clear removes them all. */
class TrainingsVideoFilterFragment : DialogFragment() {
    @Inject
    lateinit var filters: TrainingsVideoFilterStreams

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val all = Difficulty.values()
        // There is one flag per value, in values() order, so index i means the same Difficulty in
        // the enum array, the label list and this array. For example, a current selection of
        // {ADVANCED} checks only ADVANCED's row.
        val checked = all.map { it in filters.selectedDifficulties.value.orEmpty() }.toBooleanArray()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.trainings_filter_title)
            .setMultiChoiceItems(all.map { getString(it.labelResId()) }.toTypedArray(), checked) { _, i, on -> checked[i] = on }
            .setPositiveButton(R.string.trainings_filter_apply) { _, _ -> filters.select(all.filterIndexed { i, _ -> checked[i] }.toSet()) }
            .setNeutralButton(R.string.trainings_filter_clear) { _, _ -> filters.select(emptySet()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
