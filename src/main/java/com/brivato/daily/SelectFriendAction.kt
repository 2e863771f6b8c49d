package com.brivato.daily

import androidx.compose.runtime.v

import com.brivato.daily.data.model.FriendItem

import kotlin.g0
import kotlin.jvm.functions.a

internal class SelectFriendAction(
    private val friend: FriendItem,
    private val selectedFilterValueDelegate: v<String>,
    private val selectedFilterTypeDelegate: v<String>,
    private val showPersonPickerSheetDelegate: v<Boolean>,
    private val personSearchQueryDelegate: v<String>
) : a<Any?> {

    override fun invoke(): Any {
        invoke_2()
        return g0.a
    }

    fun invoke_2() {
        // friend.id is stored as the filter value together with type "person", so the pair names
        // one friend. The picker is then hidden and the search query emptied.
        setSelectedFilterValue(selectedFilterValueDelegate, friend.id)

        setSelectedFilterType(selectedFilterTypeDelegate, "person")

        setShowPersonPickerSheet(showPersonPickerSheetDelegate, false)

        setPersonSearchQuery(personSearchQueryDelegate, "")
    }
}
