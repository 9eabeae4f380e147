// Stand-in for Cloud Firestore's FirebaseFirestoreException (firebase-firestore is not served here):
// the error a snapshot listener may receive; the in-memory stand-in never fails a listener.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(detailMessage: String) : FirebaseException(detailMessage)
