/*
 * Covers first launch: Google sign-in, anonymous sign-in, browser sign-in through a deep link, the
 * legal sheet, a username that is already taken, and restoring the session after a restart. Each
 * test starts signed out, because ScreenTest clears the session before it. It drives the Compose
 * UI by visible text and checks the outcome on the shared DailySupabaseClient's auth state. JUnit
 * builds a new instance for each test method, so each test gets its own random username.
 */
package com.brivato.daily

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.platform.app.InstrumentationRegistry
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.DailySupabaseClient
import com.brivato.daily.data.LegalContent
import io.github.jan.supabase.auth.auth
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class OnboardingTest : ScreenTest() {
    private val username = newName()

    @Test
    fun googleSignInThenProfileReachesTheMainApp() {
        launch()
        waitFor("Continue with Google")
        // The Google flow must end signed in with the email this test passed to startStandIns, as
        // the assertion on the session's email checks.
        rule.onNodeWithText("Continue with Google").performClick()
        createProfile(username)
        waitFor("Friends")
        assertEquals(email, DailySupabaseClient.client.auth.currentUserOrNull()?.email)
    }

    @Test
    fun takenUsernameIsRefused() {
        // Someone else has the name already.
        runBlocking { DailyRepository().run { signInAnonymously(); updateProfile(username, "Someone else") } }
        signOut()
        launch()
        waitFor("Continue without an account")
        rule.onNodeWithText("Continue without an account").performClick()
        // The name is typed in capitals, yet the refusal quotes it in lower case, so the check
        // must treat both as the same name.
        createProfile(username.uppercase())
        waitFor("@$username is already taken")
    }

    @Test
    fun browserSignInArrivesThroughTheDeepLink() {
        val scenario = launch()
        waitFor("Sign in with the browser")
        rule.onNodeWithText("Sign in with the browser").performClick()
        // Peeking leaves the started activity in place, so nextStartedActivity below still returns
        // the browser intent.
        rule.waitUntil(10_000) { shadowOf(app).peekNextStartedActivity() != null }
        // The test is the browser: the user picks their Google account, and the redirect comes back.
        val page = URL("${shadowOf(app).nextStartedActivity.data}&login_hint=$email").openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header, which holds the redirect back into
        // the app, can be read.
        page.instanceFollowRedirects = false
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))
        // Delivered as onNewIntent to the running activity, as the system does when a deep link
        // reaches an activity that is already open.
        scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, redirect) }
        // Success is the app's session carrying the email this test's account uses.
        rule.waitUntil(10_000) { DailySupabaseClient.client.auth.currentUserOrNull()?.email == email }
    }

    @Test
    fun anonymousSignIn() {
        launch()
        waitFor("Continue without an account")
        rule.onNodeWithText("Continue without an account").performClick()
        waitFor("Create your profile")
        // Skipping an account must still create a session, and that session must be anonymous.
        assertEquals(true, DailySupabaseClient.client.auth.currentUserOrNull()?.isAnonymous)
    }

    @Test
    fun legalSheetOpensAndCloses() {
        launch()
        waitFor("Privacy")
        rule.onNodeWithText("Privacy").performClick()
        waitFor("Privacy Policy")
        rule.onNodeWithText("Okay").performClick()
        // The sheet counts as closed only once its title has left every node.
        waitForNo("Privacy Policy")
    }

    @Test
    @Config(qualifiers = "w400dp-h260dp") // a short window, as in split screen
    fun legalTextScrollsWhereItHasTooLittleRoom() {
        launch()
        tap("Privacy")
        waitFor("Privacy Policy")
        // The text gets the room between the title and Okay, and scrolls to what that room can't show.
        val scrolls = SemanticsMatcher("scrolls down") { it.config[SemanticsProperties.VerticalScrollAxisRange].maxValue() > 0f }
        // The node must be scrollable and directly hold the full privacy text, so the text itself
        // scrolls rather than the whole sheet.
        rule.onNode(hasScrollAction() and hasAnyChild(hasText(LegalContent.PRIVACY_POLICY))).assert(scrolls)
    }

    @Test
    fun restartedActivityRestoresTheSession() {
        val first = launch()
        waitFor("Continue without an account")
        rule.onNodeWithText("Continue without an account").performClick()
        createProfile(username)
        waitFor("Friends")
        // Closing destroys the activity, but the session lives on in the shared client, so the
        // next launch goes straight to the main app.
        first.close()
        launch()
        waitFor("Friends")
    }
}
