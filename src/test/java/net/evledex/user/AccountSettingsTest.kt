/*
 * Edits the account settings screen reached from MainActivity: first name, e-mail and unit system,
 * each opened by clicking its current value and saved with a Save button. The button stays
 * disabled for unchanged, blank or malformed input. A refused e-mail shows the common error
 * dialog, and the close icon leaves without saving. At the end the backend's first user must hold
 * the saved values.
 */
package net.evledex.user

import android.view.View
import android.widget.TextView
import net.evledex.*
import net.evledex.main.ui.MainActivity
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AccountSettingsTest {
    private val backend = backend().apply { logIn() }

    @After
    fun stop() = backend.stop()

    @Test
    fun editsFirstNameEmailAndMetricSystem() {
        val user = backend.users()[0]
        val main = launch(MainActivity::class.java).apply { openSettings(); click("Account settings") }
        // A lambda, so each check finds the Save button of the currently shown view.
        val save = { main.root.byText("Save") }
        main.click("Ann")
        waitFor { main.root.findViewById<TextView>(R.id.firstName).text.toString() == "Ann" }
        assertFalse(save().isEnabled) // unchanged
        // A name of spaces only counts as empty.
        main.type(R.id.firstName, "  ")
        assertFalse(save().isEnabled)
        main.type(R.id.firstName, "Anna")
        main.click("Save")
        main.click("a@b.c")
        // Without an @ the value is not an e-mail, so Save stays disabled.
        main.type(R.id.email, "ann.example.org")
        assertFalse(save().isEnabled)
        // an e-mail another user has: the backend refuses, the screen stays with a retry
        main.type(R.id.email, "bob@b.c")
        // The typed address belongs to another seeded user, so the backend refuses the change.
        main.click("Save")
        assertEquals(main.getString(R.string.common_errorMessage), dialogText())
        ShadowDialog.getLatestDialog().dismiss()
        main.type(R.id.email, "x@example.org")
        main.root.findViewById<View>(R.id.user_close).performClick() // the close icon leaves without saving
        settle()
        // Reopening after the close icon and saving a new address proves the screen still works
        // after the refused save.
        main.click("a@b.c")
        main.type(R.id.email, "ann@example.org")
        main.click("Save")
        main.click("Metric (kg, cm)")
        main.click("Imperial (lb, in)")
        main.click("Save")
        waitFor { main.root.texts().containsAll(listOf("Account settings", "Anna", "ann@example.org", "Imperial (lb, in)")) }
        // The unit system is stored as the name IMPERIAL.
        assertEquals(listOf("Anna", "ann@example.org", "IMPERIAL"), listOf("firstName", "email", "metricSystem").map { user[it].asString })
    }
}
