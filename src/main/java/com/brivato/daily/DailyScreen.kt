/*
 * Lists the app's screens, each paired with its display title.
 */
package com.brivato.daily

enum class DailyScreen(val title: String) {
    ONBOARDING("Onboarding"),
    FRIENDS("Friends"),
    CAMERA("Camera"),
    MAIN_FEED("Daily"),
    MEMORIES("Memories"),
    PROFILE("Profile")
}
