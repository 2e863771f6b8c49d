/*
 * REST and Storage calls here accept an access token only while its session is still open, whereas
 * Supabase's PostgREST and Storage check just a token's signature and expiry, so there an access
 * token keeps working after logout until its exp passes.
 */
package com.brivato.daily.stubs

import com.brivato.daily.data.DailySupabaseClient
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Stand-in for the app's Supabase project (the real server can't be had here): an in-memory HTTP
 * server on 127.0.0.1 that the real supabase-kt client talks to. It serves what DailyRepository
 * asks of Supabase: Auth (Google ID-token grant, refresh with rotation, anonymous sign-up, logout,
 * user, and /authorize standing in for Google's page), PostgREST tables and functions
 * ([StandInRest]) and Storage (upload, signed URLs that expire, authenticated and public download,
 * delete). Nothing is kept after [stop].
 */
class SupabaseStandIn private constructor() {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val secret = UUID.randomUUID().toString().toByteArray()
    /** Held while a request is served; a test that holds it keeps the app's requests waiting, as on a slow network. */
    internal val lock = Any()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** The project's API key, sent by the client as `apikey` with every call. */
    val key = "sb_publishable_" + UUID.randomUUID().toString().replace("-", "")

    /** Seconds added to the stand-in's clock, so tests can let tokens and signed URLs age. */
    @Volatile var clockSkewSeconds = 0L

    internal class User(val id: String, val email: String?, val anonymous: Boolean, val provider: String, val createdAt: String)

    private val users = mutableMapOf<String, User>()
    private val googleUsers = mutableMapOf<String, String>() // Google sub → user id
    private val sessions = mutableMapOf<String, String>() // session id → user id
    private val refreshTokens = mutableMapOf<String, Pair<String, Boolean>>() // token → (session id, used)
    private class StoredObject(val bytes: ByteArray, val contentType: String, val owner: String, val id: String)
    private val objects = mutableMapOf<String, StoredObject>() // "bucket/path" → object
    private val buckets = mapOf("dailies" to false, "avatars" to true) // bucket → public
    internal val rest = StandInRest(this)

    internal fun now(): Instant = Instant.now().plusSeconds(clockSkewSeconds)

    fun stop() = server.stop(0)

    internal class Reply(val status: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json", val headers: Map<String, String> = emptyMap())

    internal class Call(val method: String, val path: String, val query: List<Pair<String, String>>, val exchange: HttpExchange, val body: ByteArray) {
        fun param(name: String) = query.firstOrNull { it.first == name }?.second
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
        fun json(): JsonElement? = if (body.isEmpty()) null else Json.parseToJsonElement(String(body))
        fun bearer() = header("Authorization")?.removePrefix("Bearer ")?.trim()
    }

    init {
        server.executor = Executors.newCachedThreadPool { Thread(it, "supabase-stand-in").apply { isDaemon = true } }
        server.createContext("/") { ex ->
            val reply = try {
                val raw = ex.requestURI.rawPath
                val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.map {
                    decode(it.substringBefore("=")) to decode(it.substringAfter("=", ""))
                }
                val call = Call(ex.requestMethod, raw.split("/").joinToString("/") { decode(it) }, query, ex, ex.requestBody.readBytes())
                synchronized(lock) { route(call) }
            } catch (e: Exception) {
                json(500, buildJsonObject { put("message", e.toString()) })
            }
            reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            if (reply.body.isNotEmpty()) ex.responseHeaders.add("Content-Type", reply.type)
            ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            if (reply.body.isNotEmpty()) ex.responseBody.use { it.write(reply.body) }
            ex.close()
        }
        server.start()
    }

    private fun decode(s: String) = URLDecoder.decode(s.replace("+", "%2B"), Charsets.UTF_8)

    private fun route(call: Call): Reply {
        val p = call.path
        // A browser opens /authorize and image loaders fetch signed or public objects without the key.
        val open = p == "/auth/v1/authorize" ||
            call.method == "GET" && (p.startsWith("/storage/v1/object/sign/") || p.startsWith("/storage/v1/object/public/"))
        if (!open && call.header("apikey") != key) return json(401, buildJsonObject { put("message", "Invalid API key") })
        return when {
            p.startsWith("/auth/v1/") -> auth(call, p.removePrefix("/auth/v1/"))
            p.startsWith("/rest/v1/") -> uidOr401(call) { rest.handle(call, p.removePrefix("/rest/v1/"), it) }
            p.startsWith("/storage/v1/object/") -> storage(call, p.removePrefix("/storage/v1/object/"))
            else -> json(404, buildJsonObject { put("message", "No route for $p") })
        }
    }

    /** Runs [block] with the caller's user id: null for the bare API key, 401 for a bad or ended session. */
    private fun uidOr401(call: Call, block: (String?) -> Reply): Reply {
        val token = call.bearer()
        if (token == null || token == key) return block(null)
        val uid = userOf(token) ?: return json(401, buildJsonObject {
            put("code", "PGRST301")
            put("message", "JWT expired or invalid")
        })
        return block(uid)
    }

    /** The user of a valid access token whose session is still open. */
    private fun userOf(accessToken: String): String? {
        val claims = Jwt.verify(secret, accessToken) ?: return null
        val exp = claims["exp"]?.jsonPrimitive?.longOrNull ?: return null
        if (exp <= now().epochSecond) return null
        val sid = claims["session_id"]?.jsonPrimitive?.contentOrNull
        return sessions[sid]?.takeIf { it == claims["sub"]?.jsonPrimitive?.contentOrNull }
    }

    // ── Auth ────────────────────────────────────────────────────────────

    private fun authError(status: Int, code: String, msg: String) = json(status, buildJsonObject {
        put("code", status)
        put("error_code", code)
        put("msg", msg)
    })

    private fun auth(call: Call, endpoint: String): Reply = when {
        endpoint == "token" && call.param("grant_type") == "id_token" -> idTokenGrant(call.json()!!.jsonObject)
        endpoint == "token" && call.param("grant_type") == "refresh_token" -> refresh(call.json()!!.jsonObject["refresh_token"]?.jsonPrimitive?.contentOrNull)
        endpoint == "signup" && call.method == "POST" -> {
            val body = call.json()?.jsonObject
            if (body?.get("email") != null || body?.get("phone") != null) authError(422, "email_provider_disabled", "Only anonymous sign-ups are enabled")
            else json(200, newSession(newUser(null, anonymous = true, provider = "anonymous")))
        }
        endpoint == "logout" && call.method == "POST" -> logout(call)
        endpoint == "user" && call.method == "GET" -> {
            val uid = call.bearer()?.let { userOf(it) }
            if (uid == null) authError(401, "bad_jwt", "invalid JWT") else json(200, userJson(users.getValue(uid)))
        }
        endpoint == "authorize" && call.method == "GET" -> authorize(call)
        else -> authError(404, "not_found", "Unsupported auth endpoint $endpoint")
    }

    /** Signs in with a Google ID token: checked signature, issuer, audience, expiry and nonce. */
    private fun idTokenGrant(body: JsonObject): Reply {
        if (body["provider"]?.jsonPrimitive?.contentOrNull != "google") return authError(400, "validation_failed", "Unsupported provider")
        val claims = GoogleIdTokens.verify(body["id_token"]?.jsonPrimitive?.contentOrNull.orEmpty())
            ?: return authError(400, "bad_jwt", "Bad ID token signature")
        fun claim(name: String) = claims[name]?.jsonPrimitive?.contentOrNull
        if (claim("iss") != GoogleIdTokens.ISSUER) return authError(400, "bad_jwt", "Bad ID token issuer")
        if (claim("aud") != GoogleIdTokens.CLIENT_ID) return authError(400, "bad_jwt", "Unacceptable audience in id_token")
        if ((claim("exp")?.toLongOrNull() ?: 0) <= now().epochSecond) return authError(400, "bad_jwt", "ID token has expired")
        val rawNonce = body["nonce"]?.jsonPrimitive?.contentOrNull
        val tokenNonce = claim("nonce")
        if ((rawNonce == null) != (tokenNonce == null) || rawNonce != null && GoogleIdTokens.sha256Hex(rawNonce) != tokenNonce) {
            return authError(400, "bad_jwt", "Nonces mismatch")
        }
        return json(200, newSession(googleUser(claim("sub")!!, claim("email"))))
    }

    private fun googleUser(sub: String, email: String?): User =
        googleUsers[sub]?.let { users[it] } ?: newUser(email, anonymous = false, provider = "google").also { googleUsers[sub] = it.id }

    private fun refresh(token: String?): Reply {
        val (sid, used) = refreshTokens[token] ?: return authError(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
        // Any second use of a refresh token is refused at once; Supabase Auth lets a refresh token
        // be reused within a short configurable reuse interval, so that refreshes that run at the
        // same time do not fail.
        if (used) return authError(400, "refresh_token_already_used", "Invalid Refresh Token: Already Used")
        val uid = sessions[sid] ?: return authError(400, "session_not_found", "Session from session_id claim in JWT does not exist")
        refreshTokens[token!!] = sid to true
        return json(200, sessionJson(users.getValue(uid), sid))
    }

    private fun logout(call: Call): Reply {
        val claims = call.bearer()?.takeIf { userOf(it) != null }?.let { Jwt.verify(secret, it) }
            ?: return authError(401, "bad_jwt", "invalid JWT")
        val uid = claims["sub"]!!.jsonPrimitive.content
        val sid = claims["session_id"]!!.jsonPrimitive.content
        val ended = when (call.param("scope") ?: "global") {
            "local" -> setOf(sid)
            "others" -> sessions.filter { it.value == uid && it.key != sid }.keys
            else -> sessions.filter { it.value == uid }.keys
        }
        sessions.keys.removeAll(ended)
        return Reply(204)
    }

    /**
     * Stands in for Google's consent page: signs in the Google account named by `login_hint` (one
     * fixed account without it) and redirects to `redirect_to` with the session in the fragment,
     * as the implicit flow does.
     */
    private fun authorize(call: Call): Reply {
        if (call.param("provider") != "google") return authError(400, "validation_failed", "Unsupported provider: provider is not enabled")
        val redirect = call.param("redirect_to") ?: return authError(400, "validation_failed", "redirect_to is required")
        val email = call.param("login_hint") ?: "google.user@example.com"
        val session = newSession(googleUser("google-" + email, email))
        val fragment = listOf("access_token", "expires_at", "expires_in", "refresh_token", "token_type")
            .joinToString("&") { "$it=${session[it]!!.jsonPrimitive.content}" } + "&type=signup"
        return Reply(302, headers = mapOf("Location" to "$redirect#$fragment"))
    }

    private fun newUser(email: String?, anonymous: Boolean, provider: String) =
        User(UUID.randomUUID().toString(), email, anonymous, provider, now().toString()).also { users[it.id] = it }

    private fun newSession(user: User): JsonObject {
        val sid = UUID.randomUUID().toString()
        sessions[sid] = user.id
        return sessionJson(user, sid)
    }

    private fun sessionJson(user: User, sid: String): JsonObject {
        val refresh = UUID.randomUUID().toString().replace("-", "")
        refreshTokens[refresh] = sid to false
        val iat = now().epochSecond
        // The access token carries only these claims; Supabase Auth's access tokens also carry
        // email, phone, app_metadata, user_metadata, aal and amr, so code that reads those from
        // the JWT finds nothing here.
        val access = Jwt.sign(secret, buildJsonObject {
            put("sub", user.id)
            put("aud", "authenticated")
            put("role", "authenticated")
            put("session_id", sid)
            put("is_anonymous", user.anonymous)
            put("iat", iat)
            put("exp", iat + 3600)
        })
        return buildJsonObject {
            put("access_token", access)
            put("token_type", "bearer")
            put("expires_in", 3600)
            put("expires_at", iat + 3600)
            put("refresh_token", refresh)
            put("user", userJson(user))
        }
    }

    private fun userJson(user: User) = buildJsonObject {
        put("id", user.id)
        put("aud", "authenticated")
        put("role", "authenticated")
        put("email", user.email ?: "")
        put("is_anonymous", user.anonymous)
        putJsonObject("app_metadata") {
            put("provider", user.provider)
            putJsonArray("providers") { add(kotlinx.serialization.json.JsonPrimitive(user.provider)) }
        }
        putJsonObject("user_metadata") { user.email?.let { put("email", it) } }
        put("created_at", user.createdAt)
    }

    /** Removes the account and ends its sessions (the delete_account function's last step). */
    internal fun deleteUser(uid: String) {
        users.remove(uid)
        googleUsers.values.remove(uid)
        sessions.values.removeAll { it == uid }
    }

    // ── Storage ─────────────────────────────────────────────────────────

    private fun storageError(status: Int, error: String, message: String) = json(status, buildJsonObject {
        put("statusCode", status)
        put("error", error)
        put("message", message)
    })

    private fun storage(call: Call, rest: String): Reply {
        val (kind, target) = when {
            rest.startsWith("sign/") -> "sign" to rest.removePrefix("sign/")
            rest.startsWith("public/") -> "public" to rest.removePrefix("public/")
            rest.startsWith("authenticated/") -> "authenticated" to rest.removePrefix("authenticated/")
            else -> "object" to rest
        }
        val bucket = target.substringBefore("/")
        val path = target.substringAfter("/", "")
        val isPublic = buckets[bucket] ?: return storageError(404, "not_found", "Bucket not found")
        val stored = objects["$bucket/$path"]
        fun download() = if (stored == null) storageError(404, "not_found", "Object not found") else Reply(200, stored.bytes, stored.contentType)
        return when {
            kind == "sign" && call.method == "GET" -> {
                val claims = Jwt.verify(secret, call.param("token").orEmpty())
                val exp = claims?.get("exp")?.jsonPrimitive?.longOrNull ?: 0
                when {
                    claims == null || claims["url"]?.jsonPrimitive?.contentOrNull != "$bucket/$path" -> storageError(400, "InvalidJWT", "invalid signature")
                    exp <= now().epochSecond -> storageError(400, "InvalidJWT", "\"exp\" claim timestamp check failed")
                    else -> download()
                }
            }
            kind == "public" && call.method == "GET" -> if (isPublic) download() else storageError(400, "not_found", "Bucket not found")
            else -> uidOr401(call) { uid ->
                when {
                    uid == null -> storageError(403, "Unauthorized", "new row violates row-level security policy")
                    kind == "sign" && call.method == "POST" -> {
                        if (stored == null) return@uidOr401 storageError(404, "not_found", "Object not found")
                        val expiresIn = call.json()!!.jsonObject["expiresIn"]!!.jsonPrimitive.long
                        val token = Jwt.sign(secret, buildJsonObject {
                            put("url", "$bucket/$path")
                            put("exp", now().epochSecond + expiresIn)
                        })
                        json(200, buildJsonObject { put("signedURL", "/object/sign/$bucket/$path?token=$token") })
                    }
                    kind == "authenticated" && call.method == "GET" -> download()
                    kind == "object" && call.method == "POST" -> upload(call, bucket, path, uid, stored)
                    kind == "object" && call.method == "DELETE" -> {
                        val prefixes = call.json()!!.jsonObject["prefixes"]!!.jsonArray.map { it.jsonPrimitive.content }
                        // Only the caller's own objects go: the first folder of a path is its owner's id.
                        val gone = prefixes.filter { objects["$bucket/$it"]?.owner == uid }.onEach { objects.remove("$bucket/$it") }
                        json(200, buildJsonArray { gone.forEach { add(buildJsonObject { put("bucket_id", bucket); put("name", it) }) } })
                    }
                    else -> storageError(400, "invalid_request", "Unsupported storage request")
                }
            }
        }
    }

    private fun upload(call: Call, bucket: String, path: String, uid: String, stored: StoredObject?): Reply {
        if (path.substringBefore("/") != uid) return storageError(403, "Unauthorized", "new row violates row-level security policy")
        val upsert = call.header("x-upsert") == "true"
        if (stored != null && !upsert) return storageError(409, "Duplicate", "The resource already exists")
        val obj = StoredObject(call.body, call.header("Content-Type") ?: "application/octet-stream", uid, stored?.id ?: UUID.randomUUID().toString())
        objects["$bucket/$path"] = obj
        return json(200, buildJsonObject {
            put("Key", "$bucket/$path")
            put("Id", obj.id)
        })
    }

    companion object {
        internal fun json(status: Int, body: JsonElement) = Reply(status, body.toString().toByteArray())

        /** A new stand-in on a free port of 127.0.0.1. */
        fun start() = SupabaseStandIn()

        /**
         * The stand-in the app's [DailySupabaseClient] uses in this process: started on first use,
         * with the system properties the client reads pointing at it.
         */
        val forApp: SupabaseStandIn by lazy {
            start().also {
                System.setProperty(DailySupabaseClient.URL_PROPERTY, it.url)
                System.setProperty(DailySupabaseClient.KEY_PROPERTY, it.key)
            }
        }
    }
}
