/*
 * Checks that the app posts local notifications for friend requests, friends' new Dailies and
 * reactions without repeating one, and that an FCM push shows and its tokens are stored. Each test
 * signs up on screen, has other users act through clients of their own via user() and befriend(),
 * and then reopens the activity so a new ViewModel loads the changes. The notifications are read
 * off Robolectric's shadow of NotificationManager. shown() reduces each one to a title and text
 * pair, so the assertions compare sets and ignore the order of posting.
 */
package com.brivato.daily

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Notification
import android.app.NotificationManager
import android.graphics.Color
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.DailySupabaseClient
import com.brivato.daily.fcm.DailyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest : ScreenTest() {
    /**
     * A getter, so each use asks Robolectric again for the shadow that records what was posted to
     * the NotificationManager.
     */
    private val shade get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** What the notification shade shows: each notification's title and text. */
    private fun shown() = shade.allNotifications.map {
        // EXTRA_TEXT is read as a CharSequence and turned into a String, so the pairs compare
        // equal to the string literals in the assertions.
        it.extras.getString(Notification.EXTRA_TITLE) to it.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    }.toSet()

    /**
     * The count must match exactly: if more notifications are posted than expected, the wait times
     * out rather than passing.
     */
    private fun waitForShown(count: Int) = waitUntil { shade.size() == count }

    @Test
    fun friendRequestNewDailyAndReactionEachNotify() {
        val scenario = signUp(newName())
        // Sign-up must have asked for exactly one permission, POST_NOTIFICATIONS, as the
        // activity's last permission request.
        scenario.onActivity { assertEquals(listOf(POST_NOTIFICATIONS), shadowOf(it).lastRequestedPermission.requestedPermissions.toList()) }
        // The grant comes after the request, as the user's answer, and before any event, so the
        // notifications below can be posted.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS) // the user allows
        val ann = newName()
        val bob = newName()
        runBlocking {
            val mine = DailyRepository().uploadDaily(jpeg(Color.GREEN), "Mine", "all").getOrThrow()
            // Ann befriends this test's user (the app's own client accepts) before she posts, so
            // her Daily comes from a friend; her reaction targets my Daily by its id.
            user(ann).run { befriend(this, DailyRepository()); uploadDaily(jpeg(Color.RED), "Ann's", "all").getOrThrow(); sendReaction(mine.id!!, "🔥") }
            // Bob only sends a request, with no friendship, so his notification is the friend
            // request alone.
            user(bob).sendFriendRequest(myId)
        }
        // The three notifications are expected after the reopened activity's loads finish; reopen
        // returns only once those loads are done.
        reopen(scenario)
        waitForShown(3)
        assertEquals(
            setOf(
                "New Friend Request" to "${bob.uppercase()} (@$bob) sent you a friend request",
                "New Daily Shared" to "${ann.uppercase()} posted their Daily for today",
                "New Reaction" to "A friend reacted 🔥 to your Daily",
            ),
            shown(),
        )
    }

    @Test
    fun aNotificationIsNotRepeated() {
        val scenario = signUp(newName())
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        val ann = newName()
        runBlocking { user(ann).sendFriendRequest(myId) }
        val reopened = reopen(scenario)
        waitForShown(1)
        // Clearing the shade removes what is shown, but not what the app has already handled, so
        // the next reopen must not post Ann's request a second time.
        app.getSystemService(NotificationManager::class.java)!!.cancelAll() // the user clears the shade

        val bob = newName()
        runBlocking { user(bob).sendFriendRequest(myId) }
        reopen(reopened)
        waitForShown(1)
        // Only Bob's request may show; Ann's request, still pending on the server, is not posted
        // again.
        assertEquals(setOf("New Friend Request" to "${bob.uppercase()} (@$bob) sent you a friend request"), shown())
    }

    @Test
    fun pushMessageShowsAndTheTokenIsRegistered() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        // The test plays Play services: it hands the service a token before sign-in, one after, then a message.
        val service = Robolectric.setupService(DailyFirebaseMessagingService::class.java)
        val early = newName("token-")
        // This token arrives while no one is signed in, yet the assertion below expects it stored,
        // so the app must keep it until a user exists.
        service.onNewToken(early)
        signUp(newName())
        val late = newName("token-")
        service.onNewToken(late)
        // Each check idles Compose and reads fcm_tokens through the app's client; the set must
        // equal exactly the two tokens, and it is polled until the uploads land.
        rule.waitUntil(10_000) {
            rule.waitForIdle()
            runBlocking { DailySupabaseClient.client.from("fcm_tokens").select().decodeList<JsonObject>() }
                .map { it["token"]!!.jsonPrimitive.content }.toSet() == setOf(early, late)
        }

        // The data keys title and message become the notification's title and text; event_id is
        // fresh on each run through newName.
        service.onMessageReceived(
            RemoteMessage.Builder("daily@fcm.googleapis.com")
                .addData("title", "Ann reacted").addData("message", "🔥 to your Daily").addData("event_id", newName()).build()
        )
        // Checked with no wait, so the notification must be posted by the time onMessageReceived
        // returns.
        assertEquals(setOf("Ann reacted" to "🔥 to your Daily"), shown())
    }
}
