package com.brivato.daily

import android.graphics.Bitmap

import androidx.compose.runtime.v

import com.brivato.daily.util.QrGenerator

// An empty center emoji is passed on as null
internal suspend fun buildQrPosterBitmap(
    username: String,
    displayName: String,
    theme: QrColorTheme,
    centerEmoji: v<String>,
    showEmojiBg: v<Boolean>,
    isPortrait9x16: v<Boolean>,
): Bitmap =
    QrGenerator.generatePosterBitmap(
        url = "@$username",
        username = username,
        displayName = displayName,
        bgColor = theme.bgInt,
        cardBgColor = theme.cardBgInt,
        qrColor = theme.qrInt,
        centerEmoji = centerEmoji.value.ifEmpty { null },
        emojiHasBg = showEmojiBg.value,
        isPortrait = isPortrait9x16.value,
    )
