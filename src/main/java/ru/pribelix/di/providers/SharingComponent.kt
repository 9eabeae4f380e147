/*
 * Exposes the SharingViewModel built by the dependency graph to callers.
 */
package ru.pribelix.di.providers

import ru.pribelix.sharing.model2.SharingViewModel

interface SharingComponent {

    fun getSharingViewModel(): SharingViewModel
}
