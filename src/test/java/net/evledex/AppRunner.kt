package net.evledex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import net.evledex.main.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.Backend
import java.io.File

/**
 * The start command (not a unit test: its name matches no surefire include): starts the backend stand-in with the
 * seed given by -Dseed (default stubs/seed.json), starts the launcher activity and prints the view tree; with
 * -Drobolectric.graphicsMode=NATIVE it also saves a PNG (-Dscreenshot, default target/screen.png).
 * -Dlogin=email:password first signs in through the registration screens, as a user would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRunner {
    @Test
    fun run() {
        val backend = backend(File(System.getProperty("seed") ?: "stubs/seed.json").readText())
        System.getProperty("login")?.let { backend.signIn(it.substringBefore(':'), it.substringAfter(':')) }
        val main = launch(MainActivity::class.java)
        val root = (main.next() ?: main).root
        dump(root, 0)
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val out = File(System.getProperty("screenshot") ?: "target/screen.png").absoluteFile
            out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot -> $out")
        }
        backend.stop()
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + id + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}

/** Signs in from [welcome] with a seed's vendor account, as its user would (knowing their vendor); returns the started main screen. */
fun Backend.signIn(email: String, password: String, welcome: Activity = launch(MainActivity::class.java).next()!!): Activity {
    welcome.click(welcome.getString(R.string.registration_haveAccount))
    val code = users().first { it["email"].asString == email }["vendorCode"].asString
    welcome.click(state["passVendors"].asJsonArray.map { it.asJsonObject }.first { it["code"].asString == code }["name"].asString)
    welcome.logIn(email, password)
    waitFor { welcome.isFinishing }
    return welcome.next()!!
}

/** Fills the vendor sign-in form and taps "Log in". */
fun Activity.logIn(email: String, password: String) {
    waitFor { findViewById<ViewGroup>(R.id.registrationFields)?.childCount == 2 }
    val fields = findViewById<ViewGroup>(R.id.registrationFields)
    listOf(email, password).forEachIndexed { i, text -> (fields.getChildAt(i) as TextView).text = text }
    click(getString(R.string.registration_logIn))
}
