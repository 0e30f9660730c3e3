/*
 * Dialog that adds one program day to the plan of a chosen date. Injection runs in onAttach,
 * before the view model is built. onCreateView starts the view model with the parceled args and
 * binds the layout to it. It also turns the view model's date-picker events into a system
 * DatePickerDialog, whose result goes back through the picker carried in the event. The args must
 * come from newInstance.
 */
package net.evledex.main.ui.trainings.video.addoneday

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import net.evledex.BR
import net.evledex.R
import net.evledex.core.di.ViewModelFactory
import net.evledex.core.ui.EventObserver
import net.evledex.databinding.TrainingsAddOneDayDialogBinding
import net.evledex.main.ui.trainings.loadUrl
import org.threeten.bp.LocalDate

/** Adds one day of a video program to the plan of a chosen date (today at start). */
class AddOneDayVideoTrainingDialogFragment : DialogFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so viewModelFactory is already set when
        // onCreateView reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewModel = ViewModelProvider(this, viewModelFactory).get(AddOneDayVideoTrainingViewModel::class.java)
        // The args are required; a missing bundle entry throws on !!.
        viewModel.start(requireArguments().getParcelable(KEY_ARGS)!!)
        val binding: TrainingsAddOneDayDialogBinding =
            DataBindingUtil.inflate(inflater, R.layout.trainings_add_one_day_dialog, container, false)
        // With the view's lifecycle owner, bound LiveData stops updating once the dialog's view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(BR.viewModel, viewModel)
        binding.image.loadUrl(viewModel.imageUrl)
        viewModel.observeFinishSignal(this)
        viewModel.showDatePickerEvents.observe(viewLifecycleOwner, EventObserver { picker ->
            DatePickerDialog(requireContext(), { _, year, month, day ->
                picker.onDateSelected(LocalDate.of(year, month + 1, day))
            }, picker.date.year, picker.date.monthValue - 1, picker.date.dayOfMonth).show()
        })
        return binding.root
    }

    companion object {
        private const val KEY_ARGS = "args"

        fun newInstance(args: AddOneDayVideoTrainingArgs) = AddOneDayVideoTrainingDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_ARGS, args) }
        }
    }
}
