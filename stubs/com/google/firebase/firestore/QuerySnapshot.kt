// Stand-in for Cloud Firestore's QuerySnapshot (firebase-firestore is not served here): the
// documents of one collection at the moment a snapshot listener is called.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)
