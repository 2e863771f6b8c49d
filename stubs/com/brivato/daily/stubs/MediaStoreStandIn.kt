/*
 * Stand-in for the device's media store, the provider of authority "media" that the Robolectric host
 * lacks: the image rows apps insert, each with its file at its RELATIVE_PATH under external storage,
 * as Android keeps them. Rows still pending are left out of queries, as the platform leaves them out.
 * StartApp and the tests register it before the app starts (startStandIns).
 */
package com.brivato.daily.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.BaseColumns
import android.provider.MediaStore.MediaColumns
import java.io.File
import java.io.FileNotFoundException

class MediaStoreStandIn : ContentProvider() {
    private val rows = mutableMapOf<Long, ContentValues>()
    private var lastId = 0L

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows[++lastId] = ContentValues(values)
        return ContentUris.withAppendedId(uri, lastId)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        rows[ContentUris.parseId(uri)]?.let { it.putAll(values); 1 } ?: 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        rows.remove(ContentUris.parseId(uri))?.let { file(it).delete(); 1 } ?: 0

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(BaseColumns._ID, MediaColumns.RELATIVE_PATH)).apply {
            for ((id, row) in rows) if (row.getAsInteger(MediaColumns.IS_PENDING) != 1) addRow(arrayOf(id, row.getAsString(MediaColumns.RELATIVE_PATH)))
        }

    override fun getType(uri: Uri): String? = rows[ContentUris.parseId(uri)]?.getAsString(MediaColumns.MIME_TYPE)

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val row = rows[ContentUris.parseId(uri)] ?: throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(file(row).apply { parentFile!!.mkdirs() }, ParcelFileDescriptor.parseMode(mode))
    }

    private fun file(row: ContentValues) =
        File(File(Environment.getExternalStorageDirectory(), row.getAsString(MediaColumns.RELATIVE_PATH)), row.getAsString(MediaColumns.DISPLAY_NAME))
}
