// Stand-in for Cloud Firestore's CollectionReference (firebase-firestore is not served here): a
// collection path in the in-memory FirebaseFirestore, with its documents and snapshot listeners.
package com.google.firebase.firestore

class CollectionReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String
) {

    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, path, documentPath)

    /** The listener hears the collection's documents now and after every later write to it. */
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.listen(path, listener)
}
