// Stand-in for Cloud Firestore's EventListener (firebase-firestore is not served here).
package com.google.firebase.firestore

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}
