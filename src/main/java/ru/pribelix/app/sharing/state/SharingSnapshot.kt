/*
 * Pairs saved sharing content with the milliseconds it was stored, or -1 when nothing was saved.
 */
package ru.pribelix.app.sharing.state

import ru.pribelix.sharing.model.SharingData

class SharingSnapshot(val sharingModel: SharingData.SharingContent, val timestamp: Long)
