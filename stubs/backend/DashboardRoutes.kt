// STAND-IN: Dashboard endpoints of the backend stand-in (Backend.kt).
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import kotlin.math.roundToInt

/*
 * Dashboard: daily plan, plan calendar, calorie edits, the day's trainings, water guard. Seed keys (date keys are
 * "yyyy-MM-dd" or relative to the start day: "today", "today+2", "today-1"):
 *   "dietPlans": {"<date>": {"meals": [{"id":"m1", "name":"Breakfast", "time":"08:00", "eaten": F or null, "planned": F,
 *        "items": [{"id":"i1", "name":"Oatmeal", "calories":350.0,
 *                   "ingredients": [{"id":"g1", "name":"Oats", "amount":60.0, "calories":230.0}]}]}],
 *      "suggestedNutritionFacts": {"burnedCalories": {"value":300.0}, "calories": R, "protein": R, "carbs": R, "fat": R}}}
 *      F = {"calories": {"value":n}, "protein": {...}, "carbs": {...}, "fat": {...}}, R = {"minimum": {"value":n}, "maximum": {"value":n}}
 *      No plan for a date: 404. A calorie edit moves the meal's planned kcal (and eaten kcal when eaten) by the change.
 *   "plannedTrainings": {"<date>": [{"name":"Day 1", "type":"video"}]} (TrainingsRoutes appends to it too)
 *   "waterGuard": {"settings": {"glassCapacity":250, "bottleCapacity":500, "showInPlan":true}, "mlPerKg": 30,
 *      "consumption": {"<date>": {"consumed": {"value":500.0}}}}
 *      requirement = the signed-in user's weight x mlPerKg (30 when absent); without "settings": 404.
 */
object DashboardRoutes {
    fun register(b: Backend) {
        val state = b.state
        listOf(state.getAsJsonObject("dietPlans"), state.getAsJsonObject("plannedTrainings"), state.getAsJsonObject("waterGuard")?.getAsJsonObject("consumption"))
            .forEach { obj ->
                // relative date keys -> ISO dates
                obj ?: return@forEach
                obj.keySet().filter { it.startsWith("today") }.forEach { key ->
                    obj.add(LocalDate.now().plusDays(key.removePrefix("today").removePrefix("+").ifEmpty { "0" }.toLong()).toString(), obj.remove(key))
                }
            }
        fun plan(req: Request) = req.date("date").toString().let { state.getAsJsonObject("dietPlans")?.getAsJsonObject(it) ?: fail(404, "No plan for $it") }
        fun water() = state.getAsJsonObject("waterGuard")?.takeIf { it.has("settings") } ?: fail(404, "No water guard settings")
        // change(item, value of the body) applies the edit and answers the item's kcal change
        fun edit(req: Request, change: (JsonObject, Double) -> Double): Response {
            req.requireUser()
            val meal = plan(req).getAsJsonArray("meals").byId("mealId", req)
            val item = meal.getAsJsonArray("items").byId("itemId", req)
            val value = req.body()["value"]?.takeUnless { it.isJsonNull }?.asDouble?.takeIf { it >= 0 } ?: fail(400, "value >= 0 expected")
            val delta = change(item, value)
            item.addProperty("calories", item["calories"].asDouble + delta)
            listOf("planned", "eaten").forEach { key ->
                val kcal = (meal[key] as? JsonObject)?.getAsJsonObject("calories") ?: return@forEach
                val old = kcal["value"]?.takeUnless { it.isJsonNull }?.asDouble ?: return@forEach
                if (key == "planned" || old > 0) kcal.addProperty("value", maxOf(0.0, old + delta))
            }
            return Response.ok()
        }

        b.route("GET", "dietplan/days/{date}") { req -> req.requireUser(); Response.json(plan(req)) }
        b.route("GET", "dietplan/calendar") { req ->
            req.requireUser()
            Response.json(state.getAsJsonObject("dietPlans")?.keySet().orEmpty().sorted().map { mapOf("date" to it) })
        }
        b.route("PUT", "dietplan/days/{date}/meals/{mealId}/items/{itemId}") { req -> edit(req) { item, kcal -> kcal - item["calories"].asDouble } }
        b.route("PUT", "dietplan/days/{date}/meals/{mealId}/items/{itemId}/ingredients/{ingredientId}") { req ->
            edit(req) { item, grams ->
                val ingredient = item.getAsJsonArray("ingredients").byId("ingredientId", req)
                val amount = ingredient["amount"].asDouble
                val kcal = ingredient["calories"].asDouble
                // kcal scale with the amount
                val newKcal = if (amount > 0) kcal * grams / amount else kcal
                ingredient.addProperty("amount", grams)
                ingredient.addProperty("calories", newKcal)
                newKcal - kcal
            }
        }
        b.route("GET", "dashboard/trainings/{date}") { req ->
            req.requireUser()
            Response.json(mapOf("trainings" to (state.getAsJsonObject("plannedTrainings")?.get(req.date("date").toString()) ?: JsonArray())))
        }
        b.route("GET", "waterguard/days/{date}") { req ->
            val weight = req.requireUser()["weight"]?.takeUnless { it.isJsonNull }?.asDouble ?: fail(404, "No weight, no water requirement")
            val w = water()
            Response.json(JsonObject().apply {
                add("requirement", amount((weight * (w["mlPerKg"]?.asDouble ?: 30.0)).roundToInt().toDouble()))
                add("consumption", w.getAsJsonObject("consumption")?.get(req.date("date").toString()))
            })
        }
        b.route("POST", "waterguard/days/{date}/drinks") { req ->
            req.requireUser()
            val w = water()
            val key = when (req.body().str("type")) {
                "GLASS" -> "glassCapacity"
                "BOTTLE" -> "bottleCapacity"
                else -> fail(400, "Unknown drink type")
            }
            val capacity = w.getAsJsonObject("settings").int(key) ?: fail(400, "No capacity for the drink type")
            val all = w.getAsJsonObject("consumption") ?: JsonObject().also { w.add("consumption", it) }
            val date = req.date("date").toString()
            val day = all.getAsJsonObject(date) ?: JsonObject().also { all.add(date, it) }
            day.add("consumed", amount((day.getAsJsonObject("consumed")?.get("value")?.asDouble ?: 0.0) + capacity))
            Response.ok()
        }
        b.route("GET", "waterguard/settings") { req -> req.requireUser(); Response.json(water()["settings"]) }
        b.route("PUT", "waterguard/settings") { req ->
            req.requireUser()
            val settings = water().getAsJsonObject("settings")
            val body = req.body()
            listOf("glassCapacity", "bottleCapacity").forEach { k ->
                body.int(k)?.let { if (it <= 0) fail(400, "$k must be positive"); settings.addProperty(k, it) }
            }
            body["showInPlan"]?.takeUnless { it.isJsonNull }?.let { settings.addProperty("showInPlan", it.asBoolean) }
            Response.ok()
        }
    }

    private fun JsonArray?.byId(param: String, req: Request): JsonObject =
        this?.map { it.asJsonObject }?.firstOrNull { it.str("id") == req.path[param] } ?: fail(404, "No $param ${req.path[param]}")

    private fun amount(value: Double) = JsonObject().apply { addProperty("value", value) }
}
