/*
 * Lists the analytics event kinds, each tied to the string key the mapper matches against.
 */
package ru.pribelix.analytics.mindbox.model

/**
 * Keys must stay distinct, since eventTypeFromKey returns the first entry whose key matches
 * exactly.
 */
enum class MindboxEventType(val key: String) {
    APP_INSTALL("app_install"),
    MAKE_DONATION("make_donation"),
    NOTIFICATION_CLICK("notification_click"),
    DONATION_COMPLETED("donation_completed"),
    ALL_PICTURE_IS_PAINTED("all_picture_is_painted"),
    PART_OF_PICTURE_IS_PAINTED("part_of_picture_is_painted"),
    MAIN_SCREEN("main_screen"),
    DONOR_SCREEN("donor_screen"),
    PROFILE_SCREEN("profile_screen"),
    ABOUT_FUND_SCREEN("about_fund_screen"),
    VOLUNTEERING_SCREEN("volunteering_screen")
}
