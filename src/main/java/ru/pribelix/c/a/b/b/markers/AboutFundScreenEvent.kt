/*
 * Empty marker class implementing EventType, with no members or state.
 */
package ru.pribelix.c.a.b.b.markers

import ru.pribelix.analytics.event.type.EventType

class AboutFundScreenEvent: EventType
