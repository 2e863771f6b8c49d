/*
 * Open credential for arbitrary types; an empty type throws IllegalArgumentException.
 */
package androidx.credentials

import android.os.Bundle

open class CustomCredential @JvmOverloads constructor(type: String, data: Bundle) :
  Credential(type, data) {

  init {
    require(type.isNotEmpty()) { "type should not be empty" }
  }
}
