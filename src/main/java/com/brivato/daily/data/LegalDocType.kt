package com.brivato.daily.data

/**
 * The legal documents the app bundles; title and subtitle head their sheet.
 */
enum class LegalDocType(val title: String, val subtitle: String) {
    TERMS_AND_CONDITIONS("Terms and Conditions", "The rules for using Daily"),
    PRIVACY_POLICY("Privacy Policy", "What Daily keeps about you and why"),
    SOFTWARE_LICENSE("Software Licences", "The open-source software inside Daily")
}
