/*
 * Holds one analytics event with a mutable id, a raw key and an optional type.
 */
package ru.pribelix.analytics.mindbox.model

class MindboxEvent(
    var id: Long,
    val key: String?,
    val type: MindboxEventType?
) {

	override fun toString() = "(id: $id, type: $type)"
}
