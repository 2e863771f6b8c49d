package com.brivato.daily

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

import com.brivato.daily.util.QrGenerator

// An empty center emoji is passed on as null
internal suspend fun buildQrPosterBitmap(
    username: String,
    displayName: String,
    theme: QrColorTheme,
    centerEmoji: MutableState<String>,
    showEmojiBg: MutableState<Boolean>,
    isPortrait9x16: MutableState<Boolean>,
): Bitmap =
    QrGenerator.generatePosterBitmap(
        content = "@$username",
        username = username,
        displayName = displayName,
        bgColor = theme.bgInt,
        qrBgColor = theme.cardBgInt,
        qrColor = theme.qrInt,
        centerEmoji = centerEmoji.value.ifEmpty { null },
        showEmojiBg = showEmojiBg.value,
        isPortrait9x16 = isPortrait9x16.value,
    )
