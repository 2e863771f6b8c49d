/*
 * Defines the credential-retrieval contract. Implementers supply the callback-based
 * getCredentialAsync, and the suspend getCredential wraps it in a cancellable coroutine. It
 * creates a fresh CancellationSignal, registers a cancellation handler holding that signal, and
 * hands the continuation to a CredentialCallback. create is the factory for instances.
 */
package androidx.credentials

import android.content.Context
import android.content.pm.PackageManager
import android.os.CancellationSignal
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.CancellationHandler
import unnamed.CredentialCallback
import unnamed.CredentialExecutor
import unnamed.DefaultCredentialClient

interface CredentialManager {
  @Throws(PackageManager.NameNotFoundException::class)
  fun getCredentialAsync(
    context: Context,
    request: GetCredentialRequest,
    cancellationSignal: CancellationSignal?,
    executor: CredentialExecutor,
    callback: CredentialCallback,
  )

  @Throws(PackageManager.NameNotFoundException::class)
  public suspend fun getCredential(
    context: Context,
    request: GetCredentialRequest
  ): GetCredentialResponse {
    // The coroutine stays suspended until the continuation is resumed, and only CredentialCallback
    // below receives it.
    return suspendCancellableCoroutine { continuation ->
        val cancellationSignal = CancellationSignal()
        // Registered before getCredentialAsync is called so a cancellation at any point reaches the
        // handler holding this same signal.
        continuation.invokeOnCancellation(CancellationHandler(cancellationSignal, 1.toByte()))
        getCredentialAsync(
        context = context,
        request = request,
        cancellationSignal = cancellationSignal,
        executor = CredentialExecutor(),
        callback = CredentialCallback(continuation, 13.toByte())
        )
    }
  }
  companion object {
    @JvmStatic
    fun create(context: Context): CredentialManager {
      // The context argument is unused, and every call builds a new client.
      return DefaultCredentialClient()
    }
  }
}
