/*
 * Pairs the returned ID token with the unhashed nonce from its request.
 */
package com.brivato.daily.auth

data class GoogleAuthSession(
    val idToken: String,
    val rawNonce: String,
)
