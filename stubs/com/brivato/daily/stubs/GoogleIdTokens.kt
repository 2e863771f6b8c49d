package com.brivato.daily.stubs

import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Stand-in for Google's ID-token signing, whose keys can't be had here: the one key that the
 * sign-in stand-in signs Google ID tokens with and the Supabase stand-in ([SupabaseStandIn])
 * checks them against. HS256 instead of Google's RS256; the claims are Google's.
 */
object GoogleIdTokens {
    const val ISSUER = "https://accounts.google.com"

    /** The audience the tokens are issued for: GoogleAuthManager.DEFAULT_SERVER_CLIENT_ID. */
    const val CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"

    private val key = "daily-stand-in-google-id-token-key".toByteArray()

    /**
     * An ID token for the Google account [email] (subject [sub]). [nonce] is the value the app gave
     * Google: the SHA-256 hex of its raw nonce.
     */
    fun sign(sub: String, email: String, nonce: String?, audience: String = CLIENT_ID): String {
        val now = System.currentTimeMillis() / 1000
        return Jwt.sign(key, buildJsonObject {
            put("iss", ISSUER)
            put("aud", audience)
            put("sub", sub)
            put("email", email)
            put("email_verified", true)
            nonce?.let { put("nonce", it) }
            put("iat", now)
            put("exp", now + 3600)
        })
    }

    /** The token's claims if its signature is this key's, else null (no claim is checked here). */
    fun verify(token: String): JsonObject? = Jwt.verify(key, token)

    /** Lower-case hex SHA-256, as GoogleAuthManager hashes the raw nonce. */
    fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

/** HS256 JSON Web Tokens for the stand-ins. */
internal object Jwt {
    private val encoder = Base64.getUrlEncoder().withoutPadding()
    private val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())

    fun sign(key: ByteArray, claims: JsonObject): String {
        val body = "$header.${encoder.encodeToString(claims.toString().toByteArray())}"
        return "$body.${encoder.encodeToString(mac(key, body))}"
    }

    fun verify(key: ByteArray, token: String): JsonObject? {
        val parts = token.split(".")
        if (parts.size != 3) return null
        val expected = mac(key, "${parts[0]}.${parts[1]}")
        val given = runCatching { Base64.getUrlDecoder().decode(parts[2]) }.getOrNull() ?: return null
        if (!MessageDigest.isEqual(expected, given)) return null
        return runCatching { Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject }.getOrNull()
    }

    private fun mac(key: ByteArray, data: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data.toByteArray())
}
