/*
 * Drives the camera and QR scanner screens in Robolectric through the Compose test rule, starting
 * each test from a freshly signed-up user. Before a screen opens, a test sets the frame the camera
 * returns through CameraStandIn.picture and either grants or withholds the CAMERA permission. It
 * then taps nodes by their text or content description. Results are checked on screen and also
 * read back through DailyRepository clients, often other users' clients, which shows that a post,
 * pin, reaction or friend request reached the backend. The upload-queue test runs inside a
 * synchronized block on SupabaseStandIn.forApp.lock, so it can act on a capture before that
 * capture is stored.
 */
package com.brivato.daily

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ExifInterface
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import com.brivato.daily.data.DailyRepository
import com.brivato.daily.stubs.CameraStandIn
import com.brivato.daily.stubs.SupabaseStandIn
import com.brivato.daily.util.QrGenerator
import java.io.ByteArrayInputStream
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
    /**
     * When granted is false, the permission is left unset, so the screen has to request it itself;
     * the Camera tab is tapped in both cases.
     */
    private fun openCamera(granted: Boolean = true) {
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        rule.onNodeWithText("Camera").performClick()
    }

    /**
     * Because this is a getter, each read fetches the signed-in user's memories again through a
     * new DailyRepository, blocking the test thread until they arrive.
     */
    private val myPosts get() = runBlocking { DailyRepository().fetchUserMemories() }

    /**
     * Blocks on the process camera provider's future and returns the info of the camera that
     * selector picks.
     */
    private fun cameraInfo(selector: CameraSelector) = ProcessCameraProvider.getInstance(app).get().getCameraInfo(selector)

    /** Waits for the screen to open the camera [selector] picks, as the user waits for the preview. */
    private fun waitForCamera(selector: CameraSelector) = waitUntil {
        // isDone is checked first so that cameraInfo's blocking get() only runs once the provider
        // is ready; a null camera state does not count as OPEN.
        ProcessCameraProvider.getInstance(app).isDone && cameraInfo(selector).cameraState.value?.type == CameraState.Type.OPEN
    }

    /** The camera sees [picture]; the scanner opens from [openScanner]. */
    private fun scan(picture: Bitmap, openScanner: () -> Unit) {
        // Set before openScanner runs, so the camera already yields this bitmap when the scanner
        // starts.
        CameraStandIn.picture = picture
        // scan does not go through openCamera, and the scanner needs the camera too, so the
        // permission is granted here.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        openScanner()
    }

    @Test
    fun postsTodaysPhotoWithCaptionToTheChosenFriendsOnly() {
        // Kept as a name because the friend list shows it uppercased, and the row is later picked
        // by that text.
        val insideName = newName("in")
        val (inside, outside) = runBlocking { user(insideName) to user(newName("out")) }
        val scenario = signUp(newName())
        // Both users become friends of this test's user through the app's own client; only inside
        // will be chosen as the audience.
        runBlocking { befriend(inside, DailyRepository()); befriend(outside, DailyRepository()) }
        // A solid red 640x480 frame, so the posted photo's centre pixel can later be checked for
        // red.
        CameraStandIn.picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        reopen(scenario) // the app loads its friends as it starts
        openCamera()

        rule.onNodeWithText("Caption").performScrollTo().performTextInput("Morning light")
        tap("Choose friends")
        rule.onNodeWithText("Take photo").performScrollTo() // brings the friend list into view
        rule.onNodeWithText(insideName.uppercase()).performClick()
        // The count in the label confirms that exactly one friend is chosen before the shot.
        waitFor("Chosen friends (1)")
        tap("Take photo")
        waitForToast("Exposure developed & added to Daily!")

        // single fails unless exactly one of the dailies visible to inside belongs to this user.
        val post = runBlocking { inside.fetchActiveDailies() }.single { it.userId == myId }
        // A custom audience is stored as "custom:" followed by the chosen friend's id, which here
        // is inside.id.
        assertEquals("Morning light" to "custom:${inside.id}", post.caption to post.audienceType)
        // The URL is signed by inside's client, so the photo is read as the chosen friend would
        // read it.
        val photo = runBlocking { URL(inside.getSignedDailyUrl(post.imagePath)).readBytes() }
            .let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val centre = photo.getPixel(photo.width / 2, photo.height / 2)
        // The thresholds, red above 200 and green and blue below 60, allow the JPEG round trip to
        // shift pure red slightly.
        assertTrue("the photo is what the camera saw", Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) < 60)
        // The friend left out must not see the post at all.
        assertTrue(runBlocking { outside.fetchActiveDailies() }.none { it.userId == myId })
    }

    @Test
    fun showsTheUploadQueueAndUndoesTheNewestCapture() {
        signUp(newName())
        openCamera()
        // The stand-in keeps the upload waiting while the test holds it.
        synchronized(SupabaseStandIn.forApp.lock) {
            tap("Take photo")
            // Shown while the first capture cannot finish, so Undo below cancels a capture still
            // in flight rather than a stored post.
            waitFor("Uploading 1")
            tap("Undo")
            waitForToast("Canceled in-flight capture")
        }
        // Checked after the lock is released; the cancelled capture must still leave the queue.
        waitForNo("Uploading 1")

        rule.onNodeWithText("Caption").performScrollTo().performTextInput("Second try")
        tap("Take photo")
        waitForToast("Exposure developed & added to Daily!")
        // Only the second capture is on the server, which shows the cancelled first one was never
        // stored.
        assertEquals(listOf("Second try"), myPosts.map { it.caption })
        // Undo on a capture that has finished deletes the stored post, which leaves the user with
        // no memories.
        tap("Undo")
        waitForToast("Exposure undone")
        assertTrue(myPosts.isEmpty())
    }

    @Test
    fun pinchZoomsThenTheNewPhotoPinsOntoAFriendsTakeoverWidget() {
        val taker = newName("t")
        val scenario = signUp(newName())
        // The friend switches their own widget to takeover mode, which the pin at the end of the
        // test relies on.
        val takerClient = runBlocking { user(taker).also { befriend(it, DailyRepository()); it.updateWidgetMode("takeover", null) } }
        reopen(scenario)
        openCamera()
        // The zoom label and the pinch both act on the back camera, so the test waits for it to
        // open.
        waitForCamera(CameraSelector.DEFAULT_BACK_CAMERA)
        rule.onNodeWithText("1.0x").assertExists()
        rule.onNodeWithContentDescription("Camera preview").performTouchInput {
            // The two fingers start 40 px apart at the centre and end at the node's left and right
            // edges, spreading apart to zoom in.
            pinch(center - Offset(20f, 0f), centerLeft, center + Offset(20f, 0f), centerRight)
        }
        waitFor("4.0x") // the camera's largest zoom
        // The camera's own zoom state must reach 4 as well, so the label is not just UI state.
        waitUntil { cameraInfo(CameraSelector.DEFAULT_BACK_CAMERA).zoomState.value?.zoomRatio == 4f }

        tap("Take photo")
        waitForToast("Exposure developed & added to Daily!")
        tap("Pin to widgets")
        // Every friend row has its own Pin button, so the button whose parent also contains the
        // taker's uppercased name is picked.
        rule.onNode(hasText("Pin") and hasParent(hasAnyDescendant(hasText(taker.uppercase())))).performClick()
        waitForToast("🎉 Pinned to ${taker.uppercase()}'s widget!")
        val pins = runBlocking { takerClient.fetchCurrentProfile()!!.widgetTakeoverPins }
        // The taker's pins, in order, equal the ids of this user's posts, which here is the single
        // new post.
        assertEquals(myPosts.map { it.id }, pins?.map { it.postId })
    }

    /**
     * CameraX saves the front lens's photo as the camera gave it: 640x480 with EXIF orientation 270. Posted is
     * CaptureCallback's re-encoding with that rotation baked in (and mirrored): upright, with no EXIF orientation left.
     * Robolectric's legacy graphics don't copy pixels through a matrix, so the mirror itself can't be seen here.
     */
    @Test
    fun frontCameraPhotoIsPostedUprightAsCaptureCallbackReencodedIt() {
        signUp(newName())
        openCamera()
        rule.onNodeWithContentDescription("Flip camera").performClick()
        waitForCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
        tap("Take photo")
        waitForToast("Exposure developed & added to Daily!")

        val photo = runBlocking { URL(DailyRepository().getSignedDailyUrl(myPosts.single().imagePath)).readBytes() }
        // inJustDecodeBounds decodes only the size into the options, without building a bitmap.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeByteArray(photo, 0, photo.size, it) }
        // 480 wide by 640 high means the 640x480 frame was turned a quarter turn.
        assertEquals(480 to 640, size.outWidth to size.outHeight)
        val orientation = ExifInterface(ByteArrayInputStream(photo)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        // The default passed in is NORMAL, so UNDEFINED can only come from a tag that is present
        // with value 0; a file without the tag would fail this check.
        assertEquals(ExifInterface.ORIENTATION_UNDEFINED, orientation)
    }

    @Test
    fun scannedQrPosterShowsItsUserAndATapSendsThemMyRequest() {
        val name = newName("q")
        val other = runBlocking { user(name) }
        signUp(newName())
        // The poster bitmap is built for the other user, with the first of qrThemes, and given
        // freshly made state holders.
        val poster = runBlocking { buildQrPosterBitmap(name, name.uppercase(), qrThemes[0], mutableStateOf(""), mutableStateOf(true), mutableStateOf(false)) }
        scan(poster) {
            openTab("Friends")
            rule.onNodeWithContentDescription("Scan QR code").performClick()
        }
        // The scanned poster resolves to its user, who is shown by handle.
        waitFor("@$name")
        rule.onNodeWithText("Add friend").performClick()
        waitForToast("Friend request sent to ${name.uppercase()}")
        // The other user's single incoming request comes from this user.
        assertEquals(myId, runBlocking { other.fetchFriendRequests() }.single().second.id)
    }

    @Test
    fun qrCodeThatIsNotAUsernameNamesNoOne() {
        val name = newName("q")
        // This user exists, so the message below can only come from the code's text form, not from
        // an unknown name.
        runBlocking { user(name) }
        signUp(newName())
        // The bare name, without the "@" that a Daily code has.
        scan(QrGenerator.generateQrBitmap(name)!!) {
            openTab("Profile")
            tap("Scan a QR code")
        }
        waitFor("This code names no one on Daily.")
    }

    @Test
    fun cameraRefusedShowsWhyInsteadOfTheCamera() {
        val scenario = signUp(newName())
        // The permission is not granted, so opening the camera makes the screen ask for it.
        openCamera(granted = false)
        waitFor("Allow camera")
        scenario.onActivity {
            // Robolectric records the screen's request, and its code is passed back with DENIED,
            // just as a refusal by the user would return it.
            val request = shadowOf(it).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        waitFor("Daily needs the camera to take your photo.")
        // Once the permission is refused, no Take photo node exists at all.
        assertTrue(rule.onAllNodes(hasText("Take photo")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun undoWithNothingToUndoSaysSo() {
        signUp(newName())
        openCamera()
        tap("Undo")
        // Undo is tapped before any capture, which gives this toast instead of a cancel or delete.
        waitForToast("No recent capture to undo")
    }
}
