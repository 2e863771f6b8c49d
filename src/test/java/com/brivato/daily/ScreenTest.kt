package com.brivato.daily

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.DailySupabaseClient
import com.brivato.daily.stubs.SupabaseStandIn
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.storage.Storage
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * What the tests of the app's screens share: the stand-ins started as StartApp starts them, the
 * user of this test signed up on screen through MainActivity, and other users acting from clients of
 * their own on the same stand-in. Each test is a new user: the app's client and its session outlive
 * the test.
 */
abstract class ScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    protected val app get() = ApplicationProvider.getApplicationContext<Application>()
    protected val email = "user-${UUID.randomUUID()}@example.com"

    @Before
    fun start() {
        startStandIns(email)
        signOut()
    }

    @After
    fun signOut() = runBlocking { DailySupabaseClient.client.auth.clearSession() }

    /** Activities this test started; closed after it, so their ViewModels stop following the shared client. */
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    @After
    fun closeApp() = scenarios.forEach { it.close() }

    protected fun launch(intent: Intent = Intent(app, MainActivity::class.java)): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(intent).also { scenarios += it }

    protected fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    protected fun waitForNo(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /**
     * Waits for [condition], running what the main looper has queued meanwhile (the replies' callbacks,
     * toasts, what CameraX hands over from its own threads).
     */
    protected fun waitUntil(condition: () -> Boolean) =
        rule.waitUntil(10_000) { rule.waitForIdle(); shadowOf(Looper.getMainLooper()).idle(); condition() }

    protected fun waitForToast(text: String) = waitUntil { ShadowToast.showedToast(text) }

    /**
     * Taps [text] once it shows, scrolled into view: what a tap opens (a dialog, a sheet, a menu) shows
     * in a window of its own a moment later.
     */
    protected fun tap(text: String) {
        waitFor(text)
        val scrolls = rule.onAllNodes(hasText(text) and hasAnyAncestor(hasScrollAction())).fetchSemanticsNodes().isNotEmpty()
        rule.onNodeWithText(text).apply { if (scrolls) performScrollTo() }.performClick()
    }

    /** Taps the destination [title] in the bottom bar. */
    protected fun openTab(title: String) = rule.onNode(hasText(title) and hasClickAction()).performClick()

    /** Fills in the profile form of onboarding with [username] and [displayName]. */
    protected fun createProfile(username: String, displayName: String = "Someone") {
        waitFor("Create your profile")
        rule.onNodeWithText("Username").performTextInput(username)
        rule.onNodeWithText("Display name").performTextInput(displayName)
        rule.onNodeWithText("Continue").performClick()
    }

    /**
     * Launches MainActivity and signs up on screen, as a new user does: continues without an account
     * and creates the profile [username]. Returns once the main app shows and the loads it started
     * are done: a load still under way when a test changes the data would land after the
     * test's own reload, with the data as it was.
     */
    protected fun signUp(username: String, displayName: String = "Someone"): ActivityScenario<MainActivity> {
        val scenario = launch()
        waitFor("Continue without an account")
        rule.onNodeWithText("Continue without an account").performClick()
        createProfile(username, displayName)
        waitFor("Memories")
        waitUntil { loadsDone() }
        return scenario
    }

    /**
     * Whether the loads of the open app's ViewModel are done. What stays running is the session's
     * collector and the FCM token's retries, whose first delay the main looper's paused clock never ends.
     */
    protected fun loadsDone(): Boolean {
        lateinit var loads: Job
        scenarios.last().onActivity { loads = ViewModelProvider(it)[DailyViewModel::class.java].viewModelScope.coroutineContext.job }
        return loads.children.count() <= 2
    }

    /**
     * Closes the app and opens it again, as a user does: a new activity and ViewModel load everything
     * anew. Returns once those loads are done.
     */
    protected fun reopen(scenario: ActivityScenario<MainActivity>): ActivityScenario<MainActivity> {
        scenario.close()
        return launch().also { waitFor("Memories"); waitUntil { loadsDone() } }
    }

    /** The id of the user signed in on the app's client. */
    protected val myId: String get() = DailySupabaseClient.client.auth.currentUserOrNull()!!.id
}

/** A name no other test takes: stand-in data outlives a test. */
fun newName(prefix: String = "u") = prefix + UUID.randomUUID().toString().replace("-", "").take(8)

/**
 * A signed-in user with the profile [name] (display name in capitals), on a client of its own as on
 * its own phone.
 */
suspend fun user(name: String, standIn: SupabaseStandIn = SupabaseStandIn.forApp): DailyRepository {
    val client = createSupabaseClient(standIn.url, standIn.key) {
        install(Auth) { sessionManager = MemorySessionManager() }
        install(Postgrest)
        install(Storage)
    }
    return DailyRepository(client).apply {
        assertTrue(signInAnonymously().isSuccess)
        assertTrue(updateProfile(name, name.uppercase()).first)
    }
}

val DailyRepository.id get() = getCurrentUserId()!!

/** [a] asks, [b] accepts (the app's own client `DailyRepository()` for this test's user); gives the friendship id. */
suspend fun befriend(a: DailyRepository, b: DailyRepository): String {
    assertTrue(a.sendFriendRequest(b.id))
    val id = b.fetchFriendRequests().single { it.second.id == a.id }.first.id!!
    b.respondToRequest(id, accept = true)
    return id
}

/** A small photo of one colour, as a camera's JPEG. */
fun jpeg(color: Int): ByteArray {
    val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
}
