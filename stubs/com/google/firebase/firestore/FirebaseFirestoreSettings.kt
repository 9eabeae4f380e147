// Stand-in for Cloud Firestore's FirebaseFirestoreSettings (firebase-firestore is not served here):
// the in-memory stand-in keeps nothing on disk whatever the persistence flag says.
package com.google.firebase.firestore

class FirebaseFirestoreSettings private constructor(private val persistenceEnabled: Boolean) {

    class Builder {
        private var persistenceEnabled = true

        fun setPersistenceEnabled(enabled: Boolean): Builder {
            persistenceEnabled = enabled
            return this
        }

        fun build(): FirebaseFirestoreSettings = FirebaseFirestoreSettings(persistenceEnabled)
    }
}
