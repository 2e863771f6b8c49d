package com.brivato.daily.stubs

import android.accounts.AccountManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.CancellationSignal
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.Executor

/**
 * Stand-in for Google's sign-in service behind Credential Manager (Play services' credential
 * provider, which can't be had here). androidx.credentials finds it as it finds Play services'
 * provider where the platform has no credential service: through the manifest's `<service>` whose
 * meta-data `androidx.credentials.CREDENTIAL_PROVIDER_KEY` names this class. For a
 * [GetGoogleIdOption] it signs in the first Google account on the device (AccountManager, type
 * `com.google`) and answers with a Google ID-token credential for the option's nonce and server
 * client id, signed with [GoogleIdTokens]' key. Nothing else is served.
 */
class GoogleCredentialProvider(private val context: Context) : CredentialProvider {
    /** Holds the meta-data in the manifest; never started. */
    class MetadataHolder : Service() {
        override fun onBind(intent: Intent?) = null
    }

    override fun isAvailableOnDevice() = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        val option = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()
        val account = AccountManager.get(this.context).getAccountsByType(GOOGLE_ACCOUNT_TYPE).firstOrNull()
        if (option == null || account == null) {
            executor.execute { callback.onError(NoCredentialException("No Google account for this request")) }
            return
        }
        // The same subject as the Supabase stand-in's browser sign-in gives this account.
        val idToken = GoogleIdTokens.sign("google-" + account.name, account.name, option.nonce, audience = option.serverClientId)
        val credential = GoogleIdTokenCredential.Builder().setId(account.name).setIdToken(idToken).build()
        executor.execute { callback.onResult(GetCredentialResponse(credential)) }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) = executor.execute { callback.onError(CreateCredentialUnsupportedException("Only Google sign-in is served")) }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) = executor.execute { callback.onResult(null) }

    companion object {
        const val GOOGLE_ACCOUNT_TYPE = "com.google"
    }
}
