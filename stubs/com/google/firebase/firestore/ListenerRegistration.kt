// Stand-in for Cloud Firestore's ListenerRegistration (firebase-firestore is not served here).
package com.google.firebase.firestore

fun interface ListenerRegistration {
    fun remove()
}
