// STAND-IN of the app's REST backend and sign-in service (not available here); see the comment below the imports.
package stubs.backend

import com.google.gson.*
import com.sun.net.httpserver.*
import java.io.File
import java.net.*
import java.time.LocalDate
import java.util.Base64
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/*
 * STAND-IN of the app's REST backend and its sign-in service (Auth0), for the start command and the tests: a JDK HttpServer
 * on 127.0.0.1 (port 0 = a free one) serving state kept in memory, loaded from a JSON seed (`Backend <seed.json> [port]`).
 * Seed: "users" (see AuthRoutes), optional "files": {"videos/1.mp4": 2048} (GET files/<name> answers <seed dir>/files/<name>,
 * else that many bytes); each <Area>Routes.kt documents its keys. Routes: b.route("GET", "x/{id}") { req -> Response.json(..) };
 * req.path/query/body()/user/requireUser()/date()/int(); fail(code, message) answers {"error":message,"status":code}.
 */
class Backend(seed: File, port: Int = 0) {
    private val seedDir = seed.absoluteFile.parentFile
    val state: JsonObject = seed.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val baseUrl get() = "http://127.0.0.1:${server.address.port}/"
    private val routes = mutableListOf<Route>()
    /**
     * Counts consecutive wrong passwords per seed user id, with no IP address and no reset over
     * time, and AuthRoutes blocks at three; Auth0's brute-force protection instead counts per user
     * and IP address and by default blocks after ten.
     */
    val failedLogins = HashMap<Int, Int>()

    private class Route(val method: String, val pattern: String, val handler: (Request) -> Response) {
        val parts = pattern.split('/')
        val literals = parts.count { it[0] != '{' }

        fun match(segs: List<String>) = if (segs.size != parts.size || parts.zip(segs).any { (p, s) -> p[0] != '{' && p != s }) null
        else parts.zip(segs).filter { it.first[0] == '{' }.associate { (p, s) -> p.trim('{', '}') to s }
    }

    init {
        users().forEach { it.remove("subscriptions") }
        AuthRoutes.register(this)
        DashboardRoutes.register(this)
        TrainingsRoutes.register(this)
        VideoRoutes.register(this)
        UserRoutes.register(this)
        RegistrationRoutes.register(this)
        SubscriptionsRoutes.register(this)
        server.createContext("/") { ex -> ex.use { respond(it, handle(it)) } }
        server.executor = Executors.newSingleThreadExecutor { Thread(it, "stub-backend").apply { isDaemon = true } }
    }

    fun route(method: String, pattern: String, handler: (Request) -> Response) {
        routes.removeAll { it.method == method && it.pattern == pattern }
        routes += Route(method, pattern, handler)
    }

    fun start() = server.start()
    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange): Response = try {
        val rel = ex.requestURI.rawPath.trim('/')
        val segments = rel.split('/').map { URLDecoder.decode(it, "UTF-8") }
        if (ex.requestMethod == "GET" && segments[0] == "files") file(segments.drop(1).joinToString("/"))
        else {
            val (route, params) = routes.filter { it.method == ex.requestMethod }.mapNotNull { r -> r.match(segments)?.let { r to it } }
                .maxByOrNull { it.first.literals } ?: fail(404, "No endpoint ${ex.requestMethod} $rel")
            val text = ex.requestBody.readBytes().decodeToString()
            val json = if (text.isBlank()) null else runCatching { JsonParser.parseString(text) }.getOrElse { fail(400, "Body is not JSON") }
            val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
            route.handler(Request(params, query, json, token, token?.let(::userForToken)))
        }
    } catch (e: HttpError) {
        Response.error(e.code, e.message!!)
    } catch (e: Exception) {
        e.printStackTrace()
        Response.error(500, e.toString())
    }

    private fun respond(ex: HttpExchange, r: Response) {
        ex.responseHeaders.add("Content-Type", r.contentType)
        ex.sendResponseHeaders(r.status, if (r.body.isEmpty()) -1 else r.body.size.toLong())
        if (r.body.isNotEmpty()) ex.responseBody.write(r.body)
    }

    private fun file(name: String): Response {
        if (".." in name.split('/')) fail(400, "Bad file name")
        val type = URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream"
        val f = File(seedDir, "files/$name")
        if (f.isFile) return Response(200, f.readBytes(), type)
        val size = state.getAsJsonObject("files")?.int(name) ?: fail(404, "No file $name")
        return Response(200, ByteArray(size) { (it % 251).toByte() }, type)
    }

    fun arr(key: String): JsonArray = state.getAsJsonArray(key) ?: JsonArray().also { state.add(key, it) }
    fun objects(key: String) = arr(key).map { it.asJsonObject }
    fun nextId(items: JsonArray) = (items.maxOfOrNull { it.asJsonObject.int("id") ?: 0 } ?: 0) + 1
    fun users() = objects("users")

    /** The UserProfileDto JSON of [user]. */
    fun userProfileJson(user: JsonObject) = JsonObject().apply {
        listOf("id", "externalUserId", "weight", "metricSystem").forEach { add(it, user[it]) }
        add("personalData", JsonObject().apply { listOf("image", "firstName", "email").forEach { add(it, user[it]) } })
        addProperty("isSubscriptionActive", user.getAsJsonArray("subscriptions")?.any { it.asJsonObject["active"].asBoolean } == true)
    }

    /** Records the user's latest subscription (source "ORDER" or "PLAY") as the only active one. */
    fun addSubscription(user: JsonObject, planId: Int, source: String, couponCode: String?): JsonObject {
        val subs = user.getAsJsonArray("subscriptions") ?: JsonArray().also { user.add("subscriptions", it) }
        subs.forEach { it.asJsonObject.addProperty("active", false) }
        return JsonObject().apply {
            addProperty("subscriptionPlanId", planId)
            addProperty("source", source)
            addProperty("couponCode", couponCode)
            addProperty("startDate", LocalDate.now().toString())
            addProperty("active", true)
        }.also(subs::add)
    }

    // Tokens: HS256 JWTs naming the user's externalUserId ("sub"); they stay valid across restarts.
    private val b64 = Base64.getUrlEncoder().withoutPadding()
    private fun enc(s: String) = b64.encodeToString(s.toByteArray())
    private fun sign(s: String) = b64.encodeToString(Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("stubs".toByteArray(), "HmacSHA256")) }.doFinal(s.toByteArray()))

    /**
     * The token holds only a sub claim, with no exp, and nothing here checks an expiry, so a token
     * is accepted for as long as its user exists, although the token endpoint reports expires_in;
     * Auth0 access tokens carry exp and are refused once it has passed.
     */
    fun issueToken(user: JsonObject) = (enc("""{"alg":"HS256","typ":"JWT"}""") + "." + enc(JsonObject().apply { add("sub", user["externalUserId"]) }.toString())).let { "$it.${sign(it)}" }

    private fun userForToken(token: String): JsonObject? {
        val body = token.substringBeforeLast('.')
        if (sign(body) != token.substringAfterLast('.')) return null
        val sub = JsonParser.parseString(String(Base64.getUrlDecoder().decode(body.substringAfter('.')))).asJsonObject.str("sub")
        return users().firstOrNull { it.str("externalUserId") == sub }
    }

    companion object {
        val gson: Gson = GsonBuilder().serializeNulls().create()

        @JvmStatic
        fun main(args: Array<String>) {
            val backend = Backend(File(args.getOrElse(0) { "stubs/seed.json" }), args.getOrNull(1)?.toInt() ?: 0)
            backend.start()
            println("Backend at ${backend.baseUrl}")
            Thread.currentThread().join()
        }
    }
}

class HttpError(val code: Int, message: String) : RuntimeException(message)

fun fail(code: Int, message: String): Nothing = throw HttpError(code, message)

fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
fun JsonObject.int(key: String): Int? = get(key)?.takeUnless { it.isJsonNull }?.asInt

class Request(val path: Map<String, String>, val query: Map<String, String>, val json: JsonElement?, val token: String?, val user: JsonObject?) {
    fun requireUser() = user ?: fail(401, "Unauthorized")
    fun body() = json as? JsonObject ?: fail(400, "JSON object body expected")
    private fun param(name: String) = path[name] ?: query[name] ?: fail(400, "Missing $name")
    fun date(name: String): LocalDate = param(name).let { runCatching { LocalDate.parse(it) }.getOrNull() ?: fail(400, "Bad date $it") }
    fun int(name: String) = param(name).let { it.toIntOrNull() ?: fail(400, "Bad number $it") }
}

class Response(val status: Int, val body: ByteArray, val contentType: String = "application/json; charset=utf-8") {
    companion object {
        fun json(any: Any?, status: Int = 200) = Response(status, Backend.gson.toJson(any as? JsonElement ?: Backend.gson.toJsonTree(any)).toByteArray())
        fun error(code: Int, message: String) = json(mapOf("error" to message, "status" to code), code)
        fun ok() = Response(204, ByteArray(0))
    }
}
