/*
 * Shared UI plumbing for activities and view models. Navigators post calls as one-shot Events into
 * LiveData; BaseActivity.host observes them and runs each call on its wrapper, shows or hides a
 * progress view from ProgressNavigatorImpl and subscribes the EventBus. Event lets a call or
 * signal be handled once even when an observer resubscribes after a configuration change, and
 * toLiveData ties an Rx subscription to whether the LiveData has active observers.
 */
package net.evledex.core.ui

import android.content.Context
import android.os.*
import android.graphics.*
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.app.*
import androidx.core.content.ContextCompat
import androidx.fragment.app.*
import androidx.lifecycle.*
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import javax.inject.*
import net.evledex.R
import net.evledex.base.ui.update
import net.evledex.main.ui.common.EventBus
import timber.log.Timber

/** Host activity; the top bar's left "tear" views are null when its layout has none. */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * findViewById runs on every read, so the result follows the current layout.
     */
    val leftTearView: View? get() = findViewById(R.id.leftTearView)
    val btnTopLeftTearView: View? get() = findViewById(R.id.btnTopLeftTearView)

    /** Performs [navigator]'s calls with [wrapper], shows [progress] in view [progressId] and [eventBus]'s events. */
    protected fun <N> host(navigator: NavigationEvents<N>, wrapper: N, progress: ProgressNavigatorImpl, progressId: Int, eventBus: EventBus) {
        // EventObserver hands each posted call to the wrapper only once, so a configuration change
        // does not repeat navigation.
        navigator.events.observe(this, EventObserver { it(wrapper) })
        val view = findViewById<View>(progressId)
        progress.isProgressVisible.observe(this) { view.visibility = if (it) View.VISIBLE else View.GONE }
        eventBus.observe(this)
    }
}

/** The tear's button; over its placeholder image it writes the word "Back". */
class TearButton(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        // 10sp in pixels, so the label follows the user's font scale.
        textSize = 10 * resources.displayMetrics.scaledDensity
        color = ContextCompat.getColor(context, R.color.dark_indigo)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // CENTER alignment centres the text horizontally; the baseline is moved down a third of
        // the text size so the glyphs sit about the middle. No label is drawn without a drawable.
        if (drawable != null) canvas.drawText(context.getString(R.string.main_back), width / 2f, height / 2f + paint.textSize / 3, paint)
    }
}

/** Base of the navigator Impls: each call is posted as an event that the host activity performs. */
abstract class NavigationEvents<N> {
    val events = MutableLiveData<Event<N.() -> Unit>>()

    protected fun post(call: N.() -> Unit) {
        // Setting value must happen on the main thread; a call posted before the activity observes
        // is still delivered, but one overwritten by a later post is lost.
        events.value = Event(call)
    }
}

open class Event<out T>(private val content: T) {
    private var handled = false

    /**
     * Returns the content on the first call and null afterwards: with two observers of one event,
     * only the first gets it.
     */
    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}

class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEvent)
    }
}

open class NonNullMutableLiveData<T : Any>(value: T) : MutableLiveData<T>(value) {
    /**
     * Non-null because the constructor sets an initial value; setting null later would make this
     * read throw.
     */
    override fun getValue(): T = super.getValue()!!
}

fun <T : Any> Observable<T>.toLiveData(): LiveData<T> = object : MutableLiveData<T>() {
    private var disposable: Disposable? = null

    // Subscribes when the first observer becomes active and disposes when the last goes away, so
    // the source runs only while observed and restarts on reactivation.
    override fun onActive() {
        // Errors are only logged; the LiveData keeps its last value until the next activation
        // subscribes again.
        disposable = subscribe({ update(it) }, { Timber.e(it) })
    }

    override fun onInactive() {
        disposable?.dispose()
    }
}

interface HasFinishSignal {
    fun observeFinishSignal(fragment: DialogFragment)
    fun sendFinishSignal()
}

class HasFinishSignalHelper : HasFinishSignal {
    private val signal = MutableLiveData<Event<Unit>>()

    override fun observeFinishSignal(fragment: DialogFragment) =
        signal.observe(fragment, EventObserver { fragment.dismissAllowingStateLoss() })

    override fun sendFinishSignal() = signal.update(Event(Unit))
}

interface ProgressNavigator {
    fun showProgress()
    fun hideProgress()
}

@Singleton
class ProgressNavigatorImpl @Inject constructor() : ProgressNavigator {
    /**
     * Starts false, so the progress view is hidden until showProgress.
     */
    val isProgressVisible = MutableLiveData(false)

    override fun showProgress() = isProgressVisible.update(true)

    override fun hideProgress() = isProgressVisible.update(false)
}

interface ResourceProvider {
    fun getString(id: Int): String
    fun getColor(id: Int): Int
    /** Unformatted: placeholders are left in. */
    fun getQuantityString(id: Int, quantity: Int): String
}

class ResourceProviderImpl @Inject constructor(private val context: Context) : ResourceProvider {
    override fun getString(id: Int) = context.getString(id)
    override fun getColor(id: Int) = ContextCompat.getColor(context, id)
    /**
     * The plural form is chosen by the device locale's rules for quantity, e.g. 1 versus 5 in
     * English.
     */
    override fun getQuantityString(id: Int, quantity: Int) = context.resources.getQuantityString(id, quantity)
}

/**
 * Defaults to the common error text; retry runs from the dialog's retry button.
 */
open class ShowErrorEvent(val messageResId: Int = R.string.common_errorMessage, val retry: () -> Unit)

open class ShowInfoEvent(val messageResId: Int)

/** UI events of the subscriptions screens, shown while SubscriptionsActivity ([T]) is started. */
@Singleton
class HostedEventsQueue<T : FragmentActivity> @Inject constructor() : EventBus()

/**
 * An error shows Cancel and Retry, info or plain text shows OK; any other event type is ignored
 * and no dialog appears.
 */
fun FragmentActivity.showUiEvent(event: Any) {
    val b = AlertDialog.Builder(this)
    when (event) {
        is ShowErrorEvent -> b.setMessage(event.messageResId).setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.binding_retry) { _, _ -> event.retry() }
        is ShowInfoEvent -> b.setMessage(event.messageResId).setPositiveButton(android.R.string.ok, null)
        is CharSequence -> b.setMessage(event).setPositiveButton(android.R.string.ok, null)
        else -> return
    }
    b.show()
}
