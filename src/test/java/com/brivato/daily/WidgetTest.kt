package com.brivato.daily

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.stubs.SupabaseStandIn
import com.brivato.daily.widget.DailyAppWidgetProvider
import com.brivato.daily.widget.WidgetPostItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h800dp", // a phone on which the settings dialog shows whole
    shadows = [WidgetTest.SerialWidgetHost::class],
)
class WidgetTest : ScreenTest() {
    /**
     * The home screen's side of the widget. Robolectric's host applies an update to the widget's views
     * on the thread that sends it; a launcher applies them one at a time, as the provider's redraws,
     * sent from several threads at once, expect.
     */
    @Implements(AppWidgetManager::class)
    class SerialWidgetHost : ShadowAppWidgetManager() {
        @Implementation
        override fun updateAppWidget(appWidgetId: Int, views: RemoteViews) =
            synchronized(SerialWidgetHost::class.java) { super.updateAppWidget(appWidgetId, views) }
    }

    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    /** Puts the widget on the home screen, as a launcher does; gives its id. */
    private fun placeWidget() = widgets.createWidget(DailyAppWidgetProvider::class.java, R.layout.daily_app_widget)

    private fun View.shows(id: Int) = requireViewById<View>(id).visibility == View.VISIBLE

    private fun photo(widget: Int) = widgets.getViewFor(widget).requireViewById<ImageView>(R.id.widget_image).drawable

    /** The caption the widget shows over its photo, null when none shows. */
    private fun caption(widget: Int): String? = widgets.getViewFor(widget).run {
        requireViewById<TextView>(R.id.widget_caption).text.toString().takeIf { shows(R.id.widget_card) && shows(R.id.widget_caption) }
    }

    /**
     * Waits, letting the app's main thread run, until the app has settled (no redraw is under way on
     * another thread) and the widget shows what [shows] asks for.
     */
    private fun waitForWidget(widget: Int, shows: (View) -> Boolean) =
        waitUntil { settled() && shows(widgets.getViewFor(widget)) }

    /** The provider's own scope, on which each redraw loads its photos before the widget is drawn. */
    private val widgetLoads =
        DailyAppWidgetProvider::class.java.getDeclaredField("widgetScope").apply { isAccessible = true }.get(null) as CoroutineScope

    /**
     * Whether the app has settled: its loads are done, and so are the redraws they asked for. A
     * redraw still loading when the test changes the settings would be drawn over the new one.
     */
    private fun settled() = loadsDone() && widgetLoads.coroutineContext.job.children.none()

    /**
     * Does [action], then waits until the app has settled, the widget is drawn anew (its photo,
     * drawn after all else but the avatar, is new) and shows what [shows] asks for.
     */
    private fun redrawn(widget: Int, action: () -> Unit, shows: (View) -> Boolean) {
        val before = photo(widget)
        action()
        waitForWidget(widget) { photo(widget).let { it != null && it !== before } && shows(it) }
    }

    private fun tap(widget: Int, id: Int) = widgets.getViewFor(widget).requireViewById<View>(id).performClick()

    private fun openWidgetSettings() {
        rule.onAllNodesWithText("Profile").onFirst().performClick()
        rule.onNodeWithText("Widget settings").performClick()
        waitFor("Save")
        // The Profile tab reloads the dailies, and with them the widget in the mode saved before.
        waitUntil { settled() }
    }

    /** A new user, friend of the signed-up one, who posted a daily with [caption] (none when null); gives their name. */
    private fun friend(caption: String? = null) = newName().also { name ->
        runBlocking { user(name).run { befriend(this, DailyRepository()); caption?.let { uploadDaily(jpeg(Color.RED), it, "all").getOrThrow() } } }
    }

    /** Waits for [condition] while the app is closed: the main thread runs the broadcasts meanwhile. */
    private fun waitWithAppClosed(condition: () -> Boolean) =
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @Test
    fun widgetShowsFriendsDailiesAndMovesThroughThem() {
        val scenario = signUp(newName())
        val widget = placeWidget()
        waitForWidget(widget) { it.shows(R.id.widget_empty_view) && !it.shows(R.id.widget_card) }

        val captions = setOf("Morning swim", "Lunch in the park")
        captions.forEach { friend(it) }
        redrawn(widget, { reopen(scenario) }) {
            caption(widget) in captions && it.shows(R.id.widget_avatar_container) && it.shows(R.id.widget_btn_next) &&
                it.requireViewById<ImageView>(R.id.widget_author_avatar).run { visibility == View.VISIBLE && drawable != null }
        }
        val first = caption(widget)!!
        redrawn(widget, { tap(widget, R.id.widget_btn_next) }) { caption(widget) == (captions - first).single() }
        redrawn(widget, { tap(widget, R.id.widget_btn_next) }) { caption(widget) == first }

        tap(widget, R.id.widget_card)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        val firstId = runBlocking { DailyRepository().fetchActiveDailies() }.single { it.caption == first }.id
        assertEquals(firstId, opened.getStringExtra("TARGET_DAILY_ID"))
    }

    @Test
    fun settingsShowOnePersonsDailiesWithCaptionOnly() {
        val scenario = signUp(newName())
        val widget = placeWidget()
        val ann = friend("Morning swim")
        val bob = friend("Lunch in the park")
        redrawn(widget, { reopen(scenario) }) { caption(widget) != null }

        openWidgetSettings()
        rule.onNodeWithText("One person").performClick()
        waitFor(ann.uppercase())
        rule.onNodeWithText("Search friends").performTextInput(bob)
        rule.onNodeWithText(ann.uppercase()).assertDoesNotExist()
        rule.onNodeWithText(bob.uppercase()).performClick()
        rule.onNodeWithText("Caption only").performClick()
        redrawn(widget, { rule.onNodeWithText("Save").performClick() }) {
            caption(widget) == "Lunch in the park" && !it.shows(R.id.widget_avatar_container) && !it.shows(R.id.widget_btn_next)
        }
    }

    @Test
    fun slideshowAdvancesByItselfUntilPinned() {
        val scenario = signUp(newName())
        val widget = placeWidget()
        openWidgetSettings()
        rule.onNodeWithText("15 min").performClick()
        rule.onNodeWithText("Save").performClick()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(15 * 60_000L, alarm.interval)

        val captions = setOf("Morning swim", "Lunch in the park")
        captions.forEach { friend(it) }
        redrawn(widget, { reopen(scenario) }) { caption(widget) != null }
        val first = caption(widget)!!
        val second = (captions - first).single()
        // The time comes: the system sends what the alarm holds.
        redrawn(widget, { alarms.fireAlarm(alarm) }) { caption(widget) == second }

        openWidgetSettings()
        rule.onNodeWithText("Pinned").performClick()
        rule.onNode(hasText(first.take(1)) or hasContentDescription(first)).performClick()
        redrawn(widget, { rule.onNodeWithText("Save").performClick() }) { caption(widget) == first && !it.shows(R.id.widget_btn_next) }
        assertTrue(alarms.scheduledAlarms.isEmpty())
        val me = runBlocking { DailyRepository().fetchCurrentProfile()!! }
        assertEquals("pinned", me.widgetMode)
        assertEquals(runBlocking { DailyRepository().fetchActiveDailies() }.single { it.caption == first }.id, me.widgetPinnedPostId)
    }

    @Test
    fun personFilterMatchingNobodyShowsTheEmptyStateAndIsKept() {
        val scenario = signUp(newName())
        val widget = placeWidget()
        friend("Morning swim")
        val carl = friend()
        redrawn(widget, { reopen(scenario) }) { caption(widget) == "Morning swim" }

        openWidgetSettings()
        rule.onNodeWithText("One person").performClick()
        tap(carl.uppercase())
        rule.onNodeWithText("Save").performClick()
        waitForWidget(widget) { it.shows(R.id.widget_empty_view) && !it.shows(R.id.widget_card) }
        openWidgetSettings()
        waitFor(carl.uppercase())
    }

    @Test
    fun broadcastFromAnotherPackageIsIgnored() {
        val scenario = signUp(newName())
        val widget = placeWidget()
        friend("Morning swim")
        friend("Lunch in the park")
        redrawn(widget, { reopen(scenario) }) { caption(widget) != null }
        val shown = caption(widget)

        app.sendBroadcast(
            Intent(DailyAppWidgetProvider.ACTION_NEXT_IMAGE)
                .setComponent(ComponentName("com.example.other", DailyAppWidgetProvider::class.java.name))
        )
        waitUntil { settled() } // a redraw the broadcast started would be done
        assertEquals(shown, caption(widget))
    }

    @Test
    fun aBroadcastStaysOpenUntilTheWidgetIsDrawn() {
        val widget = placeWidget()
        // Two dailies, put on the widget as the app does, with their photos on the Supabase stand-in.
        val photo = "${SupabaseStandIn.forApp.url}/storage/v1/object/public/avatars/none"
        DailyAppWidgetProvider.updateWidgetPosts(app, listOf("Morning swim", "Lunch in the park").map { caption ->
            WidgetPostItem(id = caption, authorName = "Ann", authorHandle = "@ann", imagePath = caption, imageUrl = photo, caption = caption, authorId = "ann")
        })
        waitWithAppClosed { caption(widget) == "Morning swim" && widgetLoads.coroutineContext.job.children.none() }
        // The system may end the app's process once the broadcast is done: by then the widget is drawn.
        var shownWhenDone: String? = null
        val done = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { shownWhenDone = caption(widget) }
        }
        synchronized(SupabaseStandIn.forApp.lock) { // the photo is slow to come
            val next = Intent(app, DailyAppWidgetProvider::class.java).setAction(DailyAppWidgetProvider.ACTION_NEXT_IMAGE)
            app.sendOrderedBroadcast(next, null, done, null, 0, null, null)
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitWithAppClosed { shownWhenDone != null }
        assertEquals("Lunch in the park", shownWhenDone)
    }
}
