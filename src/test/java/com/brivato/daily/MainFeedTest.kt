/*
 * Checks the Daily feed, a deck of today's posts from friends. It covers the order of cards,
 * swiping, stopping at either end, emoji reactions, and opening at a daily named by the
 * TARGET_DAILY_ID extra of an intent. In each test a new friend posts through friendPosts, and
 * feedOf leaves the tab and returns so the feed reloads with those posts. Tests then swipe the
 * root node and wait for captions. The reaction test stops the Compose clock so it can see an
 * animation that lasts under three seconds.
 */
package com.brivato.daily

import android.content.Intent
import android.graphics.Color
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.platform.app.InstrumentationRegistry
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.model.DailyPost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainFeedTest : ScreenTest() {
    /**
     * A new instance per test gives each test its own friend name.
     */
    private val friendName = newName("f")

    /** A new friend of this test's user posts [captions] in order; the feed shows the newest first. */
    private fun friendPosts(vararg captions: String): List<DailyPost> = runBlocking {
        val friend = user(friendName)
        befriend(friend, DailyRepository())
        // Uploads in caption order and returns the posts in that order; getOrThrow fails the test
        // on any upload error.
        captions.map { friend.uploadDaily(jpeg(Color.RED), it, "all").getOrThrow() }
    }

    /** [friendPosts], then the feed opened anew, which shows the newest of them once its reload is done. */
    private fun feedOf(vararg captions: String): List<DailyPost> = friendPosts(*captions).also {
        // Switching to Memories and back makes the feed load again with the new posts.
        openTab("Memories")
        openTab("Daily")
        waitFor(captions.last())
        // Swiping before loadsDone() reports true could act on a deck that is still reloading.
        waitUntil { loadsDone() }
    }

    /**
     * A swipe over the whole screen; swiping left moves to the older card.
     */
    private fun swipe(left: Boolean) = rule.onRoot().performTouchInput { if (left) swipeLeft() else swipeRight() }

    /**
     * An ACTION_VIEW intent to MainActivity carrying the daily id to open, which may be null.
     */
    private fun targetIntent(id: String?) = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_VIEW).putExtra("TARGET_DAILY_ID", id)

    @Test
    fun browsesTodaysDailiesAsADeck() {
        signUp(newName())
        feedOf("first post", "second post")
        waitFor(friendName.uppercase())
        waitFor("@$friendName")
        // Waits up to ten seconds for an image described as "Daily photo".
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Daily photo").fetchSemanticsNodes().isNotEmpty() }
        swipe(left = true)
        waitFor("first post")
        swipe(left = false)
        waitFor("second post")
    }

    @Test
    fun deckStopsAtEitherEnd() {
        signUp(newName())
        feedOf("first post", "second post")
        // Past either end the deck stays on its end card, and one swipe back leaves it.
        swipe(left = false)
        waitFor("second post")
        swipe(left = true)
        waitFor("first post")
        swipe(left = true)
        waitFor("first post")
        swipe(left = false)
        waitFor("second post")
    }

    @Test
    fun emptyFeedSaysSo() {
        signUp(newName())
        waitFor("No dailies today")
    }

    @Test
    fun reactsWithAnEmoji() {
        signUp(newName())
        val post = feedOf("first post").single()
        rule.onNodeWithText("React").performClick()
        waitFor("Search emoji")
        rule.onNodeWithText("Search emoji").performTextInput("flame")
        // The clock is held to see the emoji rain, which lasts under three seconds.
        rule.waitForIdle()
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("🔥").performClick()
        // With autoAdvance off, exactly 900 ms of frames pass. More than five flame nodes means
        // the rain is showing, not only the tapped emoji.
        rule.mainClock.advanceTimeBy(900)
        assertTrue(rule.onAllNodesWithText("🔥").fetchSemanticsNodes().size > 5)
        rule.mainClock.autoAdvance = true
        waitFor("You reacted 🔥")
        // Reactions are read from the client of an unrelated new user; the only reaction is this
        // user's flame.
        val reactions = runBlocking { user(newName()).fetchReactions(post.id!!) }
        assertEquals(listOf(myId to "🔥"), reactions.map { it.senderId to it.emoji })
    }

    @Test
    fun emojiSearchMatchingNothingShowsNoEmoji() {
        signUp(newName())
        feedOf("first post")
        rule.onNodeWithText("React").performClick()
        waitFor("Search emoji")
        rule.onNodeWithText("Search emoji").performTextInput("zzzz")
        waitFor("No emoji found")
        // The heart is absent too, so the search filter hides every emoji that does not match.
        rule.onNodeWithText("❤️").assertDoesNotExist()
    }

    @Test
    fun widgetTapOpensTheFeedAtItsDaily() {
        // The scenario from signUp is closed, so the launch below starts the activity anew with
        // the intent.
        signUp(newName()).close()
        val (first, _) = friendPosts("first post", "second post")
        // Launching with the older post's id opens the deck at that post instead of the newest
        // one.
        launch(targetIntent(first.id))
        waitFor("first post")
        // The target was consumed: reopening the feed starts at the newest daily.
        openTab("Memories")
        openTab("Daily")
        waitFor("second post")
    }

    @Test
    fun targetNotInTheFeedLeavesTheDeck() {
        val scenario = signUp(newName())
        feedOf("first post", "second post")
        swipe(left = true)
        waitFor("first post")
        // Delivers the intent to the running activity through onNewIntent.
        scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, targetIntent("no-such-daily")) }
        rule.waitForIdle()
        // The id matches no daily, so the deck stays on the card it already showed.
        waitFor("first post")
    }
}
