package com.brivato.daily.util

import android.content.Context
import com.brivato.daily.data.model.DailyPost
import com.brivato.daily.data.model.FriendItem
import com.brivato.daily.data.model.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Writes the user's own data (profile, friends, memories) into a zip of JSON files in app storage. */
object UserDataExportHelper {
    /**
     * Reports each step through onProgress (fraction done, status text) and hands each memory's
     * index to onMemory as it is written. Returns the zip (null when the export failed) and the
     * text to show the user.
     */
    suspend fun exportUserDataZip(
        context: Context,
        profile: Profile,
        friends: List<FriendItem>,
        memories: List<DailyPost>,
        onMemory: suspend (Int) -> Unit,
        onProgress: (Float, String) -> Unit,
    ): Pair<File?, String> = withContext(Dispatchers.IO) {
        try {
            val dir = context.getExternalFilesDir(null) ?: context.filesDir
            val file = File(dir, "daily-export-${profile.username}.zip")
            ZipOutputStream(file.outputStream()).use { zip ->
                fun write(name: String, json: String) {
                    zip.putNextEntry(ZipEntry(name))
                    zip.write(json.toByteArray())
                    zip.closeEntry()
                }
                onProgress(0.1f, "Exporting profile")
                write("profile.json", JSONObject().put("id", profile.id).put("username", profile.username)
                    .put("display_name", profile.displayName).toString(2))
                onProgress(0.3f, "Exporting friends")
                write("friends.json", JSONArray(friends.map {
                    JSONObject().put("id", it.id).put("name", it.name).put("handle", it.handle)
                        .put("close_friend", it.isCloseFriend).put("category", it.category)
                }).toString(2))
                val posts = JSONArray()
                memories.forEachIndexed { index, post ->
                    onMemory(index)
                    posts.put(JSONObject().put("id", post.id).put("caption", post.caption).put("image_path", post.imagePath))
                    onProgress(0.3f + 0.7f * (index + 1) / memories.size, "Exporting memories")
                }
                write("memories.json", posts.toString(2))
            }
            onProgress(1f, "Done")
            file to "Your data was saved to ${file.name}"
        } catch (e: Exception) {
            null to "Export failed: ${e.message}"
        }
    }
}
