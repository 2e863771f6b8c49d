/*
 * Option for caller-defined credential types, built from a type string and two bundles that the
 * base class stamps with priority and auto-select values. Construction rejects an empty type and
 * the reserved priority checked below.
 */
package androidx.credentials

import android.os.Bundle

open class GetCustomCredentialOption internal constructor(
  priority: Int,
  requestData: Bundle,
  candidateQueryData: Bundle,
  type: String,
  allowedProviders: Set<String>,
  isSystemProviderRequired: Boolean,
  isAutoSelectAllowed: Boolean
) :
  CredentialOption(
    priority,
    requestData,
    candidateQueryData,
    type,
    allowedProviders,
    isSystemProviderRequired,
    isAutoSelectAllowed
  ) {
  /**
   * Public constructor: reorders the arguments and defaults to priority 2000, no allowed providers
   * and auto-select off.
   */
  @JvmOverloads
  constructor(
    type: String,
    requestData: Bundle,
    candidateQueryData: Bundle,
    isSystemProviderRequired: Boolean,
    isAutoSelectAllowed: Boolean = false,
    allowedProviders: Set<String> = setOf(),
    priority: Int = 2000
  ) : this(priority, requestData, candidateQueryData, type, allowedProviders,
    isSystemProviderRequired, isAutoSelectAllowed)

  /**
   * This runs after CredentialOption's init, so an invalid type or priority fails only after both
   * bundles were written.
   */
  init {
    require(type.isNotEmpty()) { "type should not be empty" }
    // 100 is the passkey priority level
    require(priority != 100) {
      "Custom types should not have passkey level priority."
    }
  }
}
