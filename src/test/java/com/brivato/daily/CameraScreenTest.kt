package com.brivato.daily

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.stubs.CameraStandIn
import com.brivato.daily.stubs.SupabaseStandIn
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraScreenTest : ScreenTest() {
    private fun openCamera(granted: Boolean = true) {
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        rule.onNodeWithText("Camera").performClick()
    }

    private val myPosts get() = runBlocking { DailyRepository().fetchUserMemories() }

    @Test
    fun postsTodaysPhotoWithCaptionToTheChosenFriendsOnly() {
        val insideName = newName("in")
        val (inside, outside) = runBlocking { user(insideName) to user(newName("out")) }
        signUp(newName()).close()
        runBlocking { befriend(inside, DailyRepository()); befriend(outside, DailyRepository()) }
        CameraStandIn.picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        launch() // the app loads its friends as it starts

        waitFor("Memories")
        openCamera()

        rule.onNodeWithText("Caption").performScrollTo().performTextInput("Morning light")
        tap("Choose friends")
        rule.onNodeWithText("Take photo").performScrollTo() // brings the friend list into view
        rule.onNodeWithText(insideName.uppercase()).performClick()
        waitFor("Chosen friends (1)")
        tap("Take photo")
        waitForToast("Exposure developed & added to Daily!")

        val post = runBlocking { inside.fetchActiveDailies() }.single { it.userId == myId }
        assertEquals("Morning light" to "custom:${inside.id}", post.caption to post.audienceType)
        val photo = runBlocking { URL(inside.getSignedDailyUrl(post.imagePath)).readBytes() }
            .let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val centre = photo.getPixel(photo.width / 2, photo.height / 2)
        assertTrue("the photo is what the camera saw", Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) < 60)
        assertTrue(runBlocking { outside.fetchActiveDailies() }.none { it.userId == myId })
    }

    @Test
    fun showsTheUploadQueueAndUndoesTheNewestCapture() {
        signUp(newName())
        openCamera()
        // The stand-in keeps the upload waiting while the test holds it.
        synchronized(SupabaseStandIn.forApp.lock) {
            tap("Take photo")
            waitFor("Uploading 1")
            tap("Undo")
            waitForToast("Canceled in-flight capture")
        }
        waitForNo("Uploading 1")

        rule.onNodeWithText("Caption").performScrollTo().performTextInput("Second try")
        tap("Take photo")
        waitForToast("Exposure developed & added to Daily!")
        assertEquals(listOf("Second try"), myPosts.map { it.caption })
        tap("Undo")
        waitForToast("Exposure undone")
        assertTrue(myPosts.isEmpty())
    }

    @Test
    fun cameraRefusedShowsWhyInsteadOfTheCamera() {
        val scenario = signUp(newName())
        openCamera(granted = false)
        waitFor("Allow camera")
        scenario.onActivity {
            val request = shadowOf(it).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        waitFor("Daily needs the camera to take your photo.")
        assertTrue(rule.onAllNodes(hasText("Take photo")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun undoWithNothingToUndoSaysSo() {
        signUp(newName())
        openCamera()
        tap("Undo")
        waitForToast("No recent capture to undo")
    }
}
