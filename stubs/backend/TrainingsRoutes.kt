// STAND-IN: Trainings endpoints of the backend stand-in (Backend.kt).
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime

/*
 * Trainings area of the backend stand-in: video programs ("my video trainings"), programs, days, adding a
 * video day to the plan, challenge progress, sports and activities.
 *
 * Seed keys:
 *   "videoPrograms": [program]  program = {"id":1, "name":"Abs in 7 days", "type":"MULTIDAY"|"ONEDAY",
 *       "videoType":"MULTIEXERCISE"|"ONEFILM", "description":"..", "difficulty":"BEGINNER"|"INTERMEDIATE"|"ADVANCED",
 *       "daysNumber":2, "duration":1800 (seconds), "exercises":6,
 *       "images":{"listItemImageAndroid":"img/1.png","detailsImageAndroid":"img/1h.png"},
 *       "categoryTags":[{"id":1,"name":"Abs"}], "infoTags":[..], "equipmentTags":[..], "goalTags":[..],
 *       "trainingDays":[{"id":11, "name":"Day 1", "position":0, "dayLabel":"Day 1", "exercises":3, "duration":600,
 *           "exerciseDuration":540, "coefficient":0.1, "trainingDayListingImage":"img/d11.png",
 *           "trainings":[{"id":101, "startDate":"2024-01-01", "name":"Warm-up", "duration":60, "description":"..",
 *               "image":"img/t101.png", "position":0, "type":"EXERCISE"|"BREAK"|.., "influencer":{"id":1,"name":"Ann"},
 *               "video":{"files":[{"url":"files/videos/101.mp4","width":720,"size":2048}],"streamingLink":"files/videos/101.mp4"},
 *               "audio":{"url":"files/audio/101.mp3","size":512}}]}]}
 *     Seed order is publication order: "latest" = the 5 last programs of a type, newest first.
 *   "sports": [{"id":1, "name":"Running"}]
 *   users[i]."challengeProgress": {"<programId>": completedDays}   optional; changed by completing challenge days.
 * State written here (also readable from the seed):
 *   "plannedTrainings": {"yyyy-MM-dd": [{"programId","dayId","name","type":"video"} |
 *       {"activityId","sportId","name","type":"activity","time","durationMinutes","distanceKm"}]}
 *       (the dashboard's trainings of a date read it)
 *   "activities": [{"id","userId","sportId","date","time","durationMinutes","distanceKm"}]
 */
object TrainingsRoutes {
    private const val MULTIDAY = "MULTIDAY"

    fun register(b: Backend) {
        b.route("GET", "trainings/video/my") { req ->
            val user = req.requireUser()
            val type = req.query["type"]?.takeIf { it == MULTIDAY || it == "ONEDAY" } ?: fail(400, "Bad type ${req.query["type"]}")
            val ofType = programs(b).filter { it.str("type") == type }
            val latest = ofType.takeLast(5).reversed()
            val recentIds = planned(b).entrySet().sortedByDescending { it.key }
                .flatMap { (_, list) -> list.asJsonArray.map { it.asJsonObject } }
                .filter { it.str("type") == "video" }.mapNotNull { it.int("programId") }.distinct()
            val recent = recentIds.mapNotNull { id -> ofType.firstOrNull { it.int("id") == id } }
            val categories = ofType.flatMap { p -> tags(p, "categoryTags").map { it to p } }
                .groupBy({ it.first.int("id") ?: 0 }, { it })
                .toSortedMap()
                .map { (_, pairs) ->
                    JsonObject().apply {
                        add("category", pairs.first().first)
                        addProperty("total", pairs.size)
                        add("trainingPrograms", array(pairs.map { listing(user, it.second) }))
                    }
                }
            val challenges = if (type != MULTIDAY) emptyList() else ofType.filter { p ->
                val done = progress(user)[p.int("id").toString()]?.asInt ?: 0
                done in 1 until (p.int("daysNumber") ?: days(p).size)
            }.map { p ->
                JsonObject().apply {
                    add("trainingProgram", listing(user, p))
                    addProperty("completedDays", progress(user)[p.int("id").toString()].asInt)
                }
            }
            Response.json(JsonObject().apply {
                add("latest", section(latest.map { listing(user, it) }, ofType.size))
                add("recent", section(recent.map { listing(user, it) }, recent.size))
                add("categories", array(categories))
                add("challenges", array(challenges))
            })
        }

        b.route("GET", "trainings/video/programs/{programId}") { req ->
            Response.json(withProgress(req.requireUser(), program(b, req.int("programId")).deepCopy()))
        }

        b.route("GET", "trainings/video/days/{dayId}") { req ->
            req.requireUser()
            val dayId = req.int("dayId")
            val program = programs(b).firstOrNull { p -> days(p).any { it.int("id") == dayId } } ?: fail(404, "No training day $dayId")
            Response.json(fullDay(program, days(program).first { it.int("id") == dayId }))
        }

        b.route("POST", "trainings/video/planned") { req ->
            req.requireUser()
            val body = req.body()
            val date = date(body.str("date"))
            val program = program(b, body.int("programId") ?: fail(400, "Missing programId"))
            val dayId = body.int("dayId") ?: fail(400, "Missing dayId")
            if (days(program).none { it.int("id") == dayId }) fail(404, "No day $dayId in program ${program.int("id")}")
            plannedOn(b, date).add(JsonObject().apply {
                addProperty("programId", program.int("id"))
                addProperty("dayId", dayId)
                addProperty("name", program.str("name"))
                addProperty("type", "video")
            })
            Response.ok()
        }

        b.route("POST", "trainings/video/programs/{programId}/challenge/complete") { req ->
            val user = req.requireUser()
            val program = program(b, req.int("programId"))
            // Days of single-day programs are played too; they have no challenge progress to record.
            if (program.str("type") != MULTIDAY) return@route Response.ok()
            val position = req.body().int("dayPosition") ?: fail(400, "Missing dayPosition")
            if (position !in days(program).indices) fail(400, "Bad dayPosition $position")
            val key = program.int("id").toString()
            progress(user).addProperty(key, maxOf(progress(user)[key]?.asInt ?: 0, position + 1))
            Response.ok()
        }

        b.route("GET", "trainings/sports") { req ->
            req.requireUser()
            Response.json(b.arr("sports"))
        }

        b.route("POST", "trainings/activities") { req ->
            val user = req.requireUser()
            val body = req.body()
            val sportId = body.int("sportId") ?: fail(400, "Missing sportId")
            val sport = b.objects("sports").firstOrNull { it.int("id") == sportId } ?: fail(404, "No sport $sportId")
            val date = date(body.str("date"))
            val time = body.str("time")?.takeIf { runCatching { LocalTime.parse(it) }.isSuccess } ?: fail(400, "Bad time")
            val minutes = body.int("durationMinutes")?.takeIf { it > 0 } ?: fail(400, "Bad durationMinutes")
            val distance = body["distanceKm"]?.takeUnless { it.isJsonNull }?.asDouble?.takeIf { it >= 0 } ?: fail(400, "Bad distanceKm")
            val activities = b.arr("activities")
            val id = b.nextId(activities)
            activities.add(JsonObject().apply {
                addProperty("id", id); add("userId", user["id"]); addProperty("sportId", sportId)
                addProperty("date", date); addProperty("time", time)
                addProperty("durationMinutes", minutes); addProperty("distanceKm", distance)
            })
            plannedOn(b, date).add(JsonObject().apply {
                addProperty("activityId", id); addProperty("sportId", sportId); add("name", sport["name"])
                addProperty("type", "activity"); addProperty("time", time)
                addProperty("durationMinutes", minutes); addProperty("distanceKm", distance)
            })
            Response.ok()
        }
    }

    private fun programs(b: Backend) = b.objects("videoPrograms")

    private fun program(b: Backend, id: Int) = programs(b).firstOrNull { it.int("id") == id } ?: fail(404, "No program $id")

    private fun days(program: JsonObject) = program.getAsJsonArray("trainingDays")?.map { it.asJsonObject }.orEmpty()

    private fun tags(program: JsonObject, key: String) = program.getAsJsonArray(key)?.map { it.asJsonObject }.orEmpty()

    private fun progress(user: JsonObject): JsonObject =
        user.getAsJsonObject("challengeProgress") ?: JsonObject().also { user.add("challengeProgress", it) }

    private fun withProgress(user: JsonObject, program: JsonObject) = program.apply {
        addProperty("completedDays", progress(user)[program.int("id").toString()]?.asInt ?: 0)
        getAsJsonArray("trainingDays")?.forEach { it.asJsonObject.add("programId", program["id"]) }
    }

    /** A program for lists: its days without their trainings. */
    private fun listing(user: JsonObject, program: JsonObject) = withProgress(user, program.deepCopy()).apply {
        getAsJsonArray("trainingDays")?.forEach { it.asJsonObject.remove("trainings") }
    }

    /** A day with its trainings, each naming its program and day (as the app's VideoTraining wants). */
    private fun fullDay(program: JsonObject, day: JsonObject) = day.deepCopy().apply {
        add("programId", program["id"])
        val programRef = JsonObject().apply { listOf("id", "name", "type", "videoType").forEach { add(it, program[it]) } }
        val dayRef = JsonObject().apply { listOf("id", "name", "position").forEach { add(it, day[it]) } }
        getAsJsonArray("trainings")?.forEach {
            it.asJsonObject.add("trainingProgram", programRef)
            it.asJsonObject.add("trainingDay", dayRef)
        }
    }

    private fun section(programs: List<JsonObject>, total: Int) = JsonObject().apply {
        add("programs", array(programs))
        addProperty("total", total)
    }

    private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

    private fun date(text: String?): String =
        text?.takeIf { runCatching { LocalDate.parse(it) }.isSuccess } ?: fail(400, "Bad date $text")

    private fun planned(b: Backend): JsonObject =
        b.state.getAsJsonObject("plannedTrainings") ?: JsonObject().also { b.state.add("plannedTrainings", it) }

    private fun plannedOn(b: Backend, date: String): JsonArray =
        planned(b).getAsJsonArray(date) ?: JsonArray().also { planned(b).add(date, it) }
}
