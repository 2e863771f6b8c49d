package com.brivato.daily.data

import androidx.startup.InitializationProvider
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.befriend
import com.brivato.daily.id
import com.brivato.daily.stubs.GoogleIdTokens
import com.brivato.daily.stubs.SupabaseStandIn
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyRepositoryTest {
    private lateinit var standIn: SupabaseStandIn

    @Before
    fun start() {
        // Android starts the manifest's providers with the process; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.brivato.daily.androidx-startup")
        standIn = SupabaseStandIn.start()
    }

    @After
    fun stop() = standIn.stop()

    private suspend fun user(name: String) = com.brivato.daily.user(name, standIn)

    /**
     * single also asserts that other appears exactly once among the accepted friends; it throws if
     * other is missing or listed twice.
     */
    private suspend fun DailyRepository.friend(other: DailyRepository): FriendItem = fetchAcceptedFriends().single { it.id == other.id }

    @Test
    fun friendshipIsSeenFromEachSide() = runBlocking {
        val alice = user("alice")
        val bob = user("bob")
        assertTrue(alice.sendFriendRequest(bob.id))
        // A pending request is listed only for the user it was sent to, so the sender's list stays
        // empty.
        assertTrue(alice.fetchFriendRequests().isEmpty())
        assertFalse("one friendship per pair", bob.sendFriendRequest(alice.id))
        // The request's id is also the friendship's id, used by every later call on this pair.
        val id = bob.fetchFriendRequests().single().first.id!!
        bob.respondToRequest(id, accept = true)

        alice.toggleCloseFriend(id, isRequester = true, isCloseFriend = true)
        alice.updateFriendCategory(id, isRequester = true, category = "Family")
        val bobForAlice = alice.friend(bob)
        // From the requester's side, a category she set shows as pendingCategory while category
        // stays null; bob's name is expected upper-cased.
        assertEquals(listOf("BOB", "@bob", true, true, null, "Family", null),
            with(bobForAlice) { listOf(name, handle, isRequester, isCloseFriend, category, pendingCategory, incomingCategoryRequest) })
        val aliceForBob = bob.friend(alice)
        // The same pending "Family" reaches bob only as incomingCategoryRequest, waiting for his
        // answer.
        assertEquals(listOf(false, false, null, null, "Family"),
            with(aliceForBob) { listOf(isRequester, isCloseFriend, category, pendingCategory, incomingCategoryRequest) })
    }

    @Test
    fun categoryRequestIsProposedThenAcceptedOrDeclined() = runBlocking {
        val alice = user("alice")
        val bob = user("bob")
        val id = befriend(alice, bob)
        alice.updateFriendCategory(id, isRequester = true, category = "Family")
        assertTrue(bob.respondToCategoryRequest(id, isRequester = false, accept = true))
        // Once accepted, the category is set and the pending value cleared, and bob's incoming
        // request is gone.
        assertEquals("Family" to null, alice.friend(bob).let { it.category to it.pendingCategory })
        assertNull(bob.friend(alice).incomingCategoryRequest)

        bob.updateFriendCategory(id, isRequester = false, category = "Bros")
        assertEquals("Bros", alice.friend(bob).incomingCategoryRequest)
        assertTrue(alice.respondToCategoryRequest(id, isRequester = true, accept = false))
        // Declining clears the proposer's pending value and leaves the category already agreed on
        // the other side unchanged.
        assertEquals(null to null, bob.friend(alice).let { it.category to it.pendingCategory })
        assertEquals("Family", alice.friend(bob).category)

        // Setting null clears the category at once, with no request for the other side to answer.
        alice.updateFriendCategory(id, isRequester = true, category = null)
        assertNull(alice.friend(bob).category)
    }

    @Test
    fun feedFollowsTheAudienceAndHidesBlockedUsers() = runBlocking {
        val alice = user("alice")
        val (bob, carol, dave, eve) = listOf("bob", "carol", "dave", "eve").map { user(it) }
        val toBob = befriend(alice, bob)
        val toCarol = befriend(alice, carol)
        befriend(dave, alice)
        alice.toggleCloseFriend(toBob, isRequester = true, isCloseFriend = true)
        alice.updateFriendCategory(toCarol, isRequester = true, category = "Family Group")
        carol.respondToCategoryRequest(toCarol, isRequester = false, accept = true)
        for (audience in listOf("all", "close_friends", "family_group", "custom:${dave.id}")) {
            // The audience is also passed as the caption; feed() compares only audienceType.
            assertTrue(alice.uploadDaily(byteArrayOf(1), audience, audience).isSuccess)
        }
        fun DailyRepository.feed() = runBlocking { fetchActiveDailies().map { it.audienceType }.toSet() }
        assertEquals(setOf("all", "close_friends", "family_group", "custom:${dave.id}"), alice.feed())
        // Each friend sees "all" plus only the audience that fits them: bob as close friend, carol
        // after accepting "Family Group", dave named in the custom list. Eve is no one's friend
        // and sees nothing, not even "all".
        assertEquals(setOf("all", "close_friends"), bob.feed())
        assertEquals(setOf("all", "family_group"), carol.feed())
        assertEquals(setOf("all", "custom:${dave.id}"), dave.feed())
        assertEquals(emptySet<String>(), eve.feed())

        assertTrue(dave.blockUser(alice.id))
        // Blocking hides the blocker's feed from alice and ends the friendship on both sides.
        assertEquals(emptySet<String>(), dave.feed())
        assertEquals(alice.id, dave.fetchBlockedUsers().single().second.id)
        assertTrue(alice.fetchAcceptedFriends().none { it.id == dave.id })
        assertTrue(dave.unblockUser(alice.id))
        assertTrue("unblocking does not restore the friendship", dave.fetchAcceptedFriends().isEmpty())
    }

    @Test
    fun usernamesAreNormalisedAndTakenOnce() = runBlocking {
        val alice = user("someone")
        val bob = user("bob")
        // updateProfile gives a (success, message) pair; the stored name is trimmed, stripped of
        // "@" and lower-cased, so "  @Alice_1 " becomes "alice_1".
        assertEquals(true, alice.updateProfile("  @Alice_1 ", "Alice").first)
        assertEquals("alice_1", alice.fetchCurrentProfile()!!.username)
        // A name counts as available to the user who already holds it; for anyone else, any
        // spelling that normalises to it is taken, and null or blank names are never available.
        assertTrue(alice.isUsernameAvailable("alice_1"))
        assertFalse(bob.isUsernameAvailable(" @ALICE_1"))
        assertFalse(bob.isUsernameAvailable(null))
        assertFalse(bob.isUsernameAvailable("  "))
        assertEquals(false to "Username is already taken", bob.updateProfile("Alice_1", "Bob"))
        // Search is trimmed and ignores case, so " ALI " finds alice_1 only.
        assertEquals(listOf("alice_1"), bob.searchProfiles(" ALI ").map { it.username })
    }

    @Test
    fun googleIdTokenSignInNeedsTheRawNonceOfTheToken() = runBlocking {
        SupabaseStandIn.forApp
        val repository = DailyRepository()
        // The token carries the SHA-256 hex of "raw-nonce"; sign-in must be given the raw value,
        // whose hash matches, and a wrong nonce fails and leaves nobody signed in.
        val token = GoogleIdTokens.sign("google-sub-1", "ann@example.com", nonce = GoogleIdTokens.sha256Hex("raw-nonce"))
        assertTrue(repository.signInWithGoogleIdToken(token, "another-nonce").isFailure)
        assertNull(repository.getCurrentUserId())
        assertTrue(repository.signInWithGoogleIdToken(token, "raw-nonce").isSuccess)
        assertNotNull(repository.getCurrentUserId())
        repository.signOut()
    }

    @Test
    fun signedUrlsExpire() = runBlocking {
        val alice = user("alice")
        val photo = byteArrayOf(7, 8, 9)
        val post = alice.uploadDaily(photo, null, "all").getOrThrow()
        val url = alice.getSignedDailyUrl(post.imagePath)!!
        assertEquals(url, alice.getCachedSignedDailyUrl(post.imagePath))
        // Gives the bytes on HTTP 200 and null on any other status.
        fun fetch() = (URL(url).openConnection() as HttpURLConnection).run { if (responseCode == 200) inputStream.readBytes() else null }
        assertArrayEquals(photo, fetch())
        standIn.clockSkewSeconds = 3 * 24 * 3600
        assertNull(fetch())
    }

    @Test
    fun failingCallsGiveTheirFallbackInsteadOfThrowing() = runBlocking {
        val alice = user("alice")
        // With the server gone, each call gives its fallback instead of throwing: false, a failed
        // Result, null, and a pair whose first value is false.
        standIn.stop()
        assertFalse(alice.sendFriendRequest("someone"))
        assertTrue(alice.uploadDaily(byteArrayOf(1), null, "all").isFailure)
        assertNull(alice.getSignedDailyUrl("${alice.id}/photo.jpg"))
        assertFalse(alice.pinPostToFriendWidget("someone", "post", "Alice").first)
        standIn = SupabaseStandIn.start()
    }
}
