/*
 * Requests a Google ID token through Credential Manager, using a fresh nonce for each call. A
 * random UUID is hashed with SHA-256, and the hex digest goes into the request. The unhashed value
 * is returned with the token in a GoogleAuthSession. Every failure comes back as Result.failure
 * instead of being thrown, including an unexpected credential type or a Credential Manager error.
 */
package com.brivato.daily.auth

import android.content.Context
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.security.MessageDigest
import java.util.UUID

class GoogleAuthManager(private val context: Context) {
    private val credentialManager = CredentialManager.create(context)

    suspend fun getGoogleIdToken(
        hostContext: Context = context,
        serverClientId: String = DEFAULT_SERVER_CLIENT_ID,
    ): Result<GoogleAuthSession> {
        Log.i("DailyAuth", "getGoogleIdToken called with serverClientId=$serverClientId")
        return try {
            // Step 1: Generate raw nonce (original value)
            val rawNonce = UUID.randomUUID().toString()

            // Step 2: Hash nonce with SHA-256
            val md = MessageDigest.getInstance("SHA-256")
            val digest = md.digest(rawNonce.toByteArray())
            // Each byte becomes two lowercase hex digits, so byte -1 gives "ff". The 32-byte
            // digest yields a 64-character string.
            val hashedNonce = digest.fold("") { str, byte -> str + "%02x".format(byte) }

            // Step 3: Build Google ID Token request with hashed nonce
            val googleIdOption = GetGoogleIdOption.Builder()
                .setServerClientId(serverClientId)
                .setNonce(hashedNonce)  // ← SHA-256 hashed value
                .setFilterByAuthorizedAccounts(false)
                .setAutoSelectEnabled(false)
                .build()

            val request = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()

            Log.i("DailyAuth", "Requesting credential from CredentialManager...")
            // Suspends while the system account picker is shown in hostContext. A user cancel or a
            // lack of accounts arrives as a GetCredentialException subtype.
            val response = credentialManager.getCredential(hostContext, request)
            Log.i("DailyAuth", "CredentialManager returned credential: ${response.credential.javaClass.name}")

            val credential = response.credential
            // Only a CustomCredential of the Google ID token type is accepted; any other
            // credential type becomes a failure.
            if (credential is CustomCredential && credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                Log.i("DailyAuth", "Successfully extracted Google ID token")
                Result.success(
                    GoogleAuthSession(
                        idToken = googleIdTokenCredential.idToken,
                        rawNonce = rawNonce,  // ← Return RAW nonce
                    ),
                )
            } else {
                Log.w("DailyAuth", "Unsupported credential type: ${credential.javaClass.name}")
                Result.failure(IllegalStateException("Unsupported credential type"))
            }
        } catch (exception: GetCredentialException) {
            // Caught before the generic handler so its type is logged. Other errors, such as a
            // failure in createFrom, fall through to the next branch.
            Log.e("DailyAuth", "GetCredentialException: ${exception.type} - ${exception.message}", exception)
            Result.failure(exception)
        } catch (exception: Exception) {
            Log.e("DailyAuth", "Exception during Google Sign-In: ${exception.message}", exception)
            Result.failure(exception)
        }
    }

    companion object {
        /**
         * Used whenever a caller omits serverClientId.
         */
        val DEFAULT_SERVER_CLIENT_ID =
            "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
    }
}
