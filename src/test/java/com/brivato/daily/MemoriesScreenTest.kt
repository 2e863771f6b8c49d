/*
 * Tests the Memories screen, which shows a month of the user's own posts. It covers grid and list
 * views, the month picker, a memory's reactions sheet, deleting, and pinning onto friends'
 * takeover widgets. Posts are made from the app's client, and the app is then reopened so the
 * screen loads them. Grid cards are found by content description, which holds the caption. A post
 * dated in the past comes from shifting SupabaseStandIn.forApp's clock, which is reset in finally
 * so later posts are dated today. Sheets are scrolled by retrying until the dialog's list can
 * reach the wanted text.
 */
package com.brivato.daily

import android.graphics.Color
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.stubs.SupabaseStandIn
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MemoriesScreenTest : ScreenTest() {
    /**
     * Taken once per test; the month titles and day labels are all compared against it.
     */
    private val today = LocalDate.now()

    /**
     * The month heading as full month name and year, formatted in the default locale.
     */
    private fun title(date: LocalDate) = date.format(DateTimeFormatter.ofPattern("MMMM yyyy"))

    /** Posts a photo as the signed-in user, from the app's client. */
    private fun post(caption: String, color: Int = Color.RED): DailyPost =
        runBlocking { DailyRepository().uploadDaily(jpeg(color), caption, "all").getOrThrow() }

    /** Opens the app anew, as the user does after posting, and goes to Memories. */
    private fun openMemories(scenario: ActivityScenario<MainActivity>) {
        reopen(scenario)
        rule.onNodeWithText("Memories").performClick()
    }

    /**
     * Waits up to ten seconds until a node with this description exists, or, when present is
     * false, until no such node does.
     */
    private fun waitForDescription(text: String, present: Boolean = true) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty() == present
    }

    /** Taps the grid card of [caption] once its photo is there. */
    private fun openCard(caption: String) {
        waitForDescription(caption)
        rule.onNodeWithContentDescription(caption).performClick()
        // The card opens a sheet that contains "Reactions".
        waitFor("Reactions")
    }

    /** Scrolls the open sheet to [text] once its list has loaded, as the user does on a small screen. */
    private fun scrollSheetTo(text: String) = rule.waitUntil(10_000) {
        // performScrollToNode throws until the dialog's scrollable list holds a matching item, so
        // runCatching turns each failed try into false and the wait tries again.
        runCatching { rule.onNode(hasScrollToIndexAction() and hasAnyAncestor(isDialog())).performScrollToNode(hasText(text)) }.isSuccess
    }

    @Test
    fun browseTheMonthAsGridThenList() {
        val scenario = signUp(newName())
        post("Beach")
        post("Hike", Color.BLUE)
        openMemories(scenario)
        waitFor(title(today))
        waitForDescription("Day ${today.dayOfMonth}")
        waitForDescription("Beach")
        waitForDescription("Hike")
        // In the list view each memory has a Delete action, and the captions stay visible.
        rule.onNodeWithContentDescription("Show as list").performClick()
        waitFor("Delete")
        rule.onNodeWithText("Hike").assertExists()
    }

    @Test
    fun pickAPastMonth() {
        val scenario = signUp(newName())
        val then = today.minusDays(40)
        // Minus 40 days in seconds: 40 × 24 × 3600 = 3,456,000. This dates the post on the same
        // day as then.
        SupabaseStandIn.forApp.clockSkewSeconds = -40L * 24 * 3600
        try {
            post("Autumn")
        } finally {
            // Reset even if the post fails, so the skew cannot leak into other posts.
            SupabaseStandIn.forApp.clockSkewSeconds = 0
        }
        openMemories(scenario)
        waitFor(title(today))
        rule.onNodeWithText(title(today)).performClick()
        waitForDescription("Previous year")
        // Only needed when 40 days back falls in the previous year; for example, 5 February minus
        // 40 days is 27 December.
        if (then.year < today.year) rule.onNodeWithContentDescription("Previous year").performClick()
        // Months are shown by their short name in the default locale.
        rule.onNodeWithText(then.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())).performClick()
        waitFor(title(then))
        waitForDescription("Day ${then.dayOfMonth}")
        waitForDescription("Autumn")

        // Dragged down, the picker closes.
        rule.onNodeWithText(title(then)).performClick()
        waitFor("${then.year}")
        // Dragging the year heading 400 px down closes the picker.
        rule.onNodeWithText("${then.year}").performTouchInput { swipeDown(centerY, centerY + 400f) }
        waitForDescription("Previous year", present = false)
    }

    @Test
    fun openAMemoryAndSeeWhoReacted() {
        val scenario = signUp(newName())
        val post = post("Sunset")
        val friendName = newName()
        runBlocking {
            val friend = user(friendName)
            befriend(friend, DailyRepository())
            // The friend is befriended before reacting, and reacts before the Memories screen
            // loads.
            friend.sendReaction(post.id!!, "🔥")
        }
        openMemories(scenario)
        openCard("Sunset")
        // The reactions list sits in a sheet, so it is scrolled to the reacting friend's
        // uppercased name.
        scrollSheetTo(friendName.uppercase())
        rule.onNodeWithText("@$friendName").assertExists()
        rule.onNodeWithText("🔥").assertExists()
    }

    @Test
    fun deleteAMemory() {
        val scenario = signUp(newName())
        val post = post("Gone")
        openMemories(scenario)
        waitForDescription("Day ${today.dayOfMonth}")
        waitForDescription("Gone")
        // A long press on the card opens the delete confirmation.
        rule.onNodeWithContentDescription("Gone").performTouchInput { longClick() }
        waitFor("Delete this memory?")
        rule.onNodeWithText("Delete").performClick()
        waitFor("No memories this month")
        waitForDescription("Day ${today.dayOfMonth}", present = false)
        runBlocking {
            assertEquals(emptyList<DailyPost>(), DailyRepository().fetchUserMemories())
            // The stored image is removed along with the post, so no signed URL can be made for
            // it.
            assertNull(DailyRepository().getSignedDailyUrl(post.imagePath))
        }
    }

    @Test
    fun pinMyPostOntoFriendsWidgets() {
        val scenario = signUp(newName())
        val post = post("Pin me")
        val (taker, other) = newName() to newName()
        val takerClient = runBlocking {
            user(taker).also { befriend(it, DailyRepository()); it.updateWidgetMode("takeover", null) }
        }
        runBlocking { befriend(user(other), DailyRepository()) }
        openMemories(scenario)
        // Each pin starts from the grid card, because a pin that succeeds closes the sheet.
        fun pinTo(name: String) {
            openCard("Pin me")
            rule.onNodeWithText("Pin to widgets").performClick()
            scrollSheetTo(name.uppercase())
            // Every friend row has its own Pin button, so the one whose parent contains the name
            // is picked.
            rule.onNode(hasText("Pin") and hasParent(hasAnyDescendant(hasText(name.uppercase())))).performClick()
        }
        pinTo(taker)
        waitForToast("🎉 Pinned to ${taker.uppercase()}'s widget!")
        runBlocking {
            val profile = takerClient.fetchCurrentProfile()!!
            // The pin leaves the taker's widget in takeover mode, holding only this post.
            assertEquals("takeover", profile.widgetMode)
            assertEquals(listOf(post.id), profile.widgetTakeoverPins?.map { it.postId })
        }
        // The sheet with the Close Friends option closes once the pin succeeds.
        waitForNo("Close Friends")

        pinTo(other)
        // other never switched to takeover mode, so this pin is refused with that reason.
        waitForToast("Could not pin: Friend's widget is not in Takeover mode")
    }

    @Test
    fun emptyMonthSaysSo() {
        signUp(newName())
        rule.onNodeWithText("Memories").performClick()
        // A user with no posts sees the empty message for the current month.
        waitFor("No memories this month")
    }

    @Test
    fun memoryWithoutReactionsSaysSo() {
        val scenario = signUp(newName())
        post("Quiet")
        openMemories(scenario)
        openCard("Quiet")
        // The empty-reactions message is reached by scrolling inside the sheet.
        scrollSheetTo("No reactions yet")
    }

    @Test
    fun cancelledDeleteKeepsTheMemory() {
        val scenario = signUp(newName())
        val post = post("Stay")
        openMemories(scenario)
        waitForDescription("Stay")
        rule.onNodeWithContentDescription("Stay").performTouchInput { longClick() }
        tap("Cancel")
        waitForNo("Delete this memory?")
        rule.onNodeWithContentDescription("Stay").assertExists()
        // Cancelling keeps the card on screen and the post on the server.
        runBlocking { assertEquals(listOf(post.id), DailyRepository().fetchUserMemories().map { it.id }) }
    }

    @Test
    fun categoryPinThatReachesNoFriendKeepsTheSheet() {
        val scenario = signUp(newName())
        post("Alone")
        openMemories(scenario)
        openCard("Alone")
        rule.onNodeWithText("Pin to widgets").performClick()
        waitFor("Close Friends")
        rule.onNodeWithText("All").performClick()
        // Pinning to the whole All category reports that no friend there uses takeover mode.
        waitForToast("No friends with Takeover mode in All")
        // In this case the pin sheet stays open.
        rule.onNodeWithText("Close Friends").assertExists()
    }
}
