/*
 * A Function0 action that passes friend.id, "person", false and an empty string, in that order, to
 * four setters. Each setter gets its own MutableState delegate, and invoke always returns Unit.
 */
package com.brivato.daily

import androidx.compose.runtime.MutableState

import com.brivato.daily.data.model.FriendItem

internal class SelectFriendAction(
    private val friend: FriendItem,
    private val selectedFilterValueDelegate: MutableState<String>,
    private val selectedFilterTypeDelegate: MutableState<String>,
    private val showPersonPickerSheetDelegate: MutableState<Boolean>,
    private val personSearchQueryDelegate: MutableState<String>
) : Function0<Any?> {

    override fun invoke(): Any {
        invoke_2()
        return Unit
    }

    fun invoke_2() {
        setSelectedFilterValue(selectedFilterValueDelegate, friend.id)

        setSelectedFilterType(selectedFilterTypeDelegate, "person")

        setShowPersonPickerSheet(showPersonPickerSheetDelegate, false)

        setPersonSearchQuery(personSearchQueryDelegate, "")
    }
}
