/*
 * No-op cancellation callback passed when resuming with a null token.
 */
package com.brivato.daily

internal object MissingTokenCancelHandler : (Throwable) -> Unit {
    override fun invoke(cancel: Throwable) {
    }
}
