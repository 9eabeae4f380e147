package ru.pribelix.analytics.mindbox.mapper

import l.a.a_2
import ru.pribelix.analytics.mindbox.model.MindboxEventType

class MindboxEventMapper {
    fun eventTypeToKey(type: MindboxEventType?): String? = type?.key

    /**
     * Returns null for an unrecognized key instead of throwing; matching is exact and
     * case-sensitive.
     */
    fun eventTypeFromKey(eventKey: String): MindboxEventType? {
        val type = MindboxEventType.values()
            .firstOrNull { it.key == eventKey }
        if (type == null && a_2.e() > 0) {
            a_2.g(null, "Cannot find enum value for MindBox analytics event with key: $eventKey.")
        }
        return type
    }
}
