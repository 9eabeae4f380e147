/*
 * Converts event types to their string keys and back; a null or unmatched key yields null.
 */
package ru.pribelix.analytics.mindbox.mapper

import timber.log.Timber
import ru.pribelix.analytics.mindbox.model.MindboxEventType

class MindboxEventMapper {
    fun eventTypeToKey(type: MindboxEventType?): String? = type?.key

    fun eventTypeFromKey(eventKey: String?): MindboxEventType? {
        val type = MindboxEventType.values()
            .firstOrNull { it.key == eventKey }
        // Warns only when a Timber tree is planted, so unmatched keys are otherwise silent.
        if (type == null && Timber.treeCount() > 0) {
            Timber.w("Cannot find enum value for MindBox analytics event with key: $eventKey.")
        }
        return type
    }
}
