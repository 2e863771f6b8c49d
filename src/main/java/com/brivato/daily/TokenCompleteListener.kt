/*
 * Bridges a Play services Task completion into a coroutine. A successful, non-blank token resumes
 * the continuation with that string, and any other outcome resumes it with null.
 */
package com.brivato.daily

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation

internal class TokenCompleteListener(
    private val cont: CancellableContinuation<String?>,
) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            val fcmToken = task.result
            if (!fcmToken.isNullOrBlank()) {
                cont.resume(fcmToken, onCancellation = StoredTokenCancelHandler)
                return
            }
        }
        // Reached on task failure or a null or blank result, so a failure surfaces as null rather
        // than an exception.
        cont.resume(null, onCancellation = MissingTokenCancelHandler)
    }
}
