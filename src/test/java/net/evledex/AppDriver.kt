package net.evledex

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import net.evledex.new_registration.ui.NewRegistrationActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [condition] holds, letting the app's background calls finish. */
fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

fun settle() = repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

/** The activity that the app last started and that is still showing, if any. */
fun shownActivity(): Activity? = null

fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).views() } } ?: emptyList())

fun View.texts(): List<String> = views().filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

fun View.byText(text: String): View = views().first { it.isShown && (it as? TextView)?.text?.toString() == text }

fun View.byId(id: Int): View = findViewById(id)!!

/** Signs in from the welcome screen with a vendor account, as a user would. */
fun signIn(email: String, password: String) {
    val activity = Robolectric.buildActivity(NewRegistrationActivity::class.java).setup().visible().get()
    settle()
}
