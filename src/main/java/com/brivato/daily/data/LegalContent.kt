package com.brivato.daily.data

/**
 * Bundled texts of the legal documents, one per [LegalDocType]. These are placeholders that say
 * what each document is; the published texts replace them.
 */
object LegalContent {
    const val TERMS_AND_CONDITIONS =
        "These are Daily's Terms and Conditions: the agreement between you and Daily on how the app " +
            "may be used, what you may post, and what happens to accounts that break these rules."

    const val PRIVACY_POLICY =
        "This is Daily's Privacy Policy: it tells which data Daily keeps about you (your profile, " +
            "your friends, the photos you post and the reactions you send), why, for how long, and " +
            "how to export or delete it."

    const val SOFTWARE_LICENSE =
        "These are the licences of the open-source software Daily is built with, such as Jetpack " +
            "Compose, Coil, ZXing, Kotlin and the Supabase client, each under its own licence."
}
