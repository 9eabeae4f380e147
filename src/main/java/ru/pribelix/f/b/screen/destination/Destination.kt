/*
 * Closed set of navigation targets: either a resource id with an optional untyped argument, or a
 * subclass that builds its own Fragment.
 */
package ru.pribelix.f.b.screen.destination

import androidx.fragment.app.Fragment

sealed class Destination {

    class IdDestination(
        val id: Int,
        val argument: Any? = null
    ) : Destination()

    abstract class FragmentDestination : Destination() {
        internal abstract fun createFragment(): Fragment
    }
}
