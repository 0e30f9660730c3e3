/*
 * Loads the sports list once and turns a tapped sport into navigation that depends on the args the
 * screen was started with. start may be called more than once: the first args are kept, and the
 * load is skipped while items are shown or a request is running. A failed load is logged and shows
 * an error whose retry repeats the load. Every subscription goes into one CompositeDisposable,
 * which is disposed with the view model.
 */
package net.evledex.main.ui.trainings.activityform.sportslist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import me.tatarka.bindingcollectionadapter2.ItemBinding
import net.evledex.BR
import net.evledex.R
import net.evledex.api.trainings.Sport
import net.evledex.core.SchedulersFacade
import net.evledex.main.ui.common.EventBus
import net.evledex.main.ui.common.ShowError
import net.evledex.main.ui.trainings.TrainingsNavigator
import net.evledex.main.ui.trainings.activityform.ActivitySportPicker
import net.evledex.main.ui.trainings.data.SportsResource
import timber.log.Timber

/**
 * Sports to pick from. Started with AddNew, a pick opens the activity form for that sport; started with
 * EditActivity, it sets the sport of the form being edited and goes back to it.
 */
class SportsListViewModel @Inject constructor(
    private val sportsResource: SportsResource,
    private val trainingsNavigator: TrainingsNavigator,
    private val sportPicker: ActivitySportPicker,
    private val eventBus: EventBus,
    private val schedulers: SchedulersFacade
) : ViewModel() {
    /**
     * The list starts empty so it can bind before the load returns; each row also receives this
     * view model so it can forward clicks.
     */
    private val _items = MutableLiveData<List<Sport>>(emptyList())
    val items: LiveData<List<Sport>> get() = _items
    val itemBinding: ItemBinding<Sport> = ItemBinding.of<Sport>(BR.item, R.layout.trainings_sport_item).bindExtra(BR.viewModel, this)

    private var args: SportsListFragment.Args? = null
    private var loading: Disposable? = null
    private val disposables = CompositeDisposable()

    fun start(args: SportsListFragment.Args) {
        // Only the first args count; later calls keep them.
        if (this.args == null) this.args = args
        // The load starts only when nothing is shown and no request is running; loading is cleared
        // in doFinally, so after a failure the next start loads again.
        if (_items.value.isNullOrEmpty() && loading == null) load()
    }

    private fun load() {
        loading = sportsResource.sports()
            .observeOn(schedulers.observeOn)
            .doFinally { loading = null }
            .subscribeBy(
                onError = {
                    Timber.e(it)
                    eventBus.send(ShowError(retryButtonConsumer = { load() }))
                },
                onSuccess = { _items.value = it }
            )
            .also { disposables += it }
    }

    fun onSportClicked(sport: Sport) {
        // With null args, because start has not run yet, a click does nothing.
        when (val current = args) {
            is SportsListFragment.Args.AddNew -> trainingsNavigator.showActivityForm(current.createFormCommand, sport)
            is SportsListFragment.Args.EditActivity -> {
                // The sport reaches the form being edited through the shared picker subject, and
                // then the screen returns to that form.
                sportPicker.picked.onNext(sport)
                trainingsNavigator.goBack()
            }
            null -> Unit
        }
    }

    /** Back while editing returns to the form; when adding, the activity goes back as usual. */
    fun onBackPressed(): Boolean {
        // Returning false lets the default back handling run for AddNew and for null args.
        if (args !is SportsListFragment.Args.EditActivity) return false
        trainingsNavigator.goBack()
        return true
    }

    override fun onCleared() {
        // Disposing stops a pending load, so its callbacks no longer write to _items or send
        // errors.
        disposables.dispose()
    }
}
