/*
 * Shows one legal text in a modal bottom sheet, with a header, a scrollable body and an Okay
 * button. The docType supplies the header's title and subtitle and selects the body string from
 * LegalContent. The sheet is closed three ways: a dismiss request from the sheet itself, the ✕
 * button and the Okay button, and each one calls the same onDismiss callback. The buttons do not
 * animate sheetState to hidden, so whether the sheet leaves the screen depends on what the caller
 * does in onDismiss.
 */
package com.brivato.daily.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivato.daily.data.LegalContent
import com.brivato.daily.data.LegalDocType
import com.brivato.daily.ui.theme.DailyOnPrimary
import com.brivato.daily.ui.theme.DailyOnSurface
import com.brivato.daily.ui.theme.DailyOnSurfaceVariant
import com.brivato.daily.ui.theme.DailyOutline
import com.brivato.daily.ui.theme.DailyOutlineVariant
import com.brivato.daily.ui.theme.DailyPrimary
import com.brivato.daily.ui.theme.DailySurfaceContainer
import com.brivato.daily.ui.theme.DailySurfaceContainerLow

/**
 * Bottom sheet showing the full text of a legal document.
 * The text comes from the bundled [LegalContent].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LegalDocumentSheet(
    docType: LegalDocType,
    onDismiss: () -> Unit
) {
    // skipPartiallyExpanded = true opens the sheet straight to full height with no half-open stop,
    // so the body and the Okay button appear at once.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // This when is used as an expression, so it must cover every LegalDocType case; with no else
    // branch, any new document type has to be mapped here before the code compiles.
    val content = when (docType) {
        LegalDocType.TERMS_AND_CONDITIONS -> LegalContent.TERMS_AND_CONDITIONS
        LegalDocType.PRIVACY_POLICY -> LegalContent.PRIVACY_POLICY
        LegalDocType.SOFTWARE_LICENSE -> LegalContent.SOFTWARE_LICENSE
    }

    // onDismissRequest fires when the user taps outside the sheet, swipes it down or presses back,
    // and forwards that to the caller's onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = DailySurfaceContainerLow,
        dragHandle = { BottomSheetDefaults.DragHandle(color = DailyOutlineVariant) }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 24.dp)
        ) {
            // SpaceBetween pushes the title and subtitle column to the start edge and the close
            // button to the end edge, both centred vertically.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier) {
                    Text(
                        text = docType.title,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Serif,
                        color = DailyOnSurface
                    )
                    Text(
                        text = docType.subtitle,
                        fontSize = 12.sp,
                        color = DailyOutline
                    )
                }
                // The 36dp circular background is drawn behind the button's own content, and a
                // click goes straight to onDismiss without hiding sheetState first.
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .size(36.dp)
                        .background(DailySurfaceContainer, shape = CircleShape)
                ) {
                    Text(
                        text = "✕",
                        fontSize = 12.sp,
                        color = DailyOnSurfaceVariant,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            Spacer(modifier = Modifier.height(14.dp))
            HorizontalDivider(color = DailyOutlineVariant.copy(alpha = 0.3f))
            Spacer(modifier = Modifier.height(14.dp))

            // Scrollable content area
            val scrollState = rememberScrollState()
            // weight(1f, false) lets this column shrink so the Okay button stays visible when the
            // sheet has less height than needed, without forcing it to fill any spare space.
            // heightIn caps it at 480dp, so a longer text scrolls inside it through scrollState.
            // verticalScroll comes after heightIn, so the scrolling happens within that capped
            // height.
            Column(
                modifier = Modifier
                    .weight(1f, false)
                    .heightIn(max = 480.dp)
                    .verticalScroll(scrollState)
            ) {
                Text(
                    text = content,
                    fontSize = 13.sp,
                    color = DailyOnSurfaceVariant,
                    lineHeight = 21.sp
                )
            }

            Spacer(modifier = Modifier.height(18.dp))

            // Okay is a second plain close path that calls the same onDismiss as ✕, so both
            // buttons behave identically for the caller.
            Button(
                onClick = onDismiss,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = DailyPrimary,
                    contentColor = DailyOnPrimary
                )
            ) {
                Text(
                    text = "Okay",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}
