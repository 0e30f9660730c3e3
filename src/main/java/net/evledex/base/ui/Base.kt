/*
 * Shared UI building blocks: a fragment base that inflates a binding layout and binds a
 * factory-made view model, a view-model base that carries a scheduler, and small UI value types.
 * It also has a LiveData setter usable from any thread and a helper that mirrors a TextView's text
 * into LiveData. The top-level functions compile into the class ViewBindingAdaptersKt.
 */
@file:JvmName("ViewBindingAdaptersKt")

package net.evledex.base.ui

import android.content.Context
import android.os.*
import android.text.*
import android.view.*
import android.widget.TextView
import androidx.databinding.*
import androidx.lifecycle.*
import com.squareup.timessquare.CalendarPickerView
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Scheduler
import java.util.Date
import javax.inject.Inject
import kotlin.reflect.KClass
import net.evledex.BR
import net.evledex.R
import net.evledex.core.di.ViewModelFactory
import org.threeten.bp.LocalDate

/** Inflates its data-binding layout and binds the view model from the ViewModelFactory as `viewModel`. */
abstract class BaseBindingFragment<VM : ViewModel, B : ViewDataBinding>(private val layoutRes: Int, private val viewModelClass: KClass<VM>) :
    TopTearBaseFragment() {
    @Inject lateinit var viewModelFactory: ViewModelFactory
    lateinit var binding: B
    lateinit var viewModel: VM

    override fun onAttach(context: Context) {
        // Runs before super.onAttach, so viewModelFactory is set before onCreateView reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        // LiveData in the binding follows the view's lifecycle, so observers stop with the view
        // rather than with the fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        // The view model is scoped to the fragment, so it outlives a recreated view while the
        // binding is rebuilt each time.
        viewModel = ViewModelProvider(this, viewModelFactory)[viewModelClass.java]
        // The layout must declare a variable named viewModel; otherwise setVariable returns false
        // and nothing is bound.
        binding.setVariable(BR.viewModel, viewModel)
        return binding.root
    }
}

abstract class BaseViewModel(protected val scheduler: Scheduler) : ViewModel()

data class CalendarPickerViewConfig(
    val startDate: Date,
    val selectedRange: Pair<Date, Date>?,
    val endDate: Date,
    val selectionMode: CalendarPickerView.SelectionMode,
)

interface HasStringResId {
    val stringResId: Int
}

class ShowDatePicker(val date: LocalDate, val onDateSelected: (LocalDate) -> Unit)

/**
 * Equal values are skipped so observers don't fire again. Off the main thread, postValue delivers
 * later, so a read straight afterwards still sees the old value.
 */
fun <T> MutableLiveData<T>.update(value: T) {
    if (this.value == value) return
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
}

/** Pushes the edited text into [afterTextChanged] (one watcher per view). */
fun setAfterTextChange(view: TextView, afterTextChanged: MutableLiveData<String>?) {
    (view.getTag(R.id.core_afterTextChangeWatcher) as? TextWatcher)?.let(view::removeTextChangedListener)
    val watcher = afterTextChanged?.let {
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                if (it.value != text) it.value = text
            }
        }
    }
    watcher?.let(view::addTextChangedListener)
    // The tag remembers this watcher so that the next call can remove it first.
    view.setTag(R.id.core_afterTextChangeWatcher, watcher)
}
