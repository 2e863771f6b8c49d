package com.brivato.daily.data

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.storage.Storage

/**
 * The app's one Supabase client, built on first use. The project URL and key come from the system
 * properties [URL_PROPERTY] and [KEY_PROPERTY], so every run and test points the app at its project
 * (the stand-in on 127.0.0.1 here); unset, the URL is a local Supabase on 127.0.0.1.
 */
object DailySupabaseClient {
    const val URL_PROPERTY = "daily.supabase.url"
    const val KEY_PROPERTY = "daily.supabase.key"

    /**
     * The auth deep link. An object has no Context to read resources with, so these repeat
     * auth_callback_scheme and auth_callback_host of res/values/strings.xml, which the manifest's
     * intent filter uses; handleDeeplinks only accepts links matching both.
     */
    const val AUTH_SCHEME = "com.brivato.daily"
    const val AUTH_HOST = "login-callback"

    val client: SupabaseClient by lazy {
        createSupabaseClient(
            supabaseUrl = System.getProperty(URL_PROPERTY) ?: "http://127.0.0.1:54321",
            supabaseKey = System.getProperty(KEY_PROPERTY) ?: "",
        ) {
            install(Auth) {
                scheme = AUTH_SCHEME
                host = AUTH_HOST
            }
            install(Postgrest)
            install(Storage)
        }
    }
}
