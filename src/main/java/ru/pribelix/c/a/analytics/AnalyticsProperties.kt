/*
 * Builds analytics user properties: each function wraps one value in a BooleanUserProperty or
 * NumberUserProperty under a fixed name, and nothing is kept between calls.
 */
package ru.pribelix.c.a.analytics

import ru.pribelix.analytics.property.UserProperty

object AnalyticsProperties {

    fun authState(isUserAuthorized: Boolean): UserProperty<*> {
        return UserProperty.BooleanUserProperty("Auth", isUserAuthorized)
    }

    fun fullPicturesAmount(pictures: Int): UserProperty<*> {
        return UserProperty.NumberUserProperty("Amount of full pictures", pictures)
    }

    /**
     * Only whether a name exists is sent, never the name itself.
     */
    fun userName(isNamePresent: Boolean): UserProperty<*> {
        return UserProperty.BooleanUserProperty("User Name", isNamePresent)
    }

    /**
     * Reports the saved card count, not a flag.
     */
    fun savedCardCount(cardsNumber: Int): UserProperty<*> {
        return UserProperty.NumberUserProperty("Saved Card", cardsNumber)
    }
}
