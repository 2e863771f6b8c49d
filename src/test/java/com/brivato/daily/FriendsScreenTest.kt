/*
 * Checks the friends screen end to end. Each test signs up a user and sets up the other side of a
 * friendship from separate DailyRepository clients. It then works the screen and verifies the
 * result from both sides. Rows are found by the uppercased names they show. A row's overflow menu
 * is reached through openMenuOf, which pairs a "More" button with a name by vertical position.
 * Changes made away from the screen, such as a friend proposing a category, appear only after the
 * tab reloads, so some tests leave the tab and come back.
 */
package com.brivato.daily

import android.graphics.Color
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.brivato.daily.data.DailyRepository
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FriendsScreenTest : ScreenTest() {
    /**
     * JUnit builds a new instance for each test, so every test signs up under a fresh name.
     */
    private val me = newName("m")

    /**
     * Waits until at least one node carries this content description.
     */
    private fun waitForIcon(description: String) =
        waitUntil { rule.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty() }

    /** [name] becomes my friend: they ask, and I accept from my own client, off screen. */
    private fun friend(name: String): DailyRepository = runBlocking { user(name).also { befriend(it, DailyRepository()) } }

    /** Opens the menu of the row that shows [name]. */
    private fun openMenuOf(name: String) {
        // The row is located by the vertical centre of its name in root coordinates.
        val y = rule.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.center.y
        val buttons = rule.onAllNodesWithContentDescription("More")
        // Rows expose no link to their More button, so the button whose centre y is nearest the
        // name's is used; with names at 100 and 180 and buttons at 102 and 178, the name at 180
        // gets the second button.
        buttons[buttons.fetchSemanticsNodes().withIndex().minBy { abs(it.value.boundsInRoot.center.y - y) }.index].performClick()
    }

    @Test
    fun searchSendsARequestAndOffersAFriendsMenu() {
        // A shared prefix lets one search match both the friend, named tag+"f", and the stranger,
        // named tag+"s".
        val tag = newName("t")
        signUp(me)
        friend(tag + "f")
        val stranger = runBlocking { user(tag + "s") }
        openTab("Friends")
        rule.onNodeWithText("Search users").performTextInput(tag)
        // Waits for the stranger's row, whose name the screen shows uppercased.
        waitFor("${tag}S".uppercase())
        tap("Add")
        waitForToast("Friend request sent to ${(tag + "s").uppercase()}")
        // The stranger's only incoming request is from this user.
        assertEquals(myId, runBlocking { stranger.fetchFriendRequests() }.single().second.id)
        // The friend found is the first row; its menu is the friends list's.
        rule.onAllNodesWithContentDescription("More")[0].performClick()
        waitFor("Make Close Friend")
        // The remaining items of the friends-list menu are all present.
        for (item in listOf("Set Category", "Pin to Their Widget", "Remove Friend", "Block")) rule.onNodeWithText(item).assertExists()
    }

    @Test
    fun acceptedRequestMakesFriendsOnBothSides() {
        signUp(me)
        val name = newName("a")
        // The asker sends the request from their own client before the tab opens, so it is there
        // on the first load.
        val asker = runBlocking { user(name).apply { sendFriendRequest(myId) } }
        openTab("Friends")
        waitFor("Accept")
        tap("Accept")
        waitForToast("You and ${name.uppercase()} are now friends")
        waitForNo("Accept")
        // The friends list reloads after the answer.
        waitFor(name.uppercase())
        rule.onAllNodesWithContentDescription("More")[0].assertExists()
        // The asker's client lists this user as well, so the friendship holds on both sides.
        assertTrue(runBlocking { asker.fetchAcceptedFriends() }.any { it.id == myId })
    }

    @Test
    fun declinedRequestMakesNoFriendship() {
        signUp(me)
        val asker = runBlocking { user(newName("d")).apply { sendFriendRequest(myId) } }
        openTab("Friends")
        waitFor("Decline")
        tap("Decline")
        waitForNo("Decline")
        // Neither this user nor the asker keeps a request or a friendship, and no friend row with
        // a More button is shown.
        assertTrue(runBlocking { DailyRepository().fetchFriendRequests() }.isEmpty())
        assertTrue(runBlocking { asker.fetchAcceptedFriends() }.isEmpty())
        assertTrue(rule.onAllNodesWithContentDescription("More").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun closeFriendsCategoriesAndTheirChips() {
        signUp(me)
        // Held in the uppercase the rows show; friend() is given them lowercased.
        val (aName, bName) = newName("a").uppercase() to newName("b").uppercase()
        val a = friend(aName.lowercase())
        openTab("Friends")
        waitFor(aName)
        openMenuOf(aName)
        tap("Make Close Friend")
        waitForIcon("Close Friend")
        // The close-friend flag is stored on this user's side of the friendship.
        assertTrue(runBlocking { DailyRepository().fetchAcceptedFriends() }.single().isCloseFriend)
        openMenuOf(aName)
        tap("Set Category")
        tap("Family")
        // The category stays pending until the friend agrees to it.
        waitFor("⏳ Family (Pending)")
        // A accepts the proposal; B proposes a category for me.
        val b = friend(bName.lowercase())
        runBlocking {
            // A sees this user's Family proposal as incoming and accepts it. B then proposes Bros
            // for this user, passing which side of the friendship B requested.
            val meForA = a.fetchAcceptedFriends().single()
            assertEquals("Family", meForA.incomingCategoryRequest)
            a.respondToCategoryRequest(meForA.friendshipId!!, meForA.isRequester, true)
            b.fetchAcceptedFriends().single().let { b.updateFriendCategory(it.friendshipId!!, it.isRequester, "Bros") }
        }
        // Leaving Friends and coming back reloads the tab, so B's proposal appears.
        openTab("Daily")
        openTab("Friends")
        waitFor("Wants to add you to Bros")
        tap("Accept")
        waitForToast("Added to Bros")
        // B's view of the friendship now carries the accepted category.
        assertEquals("Bros", runBlocking { b.fetchAcceptedFriends() }.single().category)
        waitForNo("Wants to add you to Bros")
        tap("\uD83C\uDFE1 Family (1)")
        // Filtering by the Family chip hides B, because only A is in Family.
        waitForNo(bName)
        rule.onNodeWithText(aName).assertExists()
        // The All chip counts both friends and shows B again.
        tap("All (2)")
        waitFor(bName)
    }

    @Test
    fun declinedCategoryRequestLeavesNoCategory() {
        signUp(me)
        val lover = friend(newName("l"))
        // The friend proposes Lovers before the tab opens, so the request shows on the first load.
        runBlocking { lover.fetchAcceptedFriends().single().let { lover.updateFriendCategory(it.friendshipId!!, it.isRequester, "Lovers") } }
        openTab("Friends")
        waitFor("Wants to add you to Lovers")
        tap("Decline")
        waitForToast("Declined the category request")
        waitForNo("Wants to add you to Lovers")
        val meForLover = runBlocking { lover.fetchAcceptedFriends() }.single()
        // After the decline, the friend's side has neither a category nor a pending one.
        assertEquals(null to null, meForLover.category to meForLover.pendingCategory)
    }

    @Test
    fun friendsDailyOfTodayOpensFromTheirAvatar() {
        signUp(me)
        val name = newName("p").uppercase()
        val poster = friend(name.lowercase())
        // The friend posts before the tab opens, so their avatar has a daily to open.
        runBlocking { assertTrue(poster.uploadDaily(jpeg(Color.RED), "Sunset", "all").isSuccess) }
        openTab("Friends")
        // The avatar with the ring is the one that opens.
        val avatar = hasText("P") and hasClickAction() and isEnabled()
        // Waiting for an enabled, clickable avatar covers the time it takes to load the friend's
        // daily.
        waitUntil { rule.onAllNodes(avatar).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(avatar).performClick()
        waitFor("Sunset")
        // The viewer labels the image with the friend's uppercased name followed by "'s daily".
        waitForIcon("$name's daily")
    }

    @Test
    fun removedAndBlockedFriendsLeaveTheListAndTheFeed() {
        val scenario = signUp(me)
        val (rName, bName) = newName("r").uppercase() to newName("b").uppercase()
        val removed = friend(rName.lowercase())
        val blocked = friend(bName.lowercase())
        runBlocking { blocked.uploadDaily(jpeg(Color.BLUE), "Hi", "all") }
        lateinit var viewModel: DailyViewModel
        // The activity's view model is read directly, so the feed's activeDailies can be checked
        // without leaving the tab.
        scenario.onActivity { viewModel = ViewModelProvider(it)[DailyViewModel::class.java] }
        openTab("Friends")
        waitFor(rName)
        openMenuOf(rName)
        tap("Remove Friend")
        // The second tap confirms in the dialog.
        tap("Remove")
        waitForNo(rName)
        assertTrue(runBlocking { removed.fetchAcceptedFriends() }.isEmpty())

        // The blocked friend's post has to be in the feed first; otherwise the later check for its
        // absence would prove nothing.
        waitUntil { viewModel.activeDailies.value.any { it.userId == blocked.id } }
        openMenuOf(bName)
        tap("Block")
        // Block is both the menu item and the confirm button, so the test waits for the dialog
        // title before the second tap.
        waitFor("Block $bName?")
        tap("Block")
        waitForNo(bName)
        waitUntil { viewModel.activeDailies.value.none { it.userId == blocked.id } }
        // The server-side feed also leaves out the blocked friend's post.
        assertTrue(runBlocking { DailyRepository().fetchActiveDailies() }.none { it.userId == blocked.id })
    }

    @Test
    fun myPhotoOfTodayPinsOntoAFriendsTakeoverWidget() {
        signUp(me)
        val name = newName("w").uppercase()
        val friend = friend(name.lowercase())
        val post = runBlocking {
            friend.updateWidgetMode("takeover", null)
            // getOrThrow fails the test if the upload of "Mine" fails.
            DailyRepository().uploadDaily(jpeg(Color.GREEN), "Mine", "all").getOrThrow()
        }
        openTab("Friends")
        waitFor(name)
        openMenuOf(name)
        tap("Pin to Their Widget")
        waitFor("Pin to $name's widget")
        // The pin sheet lists this user's photos by caption.
        tap("Mine")
        waitForToast("\uD83C\uDF89 Pinned photo to $name's widget!")
        // The friend's profile holds exactly one pin, and it is this post.
        assertEquals(post.id, runBlocking { friend.fetchCurrentProfile() }!!.widgetTakeoverPins!!.single().postId)
        waitForNo("Pin to $name's widget")
    }

    @Test
    fun pinningToAWidgetNotInTakeoverModeShowsTheNotice() {
        signUp(me)
        val name = newName("n").uppercase()
        friend(name.lowercase())
        openTab("Friends")
        waitFor(name)
        openMenuOf(name)
        tap("Pin to Their Widget")
        // A widget still in the default slideshow mode gets this notice instead of the pin sheet.
        waitFor("$name's widget is in slideshow mode. You can pin a photo once they switch it to takeover mode.")
        rule.onNodeWithText("Pin to $name's widget").assertDoesNotExist()
    }

    @Test
    fun searchThatFindsNobodySaysSo() {
        signUp(me)
        openTab("Friends")
        // A freshly made name matches no user.
        rule.onNodeWithText("Search users").performTextInput(newName("nobody"))
        waitFor("No users found")
    }
}
