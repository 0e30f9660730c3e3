/*
 * Rx plumbing shared by view models. Resource models a load as Fetching, Fetched, or Failure with
 * a retry. setupResourceStream turns a trigger stream into such states, and
 * CompositeResourceFailureBuilder merges failures into one. SchedulersFacade puts work on io and
 * results on the main thread, and small helpers plus an empty binding mapper round it out.
 */
package net.evledex.core

import android.view.View
import androidx.databinding.*
import io.reactivex.*
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

sealed class Resource<out T> {
    data class Fetched<out T>(val data: T) : Resource<T>()
    /**
     * A plain class holding a callback, so two Failures are equal only if they are the same
     * object.
     */
    class Failure<out T>(val error: Throwable, val retry: () -> Unit) : Resource<T>()
    object Fetching : Resource<Nothing>()
}

/** One Failure holding every added error; its retry runs every added retry. */
class CompositeResourceFailureBuilder {
    private val failures = mutableListOf<Resource.Failure<*>>()

    fun add(failure: Resource.Failure<*>) {
        failures += failure
    }

    fun build(): Resource<Nothing> {
        // This is a snapshot: failures added after build are not part of this Failure or its
        // retry. With none added, build throws, since CompositeException refuses an empty list.
        val all = failures.toList()
        // A single failure keeps its own error, while two or more are wrapped in one
        // CompositeException. Retrying runs each stored retry once per failure, even if several
        // failures share a subject.
        return Resource.Failure(all.singleOrNull()?.error ?: CompositeException(all.map { it.error })) { all.forEach { it.retry() } }
    }
}

data class RxOptional<T>(val value: T?)

fun <T> Resource<T>.fetchedValueOrNull(): T? = (this as? Resource.Fetched<T>)?.data

fun <T, R> Resource<T>.toOtherResource(mapper: (T) -> R): Resource<R> = when (this) {
    is Resource.Fetched -> Resource.Fetched(mapper(data))
    is Resource.Failure -> Resource.Failure(error, retry)
    Resource.Fetching -> Resource.Fetching
}

/**
 * showAsFullScreenDialog uses this as the fragment tag, so two fragments of one class get the same
 * tag.
 */
val Any.TAG: String get() = this::class.java.simpleName

val <T> T.exhaustive: T get() = this

/** Runs [fetch] for each [trigger] value (a newer one cancels it): Fetching, then Fetched or a Failure whose retry pushes into [retrySubject]. */
fun <T : Any, R : Any> setupResourceStream(
    retrySubject: BehaviorSubject<Boolean>,
    trigger: Observable<T>,
    schedulers: SchedulersFacade,
    compositeDisposable: CompositeDisposable,
    fetch: (T) -> Single<R>
): BehaviorSubject<Resource<R>> {
    // Replays the latest state to each new subscriber, such as a view that subscribes again after
    // rotation.
    val subject = BehaviorSubject.create<Resource<R>>()
    // switchMap drops a running fetch when a newer trigger value arrives, and defer calls fetch
    // only at subscription, on schedulers.subscribeOn; results are not moved to observeOn. Fetch
    // errors become Failure, so the subject errors only if trigger does. Retry fetches again only
    // if trigger emits again when retrySubject does.
    trigger.switchMap { value ->
        Single.defer { fetch(value) }.subscribeOn(schedulers.subscribeOn).toObservable()
            .map<Resource<R>> { Resource.Fetched(it) }
            .onErrorReturn { Resource.Failure(it) { retrySubject.onNext(true) } }
            .startWith(Resource.Fetching)
    }.subscribe({ subject.onNext(it) }, { subject.onError(it) }).addTo(compositeDisposable)
    return subject
}

fun <T : Any, R : Any> Observable<T>.setupResourceStream(
    retrySubject: BehaviorSubject<Boolean>,
    schedulers: SchedulersFacade,
    compositeDisposable: CompositeDisposable,
    fetch: (T) -> Single<R>
): Observable<Resource<R>> = setupResourceStream(retrySubject, this, schedulers, compositeDisposable, fetch)

interface SchedulersFacade {
    val subscribeOn: Scheduler
    val observeOn: Scheduler

    fun <T> provideSingleTransformer() = SingleTransformer<T, T> { it.subscribeOn(subscribeOn).observeOn(observeOn) }

    fun provideCompletableTransformer() = CompletableTransformer { it.subscribeOn(subscribeOn).observeOn(observeOn) }
}

class SchedulersFacadeImpl @Inject constructor() : SchedulersFacade {
    override val subscribeOn: Scheduler = Schedulers.io()
    override val observeOn: Scheduler = AndroidSchedulers.mainThread()
}

/** Mapper of the core module (no layouts); base of the library stand-in mappers in stubs/. */
open class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * Returns null for every layout, which the merged mapper treats as not handled here.
     */
    override fun getDataBinder(c: DataBindingComponent?, view: View?, layoutId: Int): ViewDataBinding? = null
    override fun getDataBinder(c: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null
    override fun getLayoutId(tag: String?) = 0
    override fun convertBrIdToString(localId: Int): String? = null
}
