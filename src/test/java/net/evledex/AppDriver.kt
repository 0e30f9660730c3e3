package net.evledex

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import net.evledex.core.auth.AuthStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.backend.Backend
import java.io.File

/** Starts the backend stand-in on [seed] (a seed file's text) and points the app at it. */
fun backend(seed: String = File("stubs/seed.json").readText()): Backend {
    val file = File.createTempFile("seed", ".json").apply { writeText(seed); deleteOnExit() }
    return Backend(file).apply {
        start()
        System.setProperty("evledex.backendUrl", baseUrl)
    }
}

/** Keeps [email]'s login in the app's auth store, as a finished vendor sign-in does. */
fun Backend.logIn(email: String = "a@b.c") {
    val user = users().first { it["email"].asString == email }
    AuthStore(RuntimeEnvironment.getApplication()).save(issueToken(user), user["externalUserId"].asString)
}

/** Runs the main looper until [condition] holds, letting the app's background calls finish. */
fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        ShadowLooper.idleMainLooper()
        if (runCatching(condition).getOrDefault(false)) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

fun settle() = repeat(25) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

private val controllers = java.util.WeakHashMap<Activity, ActivityController<*>>()

/** Starts [cls] as Android would and lets it load. */
fun <A : Activity> launch(cls: Class<A>): A = Robolectric.buildActivity(cls).setup().visible().also { controllers[it.get()] = it }.get().also { settle() }

/** Starts the activity that [this] started last (as Android would), if any; a finishing [this] is destroyed, as Android does. */
fun Activity.next(): FragmentActivity? = shadowOf(this).nextStartedActivity?.let { intent ->
    if (isFinishing) controllers.remove(this)?.pause()?.stop()?.destroy()
    @Suppress("UNCHECKED_CAST")
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent)
        .setup().visible().also { controllers[it.get()] = it }.get().also { settle() }
}

val Activity.root: View get() = window.decorView

fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).views() } } ?: emptyList())

fun View.texts(): List<String> = views().filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

fun View.byText(text: String): View = views().first { it.isShown && (it as? TextView)?.text?.toString() == text }

fun Activity.click(text: String) {
    waitFor { root.texts().contains(text) }
    // a tap reaches the nearest clickable view holding the text
    generateSequence(root.byText(text)) { it.parent as? View }.first { it.isClickable }.performClick()
    settle()
}

fun Activity.type(id: Int, text: String) {
    (root.findViewById<TextView>(id)!!).text = text
    settle()
}

val context: Context get() = RuntimeEnvironment.getApplication()

/** Waits for a dialog showing [text] and closes it. */
fun closeDialog(text: String) {
    waitFor { ShadowDialog.getLatestDialog().let { it.isShowing && text in it.window!!.decorView.texts() } }
    ShadowDialog.getLatestDialog().dismiss()
}

/** Taps the item [text] of the list dialog shown last. */
fun chooseInDialog(text: String) {
    val list = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
    list.performItemClick(null, (0 until list.count).first { list.adapter.getItem(it).toString() == text }, 0)
    settle()
}

/** An [T] answering each call by [answer] (method name, arguments). */
inline fun <reified T> fake(crossinline answer: (String, List<Any?>) -> Any?): T =
    java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a -> answer(m.name, a?.toList().orEmpty()) } as T
/** Root views of all windows (activities, dialogs), newest last. */
fun windows(): List<View> = android.view.WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.map { g.getRootView(it) } }

/** Clicks the newest shown view with [text] (or its clickable parent). */
fun tap(text: String) {
    waitFor { windows().any { text in it.texts() } }
    var v: View? = windows().last { text in it.texts() }.views().last { it.isShown && (it as? TextView)?.text?.toString() == text }
    while (v != null && !v.isClickable) v = v.parent as? View
    v!!.performClick()
    settle()
}

fun shown(text: String) = try { waitFor { windows().any { w -> w.texts().any { text in it } } } } catch (e: IllegalStateException) { throw AssertionError("$text not in ${windows().map { it.texts() }}") }
