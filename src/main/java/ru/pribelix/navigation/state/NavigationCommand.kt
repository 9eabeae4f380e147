/*
 * Carries a destination together with the options describing how to reach it.
 */
package ru.pribelix.navigation.state

import ru.pribelix.f.b.screen.destination.Destination
import ru.pribelix.navigation.options.NavOptions

class NavigationCommand(val destination: Destination, val options: NavOptions)
