/*
 * Contract for persisting one PushRegistration and reading it back, possibly as null.
 */
package ru.pribelix.push.contract

import ru.pribelix.push.registration.PushRegistration

interface PushRegistrationStore {

    fun saveRegistration(registration: PushRegistration)

    fun getRegistration(): PushRegistration?
}
