/*
 * Keeps a cached list of posts as JSON in shared preferences and draws one of them on each placed
 * home-screen widget, with an optional slideshow that steps through them. updateWidgetPosts stores
 * the data and broadcasts an update. That update reaches onUpdate, which filters the posts and
 * calls updateSingleWidget for each widget. updateSingleWidget sets text, visibility and taps at
 * once, then loads the images in a coroutine before pushing the views. A newer redraw of the same
 * widget replaces its entry in newestViews, so a slower older load is never pushed over it.
 * onReceive keeps the broadcast open with goAsync until the loads it started have finished.
 */
package com.brivato.daily.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.brivato.daily.MainActivity
import com.brivato.daily.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Runs as a broadcast receiver, so each broadcast may get a new instance; anything shared between
 * redraws lives in the companion object.
 */
class DailyAppWidgetProvider : AppWidgetProvider() {
    companion object {
        const val PREFS_NAME = "daily_widget_prefs"
        const val KEY_POSTS_JSON = "widget_cached_posts"
        const val KEY_FILTER_TYPE = "widget_filter_type"
        const val KEY_FILTER_VALUE = "widget_filter_value"
        const val KEY_DURATION_MINS = "widget_duration_mins"
        const val KEY_CURRENT_INDEX = "widget_current_index"
        const val ACTION_NEXT_IMAGE = "com.brivato.daily.widget.ACTION_NEXT_IMAGE"
        const val ACTION_REFRESH_WIDGET = "com.brivato.daily.widget.ACTION_REFRESH_WIDGET"

        // Advanced Widget Modes
        const val KEY_MODE = "widget_mode" // slideshow, pinned, takeover
        const val KEY_PINNED_POST_ID = "widget_pinned_post_id"
        const val KEY_PINNER_NAME = "widget_pinner_name"
        const val KEY_OVERLAY_DISPLAY = "widget_overlay_display" // both, profile_only, caption_only

        /**
         * Unknown fields in the stored JSON are ignored, so a cache holding extra fields still
         * decodes.
         */
        private val json = Json { ignoreUnknownKeys = true }
        /**
         * The SupervisorJob keeps one failed image load from cancelling the scope or the other
         * loads; the loads run off the main thread.
         */
        private val widgetScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        /** Each widget's newest views; a redraw whose images load after a newer one's is not pushed. */
        private val newestViews = mutableMapOf<Int, RemoteViews>()

        /**
         * Stores the posts (and optional mode settings) for the widget and refreshes any placed widgets.
         */
        fun updateWidgetPosts(
            context: Context,
            items: List<WidgetPostItem>,
            mode: String? = null,
            pinnedPostId: String? = null,
            pinnerName: String? = null
        ) {
            try {
                val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                // The whole post list is replaced each time, while mode, pinned id and pinner name
                // are only overwritten when given, so earlier settings stay.
                val editor = prefs.edit().putString(KEY_POSTS_JSON, json.encodeToString(ListSerializer(WidgetPostItem.serializer()), items))
                if (mode != null) editor.putString(KEY_MODE, mode)
                if (pinnedPostId != null) editor.putString(KEY_PINNED_POST_ID, pinnedPostId)
                if (pinnerName != null) editor.putString(KEY_PINNER_NAME, pinnerName)
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // update broadcast below already reads the new values.
                editor.apply()
                // Trigger update
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val componentName = android.content.ComponentName(context, DailyAppWidgetProvider::class.java)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
                // With no widget placed, nothing is broadcast; the data is still stored for when
                // one is added.
                if (appWidgetIds.isNotEmpty()) {
                    triggerUpdate(context, appWidgetManager, appWidgetIds)
                }
            } catch (e: Exception) {
                // Failures are only logged and never reach the caller.
                android.util.Log.e("DailyWidget", "updateWidgetPosts error: ${e.message}", e)
            }
        }

        /**
         * Sends an explicit update intent to refresh all instances of our widget.
         */
        fun triggerUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
            // The intent names this provider explicitly, so super.onReceive handles it and calls
            // onUpdate with these ids.
            val intent = Intent(context, DailyAppWidgetProvider::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            context.sendBroadcast(intent)
        }

        /**
         * In slideshow mode, sends the provider's own Next broadcast every widget_duration_mins
         * minutes (30 until set); in any other mode the schedule is cancelled.
         */
        fun scheduleSlideshow(context: Context, mode: String) {
            val alarmManager = context.getSystemService(AlarmManager::class.java)!!
            val nextIntent = Intent(context, DailyAppWidgetProvider::class.java).setAction(ACTION_NEXT_IMAGE).setPackage(context.packageName)
            // The same request code, action and component give the same PendingIntent on every
            // call, so cancel finds the alarm set earlier and a new setRepeating replaces it.
            val next = PendingIntent.getBroadcast(context, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            if (mode != "slideshow") return alarmManager.cancel(next)
            // Minutes are turned into milliseconds as a Long: the default 30 gives 1,800,000 ms,
            // and 15 gives 900,000 ms.
            val interval = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_DURATION_MINS, 30) * 60_000L
            // The first Next comes one interval from now. ELAPSED_REALTIME does not wake the
            // device, and newer Android versions may deliver repeating alarms inexactly.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval, next)
        }

        fun getCircularBitmap(bitmap: Bitmap): Bitmap {
            // The output is a square with the smaller side. For an 80x60 source it is 60x60, and
            // the source rect takes the top-left 60x60, cutting off the right 20 columns.
            val size = minOf(bitmap.width, bitmap.height)
            val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            val paint = Paint().apply {
                isAntiAlias = true
                color = Color.BLACK
            }
            val rect = Rect(0, 0, size, size)
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)

            // The opaque circle is drawn first, then SRC_IN keeps source pixels only where that
            // circle is, leaving the corners transparent.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)

            return output
        }

        fun getInitialAvatarBitmap(initial: String): Bitmap {
            val size = 60
            // The 60x60 size matches the size requested for loaded avatars, so both kinds fill the
            // avatar view alike.
            val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            // Draw background circle
            val bgPaint = Paint().apply {
                isAntiAlias = true
                color = 0xFF8C5032.toInt()
            }
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, bgPaint)

            // Draw initial letter
            val textPaint = Paint().apply {
                isAntiAlias = true
                color = Color.WHITE
                textSize = 28f
                textAlign = Paint.Align.CENTER
                typeface = android.graphics.Typeface.DEFAULT_BOLD
            }
            
            // ascent is negative, so half of descent plus ascent is the offset that centres the
            // glyphs on the 30 px middle rather than sitting the baseline there.
            val yPos = canvas.height / 2 - ((textPaint.descent() + textPaint.ascent()) / 2)
            // The string is uppercased before take(1), because uppercasing can lengthen it; a
            // blank initial falls back to "F".
            canvas.drawText(initial.uppercase().takeIf { it.isNotBlank() }?.take(1) ?: "F", size / 2f, yPos, textPaint)
            return output
        }
    }

    /** The image loads of the redraws this receiver started. */
    private val loads = mutableListOf<Job>()

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Preferences are read and the posts filtered once, so every widget in this call gets the
        // same list and slideshow index.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        
        // Find posts under current settings
        val posts = getFilteredPosts(prefs)

        for (appWidgetId in appWidgetIds) {
            updateSingleWidget(context, appWidgetManager, appWidgetId, prefs, posts)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super dispatches the standard widget broadcasts, so an update intent reaches onUpdate
        // here, before the goAsync call at the end.
        super.onReceive(context, intent)
        val action = intent.action
        if (action == null) return

        // Harden internal Custom Action handling (prevent external spoofing)
        if (action == ACTION_NEXT_IMAGE || action == ACTION_REFRESH_WIDGET) {
            // Ensure intent came from within the app (package name or direct component reference)
            val isFromOurPkg = intent.getPackage() == context.packageName ||
                               intent.component?.packageName == context.packageName
            // The app's own Next and Refresh intents set the package or name this component; one
            // with neither is dropped before the slideshow index changes.
            if (!isFromOurPkg) {
                android.util.Log.w("DailyWidget", "Ignored unauthorized external broadcast for $action")
                return
            }
        }

        if (action == ACTION_NEXT_IMAGE) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val posts = getFilteredPosts(prefs)
            
            if (posts.isNotEmpty()) {
                var currentIndex = prefs.getInt(KEY_CURRENT_INDEX, 0)
                // The index is advanced against the filtered list and wraps: at index 4 with 5
                // posts it becomes 0.
                currentIndex = (currentIndex + 1) % posts.size
                prefs.edit().putInt(KEY_CURRENT_INDEX, currentIndex).apply()
            }

            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(
                android.content.ComponentName(context, DailyAppWidgetProvider::class.java)
            )
            // The index is shared, so a Next from one widget redraws every placed widget.
            onUpdate(context, appWidgetManager, appWidgetIds)
        } else if (action == ACTION_REFRESH_WIDGET) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(
                android.content.ComponentName(context, DailyAppWidgetProvider::class.java)
            )
            onUpdate(context, appWidgetManager, appWidgetIds)
        }
        // The process may be ended once the broadcast is finished, so it is finished only after the
        // redraws have pushed their views. goAsync gives null where onReceive is called directly,
        // outside a broadcast, and there is nothing to finish.
        val result: PendingResult? = goAsync()
        // This is a snapshot of the loads started during this onReceive, including those started
        // through super, so the finish waits on a fixed set.
        val started = loads.toList()
        widgetScope.launch { started.joinAll(); result?.finish() }
    }

    private fun getFilteredPosts(prefs: android.content.SharedPreferences): List<WidgetPostItem> {
        // With no cached posts, every widget shows the empty view.
        val postsJson = prefs.getString(KEY_POSTS_JSON, null) ?: return emptyList()
        var posts = try {
            json.decodeFromString(ListSerializer(WidgetPostItem.serializer()), postsJson)
        } catch (e: Exception) {
            // JSON that fails to decode is treated as no posts.
            emptyList<WidgetPostItem>()
        }

        val filterType = prefs.getString(KEY_FILTER_TYPE, "all") ?: "all"
        val filterValue = prefs.getString(KEY_FILTER_VALUE, "") ?: ""

        if (filterType == "category") {
            // The "Close Friends" label maps to the "close_friends" audience type; any other
            // non-blank category is compared with audienceType case-insensitively, and a blank one
            // keeps every post.
            posts = if (filterValue.equals("Close Friends", ignoreCase = true)) {
                posts.filter { it.audienceType.equals("close_friends", ignoreCase = true) }
            } else {
                if (filterValue.isNotBlank()) {
                    posts.filter { it.audienceType.equals(filterValue, ignoreCase = true) }
                } else posts
            }
        } else if (filterType == "person") {
            if (filterValue.isNotBlank()) {
                // Person filtering is an exact, case-sensitive id match; a blank value or an
                // unknown filter type keeps all posts.
                posts = posts.filter { it.authorId == filterValue }
            }
        }
        return posts
    }

    private fun updateSingleWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        prefs: android.content.SharedPreferences,
        posts: List<WidgetPostItem>
    ) {
        val views = RemoteViews(context.packageName, R.layout.daily_app_widget)
        // Registering these views as newest before any work means a load from an earlier redraw
        // that finishes later no longer matches and is not pushed.
        synchronized(newestViews) { newestViews[appWidgetId] = views }

        if (posts.isEmpty()) {
            views.setViewVisibility(R.id.widget_card, View.GONE)
            views.setViewVisibility(R.id.widget_empty_view, View.VISIBLE)
            val launchIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // The request code is the widget id, which keeps one empty-state PendingIntent per
            // widget.
            val pendingIntent = PendingIntent.getActivity(context, appWidgetId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.widget_root, pendingIntent)
            // The empty state is pushed at once and starts no load; since it is now the newest
            // entry, older pending loads cannot overwrite it.
            appWidgetManager.updateAppWidget(appWidgetId, views)
            return
        }

        views.setViewVisibility(R.id.widget_card, View.VISIBLE)
        views.setViewVisibility(R.id.widget_empty_view, View.GONE)

        val mode = prefs.getString(KEY_MODE, "slideshow") ?: "slideshow"
        val pinnedPostId = prefs.getString(KEY_PINNED_POST_ID, null)
        
        // Pinned mode falls back to the first post when the pinned id is missing from the filtered
        // list; takeover and slideshow both use the saved index.
        val post = if (mode == "pinned" && !pinnedPostId.isNullOrBlank()) {
            posts.find { it.id == pinnedPostId } ?: posts.first()
        } else {
            // Cycle slideshow order
            val savedIndex = prefs.getInt(KEY_CURRENT_INDEX, 0)
            // Negative indexes are clamped to 0, and the modulo keeps the index in range after the
            // list shrinks: a saved 7 with 3 posts shows post 1.
            posts[savedIndex.coerceIn(0, Int.MAX_VALUE) % posts.size]
        }

        // Handle overlays and takeover modes
        val overlayDisplay = prefs.getString(KEY_OVERLAY_DISPLAY, "both") ?: "both"
        val showProfile = overlayDisplay == "both" || overlayDisplay == "profile_only"
        val showCaption = overlayDisplay == "both" || overlayDisplay == "caption_only"

        // Show or hide takeover Pin icon
        if (mode == "takeover") {
            views.setViewVisibility(R.id.widget_pin_icon, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.widget_pin_icon, View.GONE)
        }

        if (showProfile) {
            views.setViewVisibility(R.id.widget_avatar_container, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.widget_avatar_container, View.GONE)
        }

        val hasCaption = showCaption && !post.caption.isNullOrBlank()
        if (hasCaption) {
            views.setViewVisibility(R.id.widget_caption, View.VISIBLE)
            views.setTextViewText(R.id.widget_caption, post.caption)
        } else {
            views.setViewVisibility(R.id.widget_caption, View.GONE)
        }

        // Gradient overlay visibility if any overlay is shown
        val showAnyOverlay = showProfile || hasCaption
        views.setViewVisibility(R.id.widget_gradient_overlay, if (showAnyOverlay) View.VISIBLE else View.GONE)
        // With neither profile nor caption shown, the gradient and the content container are
        // hidden too.
        views.setViewVisibility(R.id.widget_content_container, if (showAnyOverlay) View.VISIBLE else View.GONE)

        // Button visibility
        if ((mode == "slideshow" || mode == "takeover") && posts.size > 1) {
            views.setViewVisibility(R.id.widget_btn_next, View.VISIBLE)
            val nextIntent = Intent(context, DailyAppWidgetProvider::class.java).apply {
                action = ACTION_NEXT_IMAGE
                setPackage(context.packageName)
            }
            val nextPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.widget_btn_next, nextPendingIntent)
        } else {
            views.setViewVisibility(R.id.widget_btn_next, View.GONE)
        }

        // Setup Open in App action
        val launchIntent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("TARGET_DAILY_ID", post.id)
        }
        // The request code comes from the post id, so each post keeps its own PendingIntent and
        // TARGET_DAILY_ID; under FLAG_UPDATE_CURRENT, two ids with equal hashes share one, and the
        // later extra wins.
        val pendingIntent = PendingIntent.getActivity(context, post.id.hashCode(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        views.setOnClickPendingIntent(R.id.widget_card, pendingIntent)

        // Download images in background to display on widget
        loads += widgetScope.launch {
            // A new ImageLoader is built for each redraw. The views built above are filled in here
            // and pushed only when the loads are done.
            val loader = ImageLoader(context)
            try {
                // Load post image (remote url, falling back to local file path)
                val targetWidth = 360
                val targetHeight = 360
                // The image URL is used, or the local path when the URL is null. Software bitmaps
                // at 360x360 keep the bitmap small enough to be parcelled into RemoteViews.
                val request = ImageRequest.Builder(context)
                    .data(post.imageUrl ?: post.imagePath)
                    .size(targetWidth, targetHeight)
                    .allowHardware(false)
                    .build()
                
                // A failed load or a drawable that is not a BitmapDrawable gives null, and the
                // image view is left as the layout sets it.
                val result = (loader.execute(request) as? SuccessResult)?.drawable as? BitmapDrawable
                val bitmap = result?.bitmap
                if (bitmap != null) {
                    views.setImageViewBitmap(R.id.widget_image, bitmap)
                }

                // Load author avatar if profile overlay is enabled
                if (!showProfile) {
                    views.setViewVisibility(R.id.widget_author_avatar, View.GONE)
                } else if (!post.authorAvatarUrl.isNullOrBlank()) {
                    val avatarRequest = ImageRequest.Builder(context)
                        .data(post.authorAvatarUrl)
                        .size(60, 60)
                        .allowHardware(false)
                        .build()
                    val avatarResult = (loader.execute(avatarRequest) as? SuccessResult)?.drawable as? BitmapDrawable
                    val avatarBitmap = avatarResult?.bitmap
                    if (avatarBitmap != null) {
                        val roundedBmp = getCircularBitmap(avatarBitmap)
                        views.setImageViewBitmap(R.id.widget_author_avatar, roundedBmp)
                    } else {
                        val initialAvatar = getInitialAvatarBitmap(post.authorName.take(1))
                        views.setImageViewBitmap(R.id.widget_author_avatar, initialAvatar)
                    }
                    views.setViewVisibility(R.id.widget_author_avatar, View.VISIBLE)
                } else {
                    val initialAvatar = getInitialAvatarBitmap(post.authorName.take(1))
                    views.setImageViewBitmap(R.id.widget_author_avatar, initialAvatar)
                    views.setViewVisibility(R.id.widget_author_avatar, View.VISIBLE)
                }

                // The push happens under the same lock as registration and only while these views
                // are still the newest for this widget.
                synchronized(newestViews) { if (newestViews[appWidgetId] === views) appWidgetManager.updateAppWidget(appWidgetId, views) }
            } catch (e: Exception) {
                android.util.Log.e("DailyWidget", "Image load error: ${e.message}", e)
                // After an error the views are still pushed, so the caption, visibility and taps
                // set earlier still appear.
                synchronized(newestViews) { if (newestViews[appWidgetId] === views) appWidgetManager.updateAppWidget(appWidgetId, views) }
            }
        }
    }
}
