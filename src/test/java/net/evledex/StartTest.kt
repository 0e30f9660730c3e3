/*
 * Checks the first screen the app reaches against a fresh local backend. With no saved login the
 * main activity hands over to the registration welcome, and after logIn it shows the dashboard's
 * meals.
 */
package net.evledex

import net.evledex.main.ui.MainActivity
import net.evledex.new_registration.ui.NewRegistrationActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Each test instance gets its own backend, stopped after the test.
     */
    private val backend = backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun newUserSeesWelcome() {
        val welcome = launch(MainActivity::class.java).next()!!
        assertTrue(welcome is NewRegistrationActivity)
        waitFor { welcome.root.texts().contains(welcome.getString(R.string.registration_haveAccount)) }
    }

    @Test
    fun loggedInUserSeesDashboard() {
        backend.logIn()
        val main = launch(MainActivity::class.java)
        waitFor { main.root.texts().any { it.contains("Breakfast") } }
        println(main.root.texts())
    }
}
