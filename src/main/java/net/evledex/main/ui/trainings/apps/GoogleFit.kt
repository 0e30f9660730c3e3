package net.evledex.main.ui.trainings.apps

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import net.evledex.core.SchedulersFacade
import timber.log.Timber

enum class GoogleFitIntegrationState { NOT_CONNECTED_YET, CONNECTED }

/**
 * Training apps connected to the account. Google Fit is a device service this build does not include,
 * so its state stays NOT_CONNECTED_YET.
 */
class TrainingAppsResource {
    val googleFitState: BehaviorSubject<GoogleFitIntegrationState> =
        BehaviorSubject.createDefault(GoogleFitIntegrationState.NOT_CONNECTED_YET)
}

interface GoogleFitSyncHelper {
    fun syncWithGoogleFit()
}

/** Synchronises with Google Fit when it is connected, else reports that it is not connected. */
class GoogleFitSyncHelperImpl @Inject constructor(
    private val trainingAppsResource: TrainingAppsResource,
    private val schedulers: SchedulersFacade
) : GoogleFitSyncHelper {
    private var compositeDisposable: CompositeDisposable? = null
    private var onNotConnected: () -> Unit = {}
    private var onSynchronised: () -> Unit = {}

    /** [onNotConnected] runs when Google Fit is not connected, [onSynchronised] after a synchronisation. */
    fun init(compositeDisposable: CompositeDisposable, onNotConnected: () -> Unit, onSynchronised: () -> Unit) {
        this.compositeDisposable = compositeDisposable
        this.onNotConnected = onNotConnected
        this.onSynchronised = onSynchronised
    }

    override fun syncWithGoogleFit() {
        val disposables = compositeDisposable ?: return
        disposables += trainingAppsResource.googleFitState.take(1)
            .observeOn(schedulers.observeOn)
            .subscribeBy(onError = { Timber.e(it) }) { state ->
                if (state == GoogleFitIntegrationState.CONNECTED) onSynchronised() else onNotConnected()
            }
    }
}
