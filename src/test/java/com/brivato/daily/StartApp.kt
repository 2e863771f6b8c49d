package com.brivato.daily

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.lifecycle.ViewModelProvider
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brivato.daily.stubs.CameraStandIn
import com.brivato.daily.stubs.GoogleCredentialProvider
import com.brivato.daily.stubs.MediaStoreStandIn
import com.brivato.daily.stubs.SupabaseStandIn
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.util.ReflectionHelpers

/**
 * Sets up the Robolectric host as a phone with the stand-ins, before MainActivity starts: the
 * Supabase stand-in on 127.0.0.1, the sign-in stand-in with [googleAccount] as the device's
 * Google account, the device's media store, and the camera stand-in (its picture set with
 * CameraStandIn.picture).
 */
internal fun startStandIns(googleAccount: String) {
    // Android starts the manifest's providers with the process; Robolectric leaves it to us. Each test
    // has a new Application, but androidx.startup initializes once per class loader: forget the last.
    ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.brivato.daily.androidx-startup")
    // Likewise the ViewModel factory keeps the first Application it was given: forget it, so the
    // ViewModel gets this test's Application (its preferences, widgets, alarms).
    ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
    SupabaseStandIn.forApp
    // The host has no media store: the stand-in takes the device's.
    Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
    // The host's platform credential service answers nothing. Without one, androidx.credentials
    // takes the provider the manifest names, as before Android 14: the sign-in stand-in.
    ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
    AccountManager.get(ApplicationProvider.getApplicationContext())
        .addAccountExplicitly(Account(googleAccount, GoogleCredentialProvider.GOOGLE_ACCOUNT_TYPE), null, null)
    CameraStandIn.install()
}

/**
 * The start command (README): starts the stand-ins, launches MainActivity under Robolectric and
 * prints the texts of its first screen, with a screenshot in target/start/first-screen.png. Not a
 * test: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        startStandIns("you@example.com")
        ActivityScenario.launch(MainActivity::class.java)
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Loading…")).fetchSemanticsNodes().isEmpty() }
        val png = File("target/start/first-screen.png").apply { parentFile.mkdirs() }
        png.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("\n=== Daily's first screen (screenshot: ${png.absolutePath}):")
        println(texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).joinToString("\n") { "  $it" })
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
