/*
 * Shows the form for recording one activity and wires its widgets to ActivityFormViewModel. On
 * view creation it hands the command and sport from its arguments to the view model, then routes
 * clicks and text edits to it. The view model holds the form's state, and the fragment reads it
 * only to seed the pickers and text fields. Arguments must be set through newInstance, because
 * onViewCreated reads both keys with no fallback.
 */
package net.evledex.main.ui.trainings.activityform

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import net.evledex.R
import net.evledex.api.trainings.Sport
import net.evledex.base.ui.BaseBindingFragment
import net.evledex.databinding.TrainingsActivityFormFragmentBinding
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

class ActivityFormFragment : BaseBindingFragment<ActivityFormViewModel, TrainingsActivityFormFragmentBinding>(
    R.layout.trainings_activity_form_fragment,
    ActivityFormViewModel::class
) {
    override fun initLeftTear() = showBackIcon()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // Both arguments are required: a missing command throws on !!, and a missing sport fails
        // the cast to a non-null Sport.
        viewModel.start(args.getParcelable(KEY_COMMAND)!!, args.getSerializable(KEY_SPORT) as Sport)
        binding.sport.setOnClickListener { viewModel.onSportClicked() }
        binding.date.setOnClickListener {
            val date = viewModel.pickerDate()
            // DatePickerDialog counts months from 0 while LocalDate counts from 1, hence month + 1
            // here and monthValue - 1 below; March arrives as 2 and is stored as 3.
            DatePickerDialog(requireContext(), { _, year, month, day ->
                viewModel.date.value = LocalDate.of(year, month + 1, day)
            }, date.year, date.monthValue - 1, date.dayOfMonth).show()
        }
        binding.time.setOnClickListener {
            // With no time chosen yet, the picker opens at 12:00, on a 24-hour clock.
            val time = viewModel.time.value ?: LocalTime.NOON
            TimePickerDialog(requireContext(), { _, hour, minute ->
                viewModel.time.value = LocalTime.of(hour, minute)
            }, time.hour, time.minute, true).show()
        }
        binding.duration.bindText(viewModel.duration) { viewModel.duration = it }
        binding.distance.bindText(viewModel.distance) { viewModel.distance = it }
        binding.save.setOnClickListener { viewModel.onSaveClicked() }
    }

    /**
     * The initial value is written before the watcher is added, so seeding the field does not call
     * onChanged; every later edit passes the whole text, with null becoming an empty string.
     */
    private fun EditText.bindText(initial: String, onChanged: (String) -> Unit) {
        setText(initial)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = onChanged(s?.toString().orEmpty())
        })
    }

    companion object {
        private const val KEY_COMMAND = "command"
        private const val KEY_SPORT = "sport"

        fun newInstance(command: ActivityFormCommand, sport: Sport) = ActivityFormFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_COMMAND, command)
                putSerializable(KEY_SPORT, sport)
            }
        }
    }
}
