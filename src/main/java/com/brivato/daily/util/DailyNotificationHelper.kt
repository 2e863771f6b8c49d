/*
 * Posts at most one system notification per event ID and remembers the IDs already shown in a
 * private SharedPreferences string set. showNotification checks that set, registers the channel,
 * builds a tap intent back to MainActivity carrying the ID, posts, and only then records the ID.
 * An event that could not be posted therefore stays unrecorded and can be tried again on a later
 * call.
 */
package com.brivato.daily.util

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.brivato.daily.MainActivity
import com.brivato.daily.R

object DailyNotificationHelper {
    private const val CHANNEL_ID = "daily_activity_channel"
    private const val CHANNEL_NAME = "Daily Activity"
    private const val CHANNEL_DESC = "Notifications for friend requests, reactions, and friend memories"
    
    /**
     * Holds the shown IDs in their own preferences file, read by isEventAlreadyNotified and
     * written by markEventAsNotified.
     */
    private const val PREFS_NAME = "daily_notified_events"
    private const val KEY_DISPATCHED_IDS = "dispatched_event_ids"

    /**
     * Called before every post; registering a channel ID that already exists creates no second
     * channel, and a null service is skipped silently.
     */
    fun initNotificationChannel(context: Context) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance).apply {
            description = CHANNEL_DESC
            enableVibration(true)
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.createNotificationChannel(channel)
    }

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun isEventAlreadyNotified(context: Context, eventId: String): Boolean {
        // A missing key reads as empty, so any ID before the first post counts as not notified.
        val dispatched = getPrefs(context).getStringSet(KEY_DISPATCHED_IDS, emptySet()) ?: emptySet()
        return dispatched.contains(eventId)
    }

    fun markEventAsNotified(context: Context, eventId: String) {
        val prefs = getPrefs(context)
        // Copied because the set SharedPreferences returns must not be edited in place; re-adding
        // a present ID leaves the size unchanged.
        val current = prefs.getStringSet(KEY_DISPATCHED_IDS, emptySet())?.toMutableSet() ?: mutableSetOf()
        current.add(eventId)
        
        // Once over 200 IDs, trim the stored set down to 100
        if (current.size > 200) {
            // The set keeps no age, so 99 others are kept by its iteration order, and always the ID
            // just added.
            val trimmed = (current - eventId).take(99).toSet() + eventId
            prefs.edit().putStringSet(KEY_DISPATCHED_IDS, trimmed).apply()
        } else {
            prefs.edit().putStringSet(KEY_DISPATCHED_IDS, current).apply()
        }
    }

    /**
     * The default ID, the event ID's hash, is also the PendingIntent request code, so two events
     * whose hashes collide replace each other's notification and tap intent.
     */
    fun showNotification(
        context: Context,
        eventId: String,
        title: String,
        message: String,
        notificationId: Int = eventId.hashCode()
    ) {
        if (isEventAlreadyNotified(context, eventId)) return
        
        initNotificationChannel(context)

        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("EVENT_ID", eventId)
        }
        
        // FLAG_UPDATE_CURRENT refreshes the EVENT_ID extra when a PendingIntent with this request
        // code already exists.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)

        try {
            val notificationManager = NotificationManagerCompat.from(context)
            // From Android 13 posting needs the POST_NOTIFICATIONS grant; without it nothing is
            // shown or recorded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    notificationManager.notify(notificationId, builder.build())
                    markEventAsNotified(context, eventId)
                }
            } else {
                notificationManager.notify(notificationId, builder.build())
                markEventAsNotified(context, eventId)
            }
        } catch (e: Exception) {
            // Errors are logged, not rethrown; marking follows notify, so a throwing post leaves
            // the event unrecorded.
            Log.e("DailyNotification", "Failed to dispatch notification: ${e.message}", e)
        }
    }
}
