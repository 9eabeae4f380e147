/*
 * Models the auth state: signed in with a user id, or signed out.
 */
package ru.pribelix.auth.model

sealed class UserState {

    class SignedInUser(val userId: String, phoneNumber: String) : UserState()

    object SignedOutUser : UserState()
}
