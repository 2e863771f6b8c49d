package com.brivato.daily

import androidx.compose.runtime.v

import kotlin.g0
import kotlin.jvm.functions.a

internal class SelectCategoryAction(
    private val cat: String,
    private val selectedFilterValueDelegate: v<String>
) : a<Any?> {

    override fun invoke(): Any {
        invoke_2()
        return g0.a
    }

    /**
     * The match is exact and case-sensitive. Only "All" becomes "", while "all" or an empty cat is
     * passed on unchanged.
     */
    fun invoke_2() {
        // "All" clears the filter value
        setSelectedFilterValue(selectedFilterValueDelegate, if (cat == "All") "" else cat)
    }
}
