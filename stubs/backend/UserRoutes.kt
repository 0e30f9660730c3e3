// STAND-IN: User endpoints of the backend stand-in (Backend.kt).
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.LocalDate

/*
 * No seed keys of its own. PATCH users/{id} edits the user's firstName/email/metricSystem. The shopping list of
 * [from, to] sums, per ingredient name (id = lower-cased name), the grams of the meal items of each planned day of
 * the dashboard's "dietPlans"; no planned day -> 404. State "shoppingListBought": {"<user id>": {"<date>": [ids]}}:
 * ticking marks every planned day of the range using the product; bought = marked on all of them.
 */
object UserRoutes {
    fun register(b: Backend) {
        b.route("PATCH", "users/{externalUserId}") { req ->
            val user = req.requireUser()
            if (user.str("externalUserId") != req.path["externalUserId"]) fail(403, "Not your profile")
            val body = req.body()
            body.str("firstName")?.let { if (it.isBlank()) fail(400, "First name is blank"); user.addProperty("firstName", it.trim()) }
            body.str("email")?.trim()?.let { email ->
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) fail(400, "Bad e-mail $email")
                if (b.users().any { it !== user && it.str("email").equals(email, true) }) fail(409, "E-mail $email is taken")
                user.addProperty("email", email)
            }
            body.str("metricSystem")?.let {
                if (it != "METRIC" && it != "IMPERIAL") fail(400, "Bad metric system $it")
                user.addProperty("metricSystem", it)
            }
            Response.json(b.userProfileJson(user))
        }
        b.route("GET", "shoppinglist") { req ->
            val bought = bought(b, req.requireUser())
            val products = LinkedHashMap<String, Pair<String, Double>>()
            val dates = HashMap<String, MutableSet<String>>()
            plannedDays(b, req.date("from"), req.date("to")).forEach { (date, ingredients) ->
                ingredients.forEach {
                    val name = it.str("name")!!
                    val id = name.lowercase()
                    products[id] = (products[id]?.first ?: name) to (products[id]?.second ?: 0.0) + it["amount"].asDouble
                    dates.getOrPut(id) { HashSet() } += date
                }
            }
            Response.json(products.map { (id, p) ->
                mapOf("id" to id, "name" to p.first, "amount" to mapOf("value" to p.second),
                    "bought" to dates[id]!!.all { bought.getAsJsonArray(it)?.contains(JsonPrimitive(id)) == true })
            })
        }
        b.route("PUT", "shoppinglist/bought") { req ->
            val bought = bought(b, req.requireUser())
            val body = req.body()
            val id = body.str("productId") ?: fail(400, "Missing productId")
            val days = plannedDays(b, date(body, "from"), date(body, "to"))
                .filter { (_, ingredients) -> ingredients.any { it.str("name")?.lowercase() == id } }
            if (days.isEmpty()) fail(404, "No product $id in the range")
            days.forEach { (date, _) ->
                val day = bought.getAsJsonArray(date) ?: JsonArray().also { bought.add(date, it) }
                day.remove(JsonPrimitive(id))
                if (body["bought"]?.asBoolean == true) day.add(id)
            }
            Response.ok()
        }
    }

    private fun plannedDays(b: Backend, from: LocalDate, to: LocalDate): List<Pair<String, List<JsonObject>>> {
        if (to.isBefore(from)) fail(400, "Range ends before it starts")
        val plans = b.state.getAsJsonObject("dietPlans")
        return generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }
            .mapNotNull { d -> plans?.getAsJsonObject(d.toString())?.let { d.toString() to it } }
            .map { (date, plan) ->
                date to plan.getAsJsonArray("meals").flatMap { meal ->
                    (meal.asJsonObject["items"] as? JsonArray)?.flatMap { item ->
                        (item.asJsonObject["ingredients"] as? JsonArray)?.map { it.asJsonObject }.orEmpty()
                    }.orEmpty()
                }
            }
            .toList().ifEmpty { fail(404, "No plan between $from and $to") }
    }

    private fun date(body: JsonObject, key: String) =
        body.str(key)?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: fail(400, "Bad or missing $key")

    private fun bought(b: Backend, user: JsonObject): JsonObject {
        val all = b.state.getAsJsonObject("shoppingListBought") ?: JsonObject().also { b.state.add("shoppingListBought", it) }
        val key = user["id"].asString
        return all.getAsJsonObject(key) ?: JsonObject().also { all.add(key, it) }
    }
}
