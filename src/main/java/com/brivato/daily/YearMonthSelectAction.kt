package com.brivato.daily

import androidx.compose.runtime.MutableIntState

import java.time.YearMonth

// Reports the tapped month of the currently selected year.
internal class YearMonthSelectAction(
    private val onYearMonthSelected: (YearMonth) -> Unit,
    private val monthNum: Int,
    private val selectedYear: MutableIntState,
) : () -> Unit {

    override fun invoke() {
        // The year is read at tap time, so later year changes are picked up.
        onYearMonthSelected(YearMonth.of(getSelectedYear(selectedYear), monthNum))
    }
}
