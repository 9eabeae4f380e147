/*
 * Relays navigation requests to observers. navigate wraps its arguments in a NavigationCommand and
 * stores it in a SingleEventLiveData, which outside code sees only as read-only LiveData, so
 * navigate is the sole way to emit commands.
 */
package ru.pribelix.navigation.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import ru.pribelix.f.b.livedata.SingleEventLiveData
import ru.pribelix.f.b.screen.destination.Destination
import ru.pribelix.navigation.options.NavOptions

class NavigationViewModel : ViewModel() {

    private val commandsData = SingleEventLiveData<NavigationCommand>()

    val commands: LiveData<NavigationCommand>
        get() = commandsData

    fun navigate(destination: Destination, navOptions: NavOptions) {
        commandsData.value = NavigationCommand(destination, navOptions)
    }
}
