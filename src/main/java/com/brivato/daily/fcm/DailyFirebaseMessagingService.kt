package com.brivato.daily.fcm

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.util.DailyNotificationHelper
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Handles Firebase Cloud Messaging (FCM) events.
 *
 *  1. onNewToken  — caches the new token locally and registers it with Supabase.
 *  2. onMessageReceived — shows the received push as a Daily notification
 *                   via DailyNotificationHelper.
 */
class DailyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * getCachedToken lets other code read the last token without a service instance; it uses the
     * same prefs file and key that onNewToken writes.
     */
    companion object {
        private const val TAG = "DailyFCM"
        private const val PREFS_NAME = "daily_fcm_prefs"
        private const val KEY_FCM_TOKEN = "latest_fcm_token"

        fun getCachedToken(context: Context): String? =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_FCM_TOKEN, null)
    }

    /**
     * SupervisorJob keeps one failed registration from cancelling the scope, so later token events
     * can still launch; IO suits the network call.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val repository = DailyRepository()

    // ── token refresh ────────────────────────────────────────────────────────

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Only the first 12 characters are logged, so the full token never reaches the log.
        Log.i(TAG, "New FCM token received: ${token.take(12)}...")

        // 1. Cache the token locally.
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_FCM_TOKEN, token)
            .apply()

        // 2. Register it with Supabase in the background; failures are only logged.
        serviceScope.launch {
            // Any failure is only logged; the token is already cached above, so getCachedToken
            // still returns it.
            try {
                val ok = repository.registerFcmToken(token)
                Log.i(TAG, "FCM token registration with Supabase result: $ok")
            } catch (e: Exception) {
                Log.w(TAG, "Could not register FCM token on new token event: ${e.message}")
            }
        }
    }

    // ── incoming message ─────────────────────────────────────────────────────

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.i(TAG, "FCM Message received from: ${remoteMessage.from}")

        val data = remoteMessage.data

        // Prefer the data fields, falling back to the notification payload.
        val title = data["title"]
            ?: remoteMessage.notification?.title
            ?: "Daily"
        // Data fields win: a "message" data value is used even when a notification body exists;
        // with neither, the default text is shown.
        val message = data["message"]
            ?: remoteMessage.notification?.body
            ?: "You have a new notification on Daily"
        // Without an event_id, each push gets a fresh random id, so two such pushes never share
        // one.
        val eventId = data["event_id"] ?: UUID.randomUUID().toString()

        DailyNotificationHelper.showNotification(
            context = applicationContext,
            eventId = eventId,
            title = title,
            message = message
        )
    }
}
