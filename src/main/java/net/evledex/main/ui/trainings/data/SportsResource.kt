package net.evledex.main.ui.trainings.data

import io.reactivex.Single
import net.evledex.api.PrivateApi
import net.evledex.api.trainings.Sport
import net.evledex.core.SchedulersFacade

/** The sports an activity can be recorded for, fetched once from the backend. */
class SportsResource(private val api: PrivateApi, private val schedulers: SchedulersFacade) {
    @Volatile
    private var sports: List<Sport>? = null

    fun sports(): Single<List<Sport>> = sports?.let { Single.just(it) }
        ?: api.sports().subscribeOn(schedulers.subscribeOn).doOnSuccess { sports = it }
}
