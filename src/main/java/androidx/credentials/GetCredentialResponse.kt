/*
 * Wraps the single credential held by a credential response.
 */
package androidx.credentials

class GetCredentialResponse internal constructor(
  val credential: Credential
)
