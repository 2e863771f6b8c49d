/*
 * Holds the options of one credential request, gathered through Builder, and requires at least one
 * option.
 */
package androidx.credentials

class GetCredentialRequest internal constructor(val credentialOptions: List<CredentialOption>) {

  init {
    require(credentialOptions.isNotEmpty()) { "credentialOptions should not be empty" }
  }

  class Builder() {
    private val credentialOptions = ArrayList<CredentialOption>()

    fun addCredentialOption(credentialOption: CredentialOption): Builder {
      credentialOptions.add(credentialOption)
      return this
    }

    fun build(): GetCredentialRequest {
      // Copies the list, so later addCredentialOption calls leave built requests unchanged.
      // Building with no options throws.
      return GetCredentialRequest(credentialOptions = credentialOptions.toList())
    }
  }
}
