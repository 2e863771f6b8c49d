/*
 * A Function0 action that passes this category, or an empty string for "All", to
 * setSelectedFilterValue with the shared delegate.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

internal class SelectCategoryAction(
    private val cat: String,
    private val selectedFilterValueDelegate: MutableState<String>
) : Function0<Any?> {

    override fun invoke(): Any {
        invoke_2()
        return Unit
    }

    fun invoke_2() {
        // "All" clears the filter value
        setSelectedFilterValue(selectedFilterValueDelegate, if (cat == "All") "" else cat)
    }
}
