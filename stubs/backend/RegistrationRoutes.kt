// STAND-IN: Registration endpoints of the backend stand-in (Backend.kt).
package stubs.backend

// Registration endpoints (public). Seed: "passVendors": [{"id":1, "code":"benefit", "name":"Benefit"}] (code = users' vendorCode),
// "languages": [{"countryCode":"PL", "languages":[{"name":"Polish", "code":"pl", "title":[{"text":"Polski", "languageCode":"pl"}]}]}]
object RegistrationRoutes {
    fun register(b: Backend) {
        b.route("GET", "pass-vendors") { Response.json(b.arr("passVendors")) }
        b.route("GET", "languages") { req ->
            val country = req.query["countryCode"] ?: fail(400, "Missing countryCode")
            Response.json(b.objects("languages").firstOrNull { it.str("countryCode").equals(country, true) }?.get("languages")
                ?: fail(404, "No languages for $country"))
        }
    }
}

// Sign-in stand-in (what Auth0 Android calls; three wrong passwords in a row block a user) and GET users/{externalUserId}.
// Seed "users": [{"id":1, "externalUserId":"ext-1", "email":"a@b.c", "password":"secret", "vendorCode":"benefit",
// "firstName":"Ann", "image":"avatars/1.png", "weight":70.0, "metricSystem":"METRIC"}]; their seed subscriptions are dropped.
object AuthRoutes {
    private fun auth0Error(status: Int, error: String, description: String) = Response.json(mapOf("error" to error, "error_description" to description), status)

    fun register(b: Backend) {
        b.route("POST", "oauth/token") { req ->
            val body = req.body()
            val realm = body.str("realm")
            val user = b.users().firstOrNull { it.str("email").equals(body.str("username"), true) && (realm == null || it.str("vendorCode").equals(realm, true)) }
                ?: return@route auth0Error(403, "invalid_grant", "Wrong email or password.")
            val id = user.int("id")!!
            val failed = b.failedLogins[id] ?: 0
            when {
                failed >= 3 -> auth0Error(429, "too_many_attempts", "Your account has been blocked after multiple consecutive login attempts.")
                user.str("password") != body.str("password") -> {
                    b.failedLogins[id] = failed + 1
                    auth0Error(403, "invalid_grant", "Wrong email or password.")
                }
                else -> {
                    b.failedLogins.remove(id)
                    val token = b.issueToken(user)
                    Response.json(mapOf("access_token" to token, "id_token" to token, "token_type" to "Bearer", "expires_in" to 30 * 86400, "scope" to "openid profile email"))
                }
            }
        }
        b.route("GET", "userinfo") { req ->
            val user = req.user ?: return@route auth0Error(401, "invalid_token", "Invalid token")
            Response.json(mapOf("sub" to user.str("externalUserId"), "email" to user.str("email"), "name" to user.str("firstName")))
        }
        // Called during sign-in before the app stores the token: allowed without a token, not with another user's.
        b.route("GET", "users/{externalUserId}") { req ->
            if (req.token != null && req.user == null) fail(401, "Unauthorized")
            val user = b.users().firstOrNull { it.str("externalUserId") == req.path["externalUserId"] } ?: fail(404, "No such user")
            if (req.user != null && req.user.int("id") != user.int("id")) fail(403, "Forbidden")
            Response.json(b.userProfileJson(user))
        }
    }
}
