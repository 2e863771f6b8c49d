/*
 * Base for request options. It keeps the request and candidate-query bundles and, during
 * construction, writes the same auto-select flag and priority into both.
 */
package androidx.credentials

import android.os.Bundle

abstract class CredentialOption internal constructor(
  priority: Int,
  val requestData: Bundle,
  val candidateQueryData: Bundle,
  val type: String,
  val allowedProviders: Set<String>,
  val isSystemProviderRequired: Boolean,
  isAutoSelectAllowed: Boolean,
) {
  /**
   * This writes into the caller's Bundle objects. Priority and isAutoSelectAllowed are not kept as
   * properties, only as these bundle entries.
   */
  init {
    requestData.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", isAutoSelectAllowed)
    candidateQueryData.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", isAutoSelectAllowed)

    requestData.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", priority)
    candidateQueryData.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", priority)
  }
}
