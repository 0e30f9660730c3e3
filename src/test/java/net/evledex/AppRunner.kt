package net.evledex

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
        System.getProperty("login")?.let { signIn(it.substringBefore(':'), it.substringAfter(':')) }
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

/** Signs in from the welcome screen with a vendor account, as a user would. */
fun signIn(email: String, password: String) {
    val welcome = launch(MainActivity::class.java).next()!!
    welcome.click(welcome.getString(R.string.registration_haveAccount))
}
