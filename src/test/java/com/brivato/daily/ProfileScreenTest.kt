/*
 * Drives the Profile tab: the header with today's Daily, editing names, cropping a picked photo
 * into the avatar, blocked users, the QR poster saved to the gallery, the data export, signing out
 * and deleting the account, and cancelling a crop or a deletion. Each test signs up on screen and
 * seeds data through DailyRepository, on the app's client or on other users' clients. It then
 * opens the tab and checks both the screen and what the backend stores, read back by a different
 * user through storedProfile(). pickPhoto plays the system picker, answering the activity's
 * pending request with a JPEG file from the cache.
 */
package com.brivato.daily

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ActivityScenario
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.data.DailySupabaseClient
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ResultMetadataType
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.github.jan.supabase.auth.auth
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest : ScreenTest() {
    private val username = newName()

    /**
     * Waiting for Edit profile ensures the tab has shown before a test taps anything on it.
     */
    private fun openProfile() {
        rule.onNodeWithText("Profile").performClick()
        waitFor("Edit profile")
    }

    /** My profile as the stand-in holds it, read by another user. */
    private fun storedProfile() = runBlocking { user(newName()).fetchProfile(myId) }

    /** Answers the photo picker the screen started, as the system picker does, with a photo of [color]. */
    private fun pickPhoto(scenario: ActivityScenario<MainActivity>, color: Int) {
        // Tapping starts an activity for result, which the lines below pop and answer.
        tap("Change photo")
        // The same cache file is rewritten on each call with a 64 by 64 photo of the colour.
        val photo = File(app.cacheDir, "picked.jpg").apply { writeBytes(jpeg(color)) }
        scenario.onActivity {
            val picker = shadowOf(it).nextStartedActivityForResult
            // The request must be the system photo picker's action and no other.
            assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.action)
            // Replying to the same intent routes RESULT_OK and the file's URI to the screen's
            // result callback, as the real picker would.
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        waitFor("Crop your photo")
    }

    @Test
    fun headShowsMeAndTodaysDailyAndEditChangesMyNames() {
        signUp(username, "Someone")
        // Uploaded before the tab opens, so the profile's load finds today's Daily and its
        // caption.
        runBlocking { DailyRepository().uploadDaily(jpeg(Color.BLUE), "Morning light", "all") }
        openProfile()
        waitFor("Morning light")
        rule.onNodeWithContentDescription("Today's daily").assertExists()
        // With no photo, the avatar shows the first letter of the display name "Someone".
        rule.onNodeWithText("S").assertExists()
        rule.onNodeWithText("@$username").assertExists()

        tap("Edit profile")
        waitFor("Save")
        rule.onNodeWithText("Display name").performTextClearance()
        // An empty display name must disable Save.
        rule.onNodeWithText("Save").assertIsNotEnabled()
        val renamed = newName()
        rule.onNodeWithText("Display name").performTextInput("Renamed")
        // Replacement, since the field already holds the current username.
        rule.onNodeWithText("Username").performTextReplacement(renamed)
        rule.onNodeWithText("Save").performClick()
        waitFor("@$renamed")
        rule.onNodeWithText("Renamed").assertExists()
        // Read through another user's client, so this checks what the server stored rather than
        // what the screen remembers.
        assertEquals("Renamed" to renamed, storedProfile()!!.let { it.displayName to it.username })
    }

    @Test
    fun croppedPhotoBecomesTheAvatar() {
        val scenario = signUp(username)
        openProfile()
        pickPhoto(scenario, Color.RED)
        rule.onNodeWithContentDescription("Your photo").performTouchInput {
            // The two fingers move apart from 15 to 60 pixels on each side of the centre, zooming
            // in, before the swipe pans by 40 and 20.
            pinch(center - Offset(15f, 0f), center - Offset(60f, 0f), center + Offset(15f, 0f), center + Offset(60f, 0f))
            swipe(center, center + Offset(40f, 20f))
        }
        rule.onNodeWithText("Use photo").performClick()
        // The Avatar node appears only once the cropped photo is uploaded and the profile shows
        // it.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Avatar").fetchSemanticsNodes().isNotEmpty() }
        val jpeg = URL(storedProfile()!!.avatarUrl).readBytes()
        // FF D8 is the JPEG start-of-image marker, so the stored avatar is a JPEG.
        assertEquals(0xFF.toByte() to 0xD8.toByte(), jpeg[0] to jpeg[1])
        val avatar = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        // Whatever the crop, the avatar comes out as a 512 by 512 square, larger than the 64 by 64
        // photo that was picked.
        assertEquals(512 to 512, avatar.width to avatar.height)
    }

    @Test
    fun blockedUserIsListedUntilUnblocked() {
        val other = newName()
        // The user to block is created before sign-up, so only its id is needed afterwards.
        val blocked = runBlocking { user(other) }
        signUp(username)
        // Blocked through the app's own client before the tab opens, so the list loads with this
        // user in it.
        runBlocking { DailyRepository().blockUser(blocked.id) }
        openProfile()
        tap("Blocked users")
        waitFor("@$other")
        // user() sets the display name to the name in capitals.
        rule.onNodeWithText(other.uppercase()).assertExists()
        rule.onNodeWithText("Unblock").performClick()
        waitFor("No one blocked")
        assertEquals("Unblocked @$other", ShadowToast.getTextOfLatestToast())
        // Unblocking must empty the stored list too, not only the screen.
        assertTrue(runBlocking { DailyRepository().fetchBlockedUsers() }.isEmpty())
    }

    @Test
    fun qrPosterAsChosenIsSavedToTheGallery() {
        signUp(username)
        openProfile()
        tap("Share my QR code")
        waitFor("My QR code")
        // The second swatch, beside the first, selected one.
        rule.onNodeWithContentDescription("Selected").onParent().onChildAt(1).performClick()
        rule.onNodeWithText("🔥").performClick()
        tap("9:16")
        tap("Save to gallery")
        // Longer timeout, since the poster is rendered and written to the gallery before the
        // toast.
        rule.waitUntil(20_000) { ShadowToast.getTextOfLatestToast() == "Saved to Pictures/Daily" }

        val gallery = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The first gallery row is taken as the poster; with a null projection, column 0 is read
        // as its id and column 1 as its folder.
        val (id, folder) = app.contentResolver.query(gallery, null, null, null, null)!!.use { it.moveToFirst(); it.getLong(0) to it.getString(1) }
        assertEquals("Pictures/Daily", folder)
        val poster = app.contentResolver.openInputStream(ContentUris.withAppendedId(gallery, id))!!.use { BitmapFactory.decodeStream(it) }
        // The 9:16 choice yields a 1080 by 1920 poster.
        assertEquals(1080 to 1920, poster.width to poster.height)
        // getPixels fills ARGB values row by row across the whole poster.
        val pixels = IntArray(poster.width * poster.height).also { poster.getPixels(it, 0, poster.width, 0, 0, poster.width, poster.height) }
        assertTrue("the code is drawn in the second theme's colour", qrThemes[1].qrInt in pixels)
        // What the host leaves undrawn reads as white paper.
        val paper = IntArray(pixels.size) { if (Color.alpha(pixels[it]) == 0) Color.WHITE else pixels[it] }
        // ZXing decodes the code from the whole poster, with no cropping to where it is drawn.
        val code = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(poster.width, poster.height, paper))))
        // The code must hold the username with a leading @.
        assertEquals("@$username", code.text)
        assertEquals("a centre emoji asks for the highest correction", "H", code.resultMetadata[ResultMetadataType.ERROR_CORRECTION_LEVEL])
    }

    @Test
    fun exportZipHoldsMyProfileFriendsAndMemories() {
        val friend = newName()
        signUp(username)
        runBlocking {
            // The friend asks and the app's client accepts, so the export's friend list holds the
            // friend's name.
            befriend(user(friend), DailyRepository())
            DailyRepository().uploadDaily(jpeg(Color.GREEN), "Kept", "all")
        }
        openProfile()
        // Memories load after friends, in the reload the screen starts.
        waitFor("Kept")
        // Export starts only after both friends and memories are loaded, so the file contains
        // them.
        tap("Export my data")
        // The file name is built from the username, so each test's file is distinct.
        val zipName = "daily-export-$username.zip"
        waitForToast("Your data was saved to $zipName")
        // Every zip entry is read as text and keyed by its name; getValue fails if one of the
        // three files is missing.
        val files = ZipFile(File(app.getExternalFilesDir(null), zipName)).use { zip ->
            zip.entries().toList().associate { it.name to zip.getInputStream(it).reader().readText() }
        }
        assertTrue(files.getValue("profile.json").contains(username))
        assertTrue(files.getValue("friends.json").contains(friend))
        assertTrue(files.getValue("memories.json").contains("Kept"))
    }

    @Test
    fun legalTextOpensAndCloses() {
        signUp(username)
        openProfile()
        tap("Licences")
        waitFor("Software Licences")
        rule.onNodeWithText("Okay").performClick()
        waitForNo("Software Licences")
    }

    @Test
    fun signOutReturnsToOnboardingAndANewSignInStartsClean() {
        signUp(username)
        openProfile()
        tap("Sign out")
        waitFor("Continue without an account")
        // Signing out must leave no session on the shared client.
        assertNull(DailySupabaseClient.client.auth.currentUserOrNull())
        rule.onNodeWithText("Continue without an account").performClick()
        // A new anonymous sign-in must start at profile creation, not inherit the old profile.
        waitFor("Create your profile")
    }

    @Test
    fun deletedAccountLeavesNothingBehind() {
        val friend = runBlocking { user(newName()) }
        signUp(username)
        // Captured while signed in, since myId's !! throws once the session is gone.
        val me = myId
        val photo = runBlocking {
            befriend(friend, DailyRepository())
            val post = DailyRepository().uploadDaily(jpeg(Color.RED), null, "all").getOrThrow()
            // The friend signs a link to the photo before deletion, so the same link can be tried
            // after it.
            friend.getSignedDailyUrl(post.imagePath)!!
        }
        openProfile()
        // Today's photo shows above the entries once its link is signed, moving them down.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Today's daily").fetchSemanticsNodes().isNotEmpty() }
        tap("Delete account")
        // The second tap confirms the deletion in the dialog.
        tap("Delete")
        waitFor("Continue without an account")
        runBlocking {
            // The friend must see neither the profile nor any active Daily of the deleted user.
            assertNull(friend.fetchProfile(me))
            assertTrue(friend.fetchActiveDailies().isEmpty())
        }
        // The signed link now answers 404, so the photo's file is gone from storage.
        assertEquals(404, (URL(photo).openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun takenUsernameIsRefusedOnEdit() {
        val taken = newName()
        runBlocking { user(taken) }
        signUp(username)
        openProfile()
        tap("Edit profile")
        waitFor("Save")
        // Switching to a name that another user already holds.
        rule.onNodeWithText("Username").performTextReplacement(taken)
        rule.onNodeWithText("Save").performClick()
        waitFor("@$taken is already taken")
        // The refusal must leave the stored username unchanged.
        assertEquals(username, storedProfile()!!.username)
    }

    @Test
    fun cancelledCropKeepsTheInitial() {
        val scenario = signUp(username, "Someone")
        openProfile()
        pickPhoto(scenario, Color.RED)
        rule.onNodeWithText("Cancel").performClick()
        waitForNo("Crop your photo")
        // Cancelling the crop keeps the initial shown as the avatar.
        rule.onNodeWithText("S").assertExists()
        // No avatar may be uploaded when the crop is cancelled.
        assertNull(storedProfile()!!.avatarUrl)
    }

    @Test
    fun cancelledDeletionKeepsTheAccount() {
        signUp(username)
        openProfile()
        tap("Delete account")
        tap("Cancel")
        waitForNo("Delete your account?")
        // After cancelling, the profile is still shown and still stored on the server.
        rule.onNodeWithText("@$username").assertExists()
        assertNotNull(storedProfile())
    }
}
