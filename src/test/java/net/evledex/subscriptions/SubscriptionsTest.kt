/*
 * Drives the subscription screen end to end under Robolectric against the in-memory HTTP backend.
 * It covers listing plans, applying and removing a discount code, ordering the free plan, sending
 * Play purchases and restoring them, and the retry row shown when a fetch fails. Every test logs
 * in on the backend, builds the activity and acts through on-screen texts. It then checks both
 * what the screen shows and what the backend stored for its first user. The subs helper turns that
 * user's subscriptions into "planId source coupon" strings, so one assertion compares the whole
 * purchase history in order.
 */
package net.evledex.subscriptions

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.evledex.*
import net.evledex.main.ui.MainActivity
import net.evledex.subscriptions.old.SubscriptionsActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.backend.SubscriptionsRoutes
import stubs.backend.AuthRoutes
import stubs.backend.fail
import stubs.backend.str

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own backend from the seed,
     * and stop() after it shuts the server down.
     */
    private val backend = backend()

    @After
    fun stop() = backend.stop()

    /**
     * The backend drops seeded subscriptions when it starts, so before any purchase this is null
     * rather than an empty list. The plan id is the raw JSON number and prints as 3, while a
     * missing coupon prints as "null", giving strings like "3 ORDER null".
     */
    private fun subs() = backend.users()[0].getAsJsonArray("subscriptions")?.map { it.asJsonObject.run { "${get("subscriptionPlanId")} ${str("source")} ${str("couponCode")}" } }

    /**
     * Clicks the parent view of the plan's label, not the label itself, then settles so the
     * selection is applied before the next step.
     */
    private fun Activity.pick(plan: String) = (root.byText(plan).parent as View).performClick().also { settle() }

    /**
     * Texts of the most recent dialog Robolectric recorded; the !! fails the test if that dialog
     * has no window.
     */
    private fun Activity.dialog() = ShadowDialog.getLatestDialog().window!!.decorView.texts()

    private fun Activity.toSettings() {
        findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_settings
        waitFor { root.texts().contains("My data") }
        // This test has no tall-screen qualifier, so the settings list is scrolled to position 7
        // to bind the rows around it, including "Get premium", before it is clicked.
        root.views().filterIsInstance<RecyclerView>().first().scrollToPosition(7)
        settle()
    }

    /**
     * A fresh SubscriptionsActivity taken through setup() and made visible; used whenever a test
     * reopens the screen to see what survives.
     */
    private fun open() = Robolectric.buildActivity(SubscriptionsActivity::class.java).setup().visible()

    @Test
    fun plansDiscountOrderAndRestore() {
        backend.logIn()
        val mc = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        mc.get().apply { toSettings(); click("Get premium") }
        // Pausing and stopping MainActivity mirrors the switch to the new screen; next() must
        // yield a SubscriptionsActivity, so the row click has to have started it.
        mc.pause().stop()
        val s = mc.get().next() as SubscriptionsActivity
        // Prices before any code: 29.99 PLN monthly and 199.99 PLN for the other paid plan, next
        // to the free week.
        waitFor { s.root.texts().containsAll(listOf("Monthly", "29.99 PLN", "199.99 PLN", "Free week", "Free")) }

        s.click("I have a discount code")
        s.type(R.id.subscriptionsDiscountCode, "NOPE")
        s.click("Apply")
        waitFor { s.root.texts().contains("This discount code is not valid.") }
        // After the unknown code is refused, the same field takes "spring", which the backend
        // stores upper-cased as "SPRING" and the screen answers with 19.99 and 139.99 PLN.
        s.type(R.id.subscriptionsDiscountCode, "spring")
        s.click("Apply")
        waitFor { s.root.texts().containsAll(listOf("19.99 PLN", "139.99 PLN", "Discount code applied: spring")) }
        assertEquals("SPRING", backend.users()[0]["discountCode"].asString)
        s.click("Remove discount code")
        waitFor { s.root.texts().containsAll(listOf("29.99 PLN", "I have a discount code")) }
        // The backend update is awaited separately, because the screen can show the old price
        // before the cleared code reaches the backend.
        waitFor { backend.users()[0]["discountCode"] == null }

        // Choosing the paid monthly plan records nothing on the backend by itself. Restore with
        // nothing bought shows the no-subscription dialog, and subs stays null.
        s.pick("Monthly")
        s.click("Choose plan")
        s.click("Restore purchases")
        waitFor { s.dialog().contains("You don't have an active subscription.") }
        assertNull(subs())

        // The free week is ordered directly from the backend: one subscription with plan id 3,
        // source ORDER and no coupon.
        s.pick("Free week")
        s.click("Choose plan")
        waitFor { s.root.texts().contains("Your subscription is active.") }
        assertEquals(listOf("3 ORDER null"), subs())
        // The done button uses a string from the training video details; it finishes this
        // activity, and MainActivity, resumed, must then show "Premium".
        s.click(s.getString(R.string.trainings_videoDetails_done))
        assertTrue(s.isFinishing)
        mc.start().resume()
        waitFor { mc.get().root.texts().contains("Premium") }
    }

    // Play purchases go to the backend; the entered code goes along only with its discounted product "<sku>..<id>".
    @Test
    fun playPurchasesAndRestore() {
        backend.logIn()
        var c = open()
        c.get().apply {
            click("I have a discount code")
            type(R.id.subscriptionsDiscountCode, "SPRING")
            click("Apply")
            waitFor { root.texts().contains("19.99 PLN") }
        }
        // Bought while the code is applied, but under the plain SKU, so the backend records plan 2
        // from PLAY with no coupon.
        BillingClient.testPurchase("premium.yearly", "t1", "o1")
        waitFor { c.get().root.texts().contains("Your subscription is active.") }
        c.pause().stop().destroy()
        // The recreated screen shows the discounted price again, so the applied code lasts beyond
        // the activity.
        c = open()
        waitFor { c.get().root.texts().contains("19.99 PLN") }
        BillingClient.testPurchase("premium.monthly..spring", "t2", "o2")
        waitFor { c.get().root.texts().contains("Your subscription is active.") }
        // The discounted SKU carries the code, so the second purchase is plan 1 with SPRING. Read
        // together with the first, plan 1 is monthly and plan 2 is yearly here.
        assertEquals(listOf("2 PLAY null", "1 PLAY SPRING"), subs())
        c.pause().stop().destroy()

        c = open()
        c.get().click("Restore purchases")
        waitFor { c.get().root.texts().contains("Your subscription is active.") }
        // Restoring appends one more latest subscription, for plan 2 without a coupon, so the
        // restored purchase is the yearly one rather than the discounted monthly one.
        assertEquals("2 PLAY null", subs()!!.last())
    }

    // Plans show only when both the user id and the plans are fetched; a failure of either shows the retry row, which retries both.
    @Test
    fun plansNeedUserIdAndPlans() {
        backend.logIn()
        var planCalls = 0
        // route() replaces any handler with the same method and pattern, so these two failing
        // handlers take the place of the registered ones.
        backend.route("GET", "users/{externalUserId}") { fail(500, "down") }
        backend.route("GET", "subscriptions/plans") { planCalls++; fail(500, "down") }
        val s = launch(SubscriptionsActivity::class.java)
        waitFor { s.root.texts().contains("Try again") }
        // Registering the auth routes again lets the user lookup answer, while the plans still
        // fail.
        AuthRoutes.register(backend)
        s.click("Try again")
        waitFor { planCalls == 2 }
        // planCalls reaching 2 only proves the retry requested the plans again; settle lets the
        // screen handle that failure before the retry row is checked.
        settle()
        assertTrue(s.root.texts().contains("Try again"))
        // With the plans answering as well, the same retry row now leads to the plan list.
        SubscriptionsRoutes.register(backend)
        s.click("Try again")
        waitFor { s.root.texts().contains("Monthly") }
    }
}
