/*
 * Holds push hub connection details plus a mutable registration version that starts at 0.
 */
package ru.pribelix.push.registration

class PushRegistration(val installationId: String,
                       val notificationHub: String,
                       val connectionString: String, ) {

    var registrationVersion = 0
}
