/*
 * No-op cancellation callback passed when resuming with a non-blank token.
 */
package com.brivato.daily

internal object StoredTokenCancelHandler : (Throwable) -> Unit {
    override fun invoke(cancel: Throwable) {
    }
}
