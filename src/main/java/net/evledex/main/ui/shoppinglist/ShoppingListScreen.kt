/*
 * Shows the shopping list for the selected date range and lets the user tick products as bought.
 * The view model fetches products whenever the range changes or a retry is requested, and keeps
 * the latest list in the products subject. That list is combined with the debounced search text
 * into item UI models. Ticking a product sends the new state to the backend and, on success,
 * patches the cached list so the rows update without a reload. The fragment binds the range label,
 * the search field and the list, and opens the date picker when the range is tapped.
 */
package net.evledex.main.ui.shoppinglist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.*
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.*
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.roundToInt
import me.tatarka.bindingcollectionadapter2.*
import net.evledex.R
import net.evledex.api.PrivateApi
import net.evledex.api.shoppinglist.*
import net.evledex.base.ui.setAfterTextChange
import net.evledex.core.SchedulersFacade
import net.evledex.core.ui.*
import net.evledex.core.ui.units.getG
import net.evledex.main.ui.common.*
import net.evledex.main.ui.shoppinglist.dates.*
import net.evledex.main.ui.user.*
import org.threeten.bp.format.*

data class ShoppingListItemUiModel(val id: String, val name: String, val amount: String, val bought: Boolean)

// The products of the selected range's meals, filtered by the search text.
class ShoppingListViewModel @Inject constructor(
    private val privateApi: PrivateApi,
    private val dateRange: SelectedShoppingListDateRange,
    private val schedulers: SchedulersFacade,
    private val eventBus: EventBus,
    resources: ResourceProvider,
    locale: Locale,
) : ViewModel() {
    private val disposables = CompositeDisposable()
    // Starts with a value so combineLatest emits for the first range. Each later onNext repeats
    // the fetch for the current range.
    private val retry = BehaviorSubject.createDefault(Unit)
    // Has no initial value, so items emits nothing until a fetch succeeds.
    private val products = BehaviorSubject.create<List<ShoppingListProductDto>>()
    private val searchText = BehaviorSubject.createDefault("")
    private val format = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale)
    val itemBinding = shoppingListViewModelItemBinding(this)
    val diffConfig = shoppingListDiffConfig()

    // Every value set here is forwarded to searchText, with null sent as the empty string.
    val query = object : MutableLiveData<String>("") {
        override fun setValue(value: String?) {
            super.setValue(value)
            searchText.onNext(value.orEmpty())
        }
    }

    // A one-day range shows a single date; otherwise both ends are shown, joined by a dash.
    val rangeText = dateRange.getChanges()
        .map { (from, to) -> if (from == to) format.format(from) else "${format.format(from)} – ${format.format(to)}" }
        .toLiveData()

    // A search applies once typing pauses for SEARCH_DEBOUNCE_MS; clearing it applies at once.
    val items = Observables.combineLatest(
        products,
        searchText.debounce<Long> { if (it.isEmpty()) Observable.empty() else Observable.timer(SEARCH_DEBOUNCE_MS, TimeUnit.MILLISECONDS) }
            .map { it.trim() }.distinctUntilChanged()
    ) { list, search ->
        list.filter { it.name.contains(search, ignoreCase = true) }
            .map { ShoppingListItemUiModel(it.id, it.name, "${(it.amount.value ?: 0.0).roundToInt()} ${getG(resources)}", it.bought) }
    }.toLiveData()

    init {
        // switchMap drops an in-flight request when the range changes or retry fires, so an older
        // response cannot overwrite a newer one.
        disposables += Observables.combineLatest(dateRange.getChanges(), retry) { range, _ -> range }
            .switchMap { (from, to) ->
                privateApi.getShoppingList(from, to).subscribeOn(schedulers.subscribeOn).toObservable()
                    .onErrorResumeNext { _: Throwable ->
                        eventBus.send(ShowError(retryButtonConsumer = { retry.onNext(Unit) }))
                        // A failure is reported with a retry button and ends only this inner
                        // stream. products keeps its last list, and the outer subscription stays
                        // alive for the next range or retry.
                        Observable.empty<List<ShoppingListProductDto>>()
                    }
            }
            .subscribe(products::onNext)
    }

    // Ticks (or unticks) a product for the whole range.
    fun onItemClicked(item: ShoppingListItemUiModel) {
        // The range is read at click time, so the tick applies to whatever range is selected now.
        val (from, to) = dateRange.getValue()
        val bought = !item.bought
        // On success only the clicked product's bought flag flips in the cached list, which
        // re-drives items. On failure, retry repeats the click with the same item, so it sends the
        // same target state.
        disposables += privateApi.setShoppingListProductBought(ShoppingListBoughtRequest(from, to, item.id, bought))
            .compose(schedulers.provideCompletableTransformer())
            .subscribeBy(
                onComplete = { products.value?.let { l -> products.onNext(l.map { if (it.id == item.id) it.copy(bought = bought) else it }) } },
                onError = { eventBus.send(ShowError(retryButtonConsumer = { onItemClicked(item) })) }
            )
    }

    override fun onCleared() = disposables.clear()
}

class ShoppingListFragment : UserBaseFragment<ShoppingListViewModel>(R.layout.user_shopping_list_fragment, ShoppingListViewModel::class) {
    override fun initLeftTear() = showEmptyTear()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val range = find<TextView>(R.id.user_range)
        viewModel.rangeText.observe(viewLifecycleOwner) { range.text = it }
        range.setOnClickListener { requireActivity().showUserScreen(ShoppingListDatePickerFragment()) }
        setAfterTextChange(find(R.id.user_search), viewModel.query)
        val itemBinding = ItemBinding.of(viewModel.itemBinding)
        viewModel.items.observe(viewLifecycleOwner) {
            // Runs for each new list, passing the same item binding and diff config every time.
            BindingRecyclerViewAdapters.setAdapter(find<RecyclerView>(R.id.user_list), itemBinding, it, null, null, null, viewModel.diffConfig)
        }
    }
}
