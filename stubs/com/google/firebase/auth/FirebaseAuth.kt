// Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth is not served here).
// Nobody is signed in unless a test's own call signs a user in (signInForTests); listeners hear
// the current state when added and again on every change, like the real client.
package com.google.firebase.auth

import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {

    /** Called with this FirebaseAuth when it is added and whenever the signed-in user changes. */
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    /** The signed-in user, or null when signed out. */
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    /** For tests: signs a user in (as a completed phone sign-in would) and tells the listeners. */
    fun signInForTests(uid: String, email: String?) {
        setUser(FirebaseUser(uid, email))
    }

    fun signOut() {
        setUser(null)
    }

    private fun setUser(user: FirebaseUser?) {
        currentUser = user
        for (listener in listeners) {
            listener.onAuthStateChanged(this)
        }
    }

    companion object {
        private val INSTANCE = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = INSTANCE
    }
}
